/*
 * Appends query parameters to a url through getUrl, which ProjectFragment uses for its category
 * request.
 */
package com.wellevex.yunyi.yizhibang.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class NetUtil {

    /**
     * url with params as its encoded query, for example getUrl(url, {page=2}) gives url?page=2.
     * The search screens hand in keywords they encoded with URLEncoder already; such a value
     * (only URLEncoder's output characters) goes as it is, any other value is encoded here.
     */
    public static String getUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // A url that already has a query gets & before the first parameter, so a?x=1 plus {page=2}
        // gives a?x=1&page=2.
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value becomes empty, giving key= in the query.
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(value.matches("[\\w.*%+-]*") ? value : URLEncoder.encode(value, "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
