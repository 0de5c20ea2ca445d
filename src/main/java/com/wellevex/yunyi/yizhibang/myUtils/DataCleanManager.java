/*
 * Wipes the app's local data by emptying the internal cache, the external cache and the files
 * folder, each through the recursive deleteChildren, while the folders themselves stay.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存和本地数据
 */
public class DataCleanManager {

    /**
     * Deletes the caches and the files (downloaded and cropped pictures, region.db, which the
     * splash screen copies again). The databases stay, as they may be open, and so do the
     * preferences with the login.
     */
    public static void cleanApplicationData(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
        deleteChildren(context.getFilesDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first because a folder is deleted only when it is empty; for a plain
            // file listFiles gives null, so the call returns at once.
            deleteChildren(file);
            file.delete();
        }
    }
}
