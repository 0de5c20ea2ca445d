/*
 * Gives the rich editors one folder on external storage for their image files, turns picked image
 * uris into file paths, and empties that folder. RichTextEditor.ScaledBitmap writes its scaled
 * copies into getRichTextDirectory, and deleteRichTextImage removes whatever files the folder
 * holds. An instance only wraps a Context for the content resolver; the folder methods don't use
 * it.
 */
package com.wellevex.yunyi.yizhibang.androidrichtexteditor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.wellevex.yunyi.yizhibang.myUtils.Constant;

import java.io.File;

/**
 * Files of the rich editors: the folder for camera shots and scaled images, paths of picked
 * images, and the clean-up when an editor closes.
 */
public class FileUtils {
    private Context mContext;

    public FileUtils(Context context) {
        mContext = context;
    }

    /**
     * The folder the editors keep their camera shots and scaled copies in.
     */
    static File getRichTextDirectory() {
        // The folder is not created here; ScaledBitmap calls mkdirs before it writes.
        return new File(Environment.getExternalStorageDirectory(), Constant.EZHIBANG + "/richtext");
    }

    public String getStorageDirectory() {
        return getRichTextDirectory().getAbsolutePath();
    }

    /**
     * The file path of a picked image: a file uri's own path, or the path the media store keeps
     * for a content uri. Null when the store does not know it.
     */
    public String getFilePathFromUri(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // The query asks only for the DATA column, so column 0 of the cursor is that path.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // An empty cursor leaves path null, and so does a null cursor.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Deletes the camera shots and scaled copies once they are uploaded.
     */
    public void deleteRichTextImage() {
        // listFiles gives null when the folder does not exist, so nothing is deleted then. The
        // results of delete are not checked.
        File[] files = getRichTextDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
