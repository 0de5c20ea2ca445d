/*
 * Gathers the picture work of the app's screens. A photo goes from getOutputMediaFile, where the
 * camera writes, through keepFile and keptFile across a recreated screen. It then passes to
 * cameraResult or albumResult, which may rotate it and start CropActivity with the path, the code
 * and the crop ratio. The crop answers to REQUEST_CODE_CROP unless the caller gives another
 * request code. The other helpers decode pictures scaled to a size, write them as JPEG, download
 * web pictures into the cache, draw a view into a bitmap, and read or mend QR code text.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wellevex.yunyi.yizhibang.camera.CropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Camera, album and picture file helpers. A taken or picked photo goes to CropActivity with
 * request code 701; CropActivity answers with the result code of its "user_photo" code and
 * saves the path under its preference key.
 */
public class CameraUtils {

    /**
     * Request code of the crop for every overload except the nine-argument cameraResult, which
     * takes its own.
     */
    private static final int REQUEST_CODE_CROP = 701;

    /** The camera file that keepFile saved under key, or current when none was saved. */
    public static File keptFile(Bundle state, String key, File current) {
        // A null state, as on a first start, or a missing key keeps current.
        String path = state == null ? null : state.getString(key);
        return path == null ? current : new File(path);
    }

    /** Saves the camera file's path under key, so a screen made again while the camera runs gets it back. */
    public static void keepFile(Bundle state, String key, File file) {
        // A null file saves nothing, so keptFile later falls back to its current file; state
        // itself must not be null here.
        if (file != null) {
            state.putString(key, file.getAbsolutePath());
        }
    }

    /**
     * A new file for the camera to write, in Pictures/EZhiBang: type 1 is a photo, 2 a video.
     */
    public static File getOutputMediaFile(int type) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "EZhiBang");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names carry the time to the second, so two calls within the same second give the same
        // name and the later picture overwrites the earlier one.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // Any type other than the video constant gets a .jpg name.
        if (type == Constant.ICameraUtils.MEDIA_TYPE_VIDEO) {
            return new File(dir, "VID_" + time + ".mp4");
        }
        return new File(dir, "IMG_" + time + ".jpg");
    }

    public static void cameraResult(Activity activity, Intent data, ImageView imageView, File file, int code) {
        // Crops with a fixed 1:1 ratio, no rotation and the default request code.
        cameraResult(activity, data, imageView, file, code, true, null, 0, REQUEST_CODE_CROP);
    }

    public static void cameraResult(Activity activity, Intent data, ImageView imageView, File file, int code,
                                    boolean fixedAble) {
        cameraResult(activity, data, imageView, file, code, fixedAble, null, 0, REQUEST_CODE_CROP);
    }

    public static void cameraResult(Activity activity, Intent data, ImageView imageView, File file, int code,
                                    boolean fixedAble, int[] fixedMode) {
        cameraResult(activity, data, imageView, file, code, fixedAble, fixedMode, 0, REQUEST_CODE_CROP);
    }

    /**
     * A camera that answered with only a thumbnail shows it in imageView; otherwise the photo in
     * file, turned by degree (0 keeps it as taken), is cropped.
     *
     * @param code        the "user_photo" code of CropActivity, e.g. 0 avatar, 100 card ad
     * @param fixedAble   whether the crop keeps the ratio fixedMode
     * @param fixedMode   {width, height} of the crop, null for 1:1
     * @param requestCode the request code the crop answers to
     */
    public static void cameraResult(Activity activity, Intent data, ImageView imageView, File file, int code,
                                    boolean fixedAble, int[] fixedMode, int degree, int requestCode) {
        // When the result carries a "data" thumbnail and there is a view to show it, only the
        // thumbnail is shown and nothing is cropped; without an imageView the file is cropped
        // instead.
        if (data != null && data.hasExtra("data") && imageView != null) {
            Bitmap thumbnail = data.getParcelableExtra("data");
            imageView.setImageBitmap(thumbnail);
            return;
        }
        // The rotated copy overwrites file itself, so the crop reads the turned picture; a file
        // that cannot be decoded is cropped as it is.
        if (degree != 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // With a matrix, createBitmap swaps width and height for 90 or 270 degrees; filter
                // true smooths the turn.
                saveImage(activity, file, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
            }
        }
        startCrop(activity, file.getAbsolutePath(), code, fixedAble, fixedMode, requestCode);
    }

    public static void albumResult(Activity activity, Intent data, int code) {
        albumResult(activity, data, code, true, null);
    }

    public static void albumResult(Activity activity, Intent data, int code, boolean fixedAble) {
        albumResult(activity, data, code, fixedAble, null);
    }

    /**
     * Crops the picture picked in the album; see cameraResult for the arguments.
     */
    public static void albumResult(Activity activity, Intent data, int code, boolean fixedAble, int[] fixedMode) {
        // A cancelled pick returns no intent or no uri, and then no crop starts.
        if (data == null || data.getData() == null) {
            return;
        }
        startCrop(activity, uriSubStringWithFile(activity, data), code, fixedAble, fixedMode, REQUEST_CODE_CROP);
    }

    private static void startCrop(Activity activity, String path, int code, boolean fixedAble, int[] fixedMode,
                                  int requestCode) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("user_photo", code);
        intent.putExtra("fixed_able", fixedAble);
        // A null fixedMode sends no "fixed_mode" extra, which the javadoc above treats as 1:1.
        if (fixedMode != null) {
            intent.putExtra("fixed_mode", fixedMode);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static String uriSubStringWithFile(Context context, Intent data) {
        return uriSubStringWithFile(context, data.getData());
    }

    /**
     * The file path of a picture uri: a file uri gives its path, a media uri the path the media
     * store holds; a picture without a path is copied into the cache first.
     */
    public static String uriSubStringWithFile(Context context, Uri uri) {
        // A file uri already holds the path, so the media store is not asked.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only the DATA column of the first row is read; no row or a null value leaves path null
        // and leads to the copy below.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        if (path == null) {
            // The copy gets a new name each millisecond in the app cache, which
            // cleanApplicationData empties; a failed copy leaves path null.
            File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            try {
                copy(context.getContentResolver().openInputStream(uri), new FileOutputStream(file));
                path = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * The picture at path, made smaller so it fits the screen.
     */
    public static Bitmap optsBitmap(Context context, String path) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The longer screen side is the bound, so a picture held either way still fits: on a
        // 1080x1920 screen, a 4000x3000 photo decodes at sample 2 as 2000x1500.
        return decodeSampled(path, Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    /**
     * Saves the picture at path no wider than width into the cache for upload and returns the new
     * path; the path itself when the picture cannot be read.
     */
    public static String scaledBitmap(String path, int width, Context context) {
        // Decoding near twice width leaves room for an exact scale afterwards: width 720 and a
        // 3000x2000 picture decode at sample 2 as 1500x1000, then scale to 720x480.
        Bitmap bitmap = decodeSampled(path, width * 2);
        if (bitmap == null) {
            return path;
        }
        if (bitmap.getWidth() > width) {
            // The height keeps the ratio in integer maths; a picture already no wider than width
            // is saved at its decoded size.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
        }
        // nanoTime keeps the names apart for calls in quick succession.
        File file = new File(context.getCacheDir(), "scaled_" + System.nanoTime() + ".jpg");
        return saveImage(context, file, bitmap) ? file.getAbsolutePath() : path;
    }

    // Reads the picture with a sample size that keeps both sides near maxSide
    private static Bitmap decodeSampled(String path, int maxSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without pixels, to choose the sample.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more still leaves the longer side at least
        // maxSide, since BitmapFactory samples in powers of two; a maxSide of 0 or less keeps the
        // full size.
        while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // An unreadable file makes this decode return null, which the callers treat as no picture.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves a cropped picture as pictureName.jpg in the app's files.
     */
    public static File cropSaveImage(Context context, String pictureName, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), pictureName + ".jpg");
        // An existing picture with the same name is overwritten.
        saveImage(context, file, bitmap);
        return file;
    }

    /**
     * Writes bitmap to file as a jpeg; false when it cannot be written.
     */
    public static boolean saveImage(Context context, File file, Bitmap bitmap) {
        File dir = file.getParentFile();
        // Makes the folders first, so a path in a folder that does not exist yet can still be
        // written.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try {
            OutputStream os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lets the album show a saved picture.
     */
    public static void refreshAlbum(Context context, File file) {
        // Asks the media scanner to index just this one file so it shows up in the gallery.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Downloads a web picture into the cache (run off the main thread); null when it fails.
     */
    public static File saveWebIcon(Context context, String url) {
        File file = new File(context.getCacheDir(), "web_icon_" + System.currentTimeMillis() + ".jpg");
        return download(url, file) ? file : null;
    }

    /**
     * The local copy of the picture url as fileName.jpg in dir, downloaded when it is missing or
     * isNew.
     */
    public static Uri getImageURI(String url, File dir, String fileName, boolean isNew) throws IOException {
        File file = new File(dir, fileName + ".jpg");
        // An existing file is reused unless isNew forces a new download; a failed download becomes
        // an IOException that the caller must handle.
        if ((isNew || !file.exists()) && !download(url, file)) {
            throw new IOException("下载失败: " + url);
        }
        return Uri.fromFile(file);
    }

    private static boolean download(String url, File file) {
        try {
            // Ten seconds to connect and ten to wait for data; any answer other than 200 counts as
            // a failure.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return false;
            }
            try {
                copy(connection.getInputStream(), new FileOutputStream(file));
            } catch (IOException | RuntimeException e) {
                // A half-written file is deleted, so getImageURI does not later reuse it as a
                // finished copy.
                file.delete();
                throw e;
            }
            connection.disconnect();
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } finally {
            // Both streams are closed here, even on failure, so callers hand over streams they no
            // longer need.
            GZipUtils.closeIO(is);
            GZipUtils.closeIO(os);
        }
    }

    /**
     * The view as it is drawn on screen.
     */
    public static Bitmap convertViewToBitmap(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // A view not yet laid out is measured at its wanted size with no limits and laid out
            // at 0,0, so a view built in code and never shown can still be drawn.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Reads the QR code in the picture at path; null when there is none.
     */
    public static Result scanningImage(String path) {
        // Reading near 800 px keeps the pixel array small: a 4000x3000 photo is read at sample 4
        // as 1000x750.
        Bitmap bitmap = decodeSampled(path, 800);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Mends text that was read as ISO-8859-1 but was written as UTF-8.
     */
    public static String recode(String text) {
        Charset latin = Charset.forName("ISO-8859-1");
        // Text holding any character beyond ISO-8859-1, such as a Chinese character, is returned
        // as it is, and so is null.
        if (text == null || !latin.newEncoder().canEncode(text)) {
            return text;
        }
        // Turns each character back into its byte and reads the bytes again as UTF-8.
        return new String(text.getBytes(latin), Charset.forName("UTF-8"));
    }
}
