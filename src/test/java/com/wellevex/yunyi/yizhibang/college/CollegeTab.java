package com.wellevex.yunyi.yizhibang.college;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.myUtils.UrlPrefences;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import server.Server;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the college tab tests: a signed-in user with the endpoint list, the tab, a pull. */
class CollegeTab {

    /**
     * Signs in with the /app/apis answer saved as SaveAppApis does. ApiInterface reads the list once,
     * when it is first loaded; a class loaded earlier without the list gets the addresses it missed.
     */
    static Server.User signIn(String phone) throws Exception {
        Server.start();
        String json;
        try (InputStream in = new URL(Server.HOST + "/app/apis").openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> apis = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        Context context = RuntimeEnvironment.getApplication();
        for (Map.Entry<String, String> api : apis.entrySet()) {
            UrlPrefences.putString(context, api.getKey(), api.getValue());
        }
        for (Field field : ApiInterface.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.get(null) == null) {
                for (Map.Entry<String, String> api : apis.entrySet()) {
                    if (api.getKey().equalsIgnoreCase(field.getName())) {
                        field.set(null, api.getValue());
                    }
                }
            }
        }
        return Screens.signIn(phone, "学员" + phone.substring(7));
    }

    /** Asks the stand-in as this user, e.g. get(me, "/college/follow?colid=1") as the follow button does. */
    static String get(Server.User user, String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Server.HOST + path).openConnection();
            connection.setRequestProperty("apikey", user.apikey);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The main screen on the college tab. */
    static MainActivity collegeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_rb1).performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** Drags down across the view, as a pull-to-refresh. */
    static void pullDown(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 10, 600, 0));
    }
}
