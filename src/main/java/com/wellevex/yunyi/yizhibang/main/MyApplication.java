/*
 * Sets up the app-wide services once at process start and hands them out to the rest of the app.
 * onCreate stores the Application in the static instance and fills the static queue and
 * imageloader, so getInstance, getSession and every user of queue or imageloader depend on
 * onCreate having run. Screens register through addActivity and removeActivity so that exit can
 * finish them all together. getDb caches one database helper and replaces it when the stored user
 * id changes.
 */
package com.wellevex.yunyi.yizhibang.main;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wellevex.yunyi.yizhibang.db.EZhiBangDBHelper;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The app's Application: holds the Volley queue, the image loader, the open screens and the
 * current user's database.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate and null before then; getSession passes it straight to SPUtils.
     */
    private static MyApplication instance;

    /**
     * Every request of the app goes onto this queue.
     */
    public static RequestQueue queue;

    public static ImageLoader imageloader;

    /**
     * Screens in order of registration; a screen that is never removed stays in this list until
     * exit clears it.
     */
    private final List<Activity> activityList = new LinkedList<>();

    private EZhiBangDBHelper mDbHelper;
    /**
     * The user id that mDbHelper was opened for, compared with the stored id on every getDb call.
     */
    private int mDbUserId;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before anything that reads instance, such as getSession.
        instance = this;
        queue = Volley.newRequestQueue(getApplicationContext());
        // Pictures are kept in memory and on disk, so lists do not load them again
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        imageloader = ImageLoader.getInstance();
        imageloader.init(new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build());
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every kept screen. A screen started just before this call is not kept yet, so it
     * stays open.
     */
    public void exit() {
        // Walks a copy so that a removeActivity call made while screens finish cannot change the
        // list being iterated.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    /**
     * The Android SDK level of the device, for example 19 for Android 4.4.
     */
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The apikey saved at login, "" when nobody is logged in.
     */
    public static String getSession() {
        return (String) SPUtils.get(instance, "apikey", "");
    }

    /**
     * The database of the logged-in user (contacts and diary), opened again when the user changes.
     */
    public SQLiteDatabase getDb() {
        int userId = PreferencesUtils.getInt(this, "user_id");
        // Example: with the helper open for user 5 and the stored id now 7, a helper for user 7
        // replaces it; while the id stays 5, the cached helper is reused.
        if (mDbHelper == null || mDbUserId != userId) {
            mDbHelper = new EZhiBangDBHelper(this, userId);
            mDbUserId = userId;
        }
        return mDbHelper.getWritableDatabase();
    }
}
