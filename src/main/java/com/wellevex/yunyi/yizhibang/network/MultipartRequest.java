/*
 * Builds a Volley POST whose body is multipart/form-data: each text field and then each file
 * becomes a part between shared boundary lines, and getBody assembles the whole body in memory
 * when Volley sends it. The answer body is decoded with the charset from the response headers, or
 * UTF-8 if none is given, and handed to the listener. Headers come only from addHeader. The list
 * constructor names the files by position and then delegates to the map constructor.
 */
package com.wellevex.yunyi.yizhibang.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Volley POST of text fields and files as multipart/form-data; the answer is the body text.
 */
public class MultipartRequest extends Request<String> {

    /**
     * Made once when the class loads and shared by every request in the process;
     * getBodyContentType and getBody must use the same value for the server to split the parts.
     */
    private static final String BOUNDARY = "----YiZhiBang" + System.currentTimeMillis();
    /**
     * Multipart framing uses CRLF line ends, not a bare newline.
     */
    private static final String LINE_END = "\r\n";

    private final Response.Listener<String> mListener;
    private final Map<String, String> mHeaders = new HashMap<>();
    private final Map<String, String> mParams;
    private final Map<String, File> mFiles;

    /**
     * Uploads files as the fields filePartName0, filePartName1, ... in list order.
     */
    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            String filePartName, List<File> files) {
        // Sends no text fields, only the named files.
        this(url, errorListener, listener, new HashMap<String, String>(), namedFiles(filePartName, files));
    }

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            Map<String, String> params, Map<String, File> files) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mParams = params;
        mFiles = files;
        // Uploads are neither served from nor stored in Volley's cache.
        setShouldCache(false);
        // An upload takes longer than a plain request, and is not sent twice
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private static Map<String, File> namedFiles(String filePartName, List<File> files) {
        Map<String, File> named = new LinkedHashMap<>();
        for (int i = 0; i < files.size(); i++) {
            // Example: name "img" with two files gives the fields img0 and img1, and LinkedHashMap
            // keeps that order in the body.
            named.put(filePartName + i, files.get(i));
        }
        return named;
    }

    public void addHeader(String name, String value) {
        // A second call with the same name replaces the earlier value.
        mHeaders.put(name, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // Each text part is a boundary line, a Content-Disposition line with the field
                // name, a blank line, then the value and CRLF. Key uid with value 7 gives
                // --BOUNDARY, name="uid", an empty line, then 7.
                write(bos, "--" + BOUNDARY + LINE_END
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
                        + entry.getValue() + LINE_END);
            }
            for (Map.Entry<String, File> entry : mFiles.entrySet()) {
                File file = entry.getValue();
                // The content type is guessed from the file name's extension, so a.jpg gives
                // image/jpeg; an unknown extension falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                write(bos, "--" + BOUNDARY + LINE_END
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + file.getName() + "\"" + LINE_END
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + LINE_END + LINE_END);
                InputStream is = new FileInputStream(file);
                byte[] buffer = new byte[4096];
                int len;
                // Copies the file in 4096-byte chunks, so the whole file ends up in memory along
                // with the rest of the body.
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                is.close();
                // This CRLF ends the file's bytes so the next boundary starts on its own line.
                write(bos, LINE_END);
            }
            // The closing boundary, with two trailing dashes, marks the end of the body.
            write(bos, "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            // A file that cannot be read becomes an unchecked exception, because this override
            // cannot declare IOException.
            throw new IllegalStateException("上传文件读取失败", e);
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes("UTF-8");
        bos.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset.
            parsed = new String(response.data);
        }
        // parseCacheHeaders still fills a cache entry, but setShouldCache(false) keeps it from
        // being stored.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Only successes reach this method; failures go to the error listener given to super.
        mListener.onResponse(response);
    }
}
