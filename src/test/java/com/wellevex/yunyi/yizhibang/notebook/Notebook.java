package com.wellevex.yunyi.yizhibang.notebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.network.AppApis;
import com.wellevex.yunyi.yizhibang.network.SaveAppApis;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.Server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the notebook tests: a signed-in user, the editors' page bridge, requests, views. */
class Notebook {

    /** A signed-in user, with the endpoint list saved as SplashActivity leaves it. */
    static Server.User signIn(String phone) throws Exception {
        Server.User user = Screens.signIn(phone, "记事人");
        try (InputStream in = new URL(Server.HOST + "/app/apis").openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            new SaveAppApis(RuntimeEnvironment.getApplication(), new Gson().fromJson(json, AppApis.class));
        }
        return user;
    }

    /** The object an editor hands its page as "control", which the page calls back. */
    @SuppressWarnings("unchecked")
    static <T> T control(Activity activity) {
        return (T) shadowOf((WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("control");
    }

    /** Posts name/value pairs through the app's request layer and answers the server's JSON. */
    static JSONObject post(String url, String... pairs) throws Exception {
        RequestParams params = new RequestParams();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        final String[] answer = new String[1];
        IRequest.post(RuntimeEnvironment.getApplication(), url, params, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void requestError(VolleyError error) {
                answer[0] = "{\"code\":-1}";
            }
        });
        Screens.waitFor(() -> answer[0] != null);
        return new JSONObject(answer[0]);
    }

    /** The first view of this type under root, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's items of this type, headers and footers left out. */
    static <T> List<T> items(ListView list, Class<T> type) {
        List<T> items = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (type.isInstance(item)) {
                items.add(type.cast(item));
            }
        }
        return items;
    }

    /** A finger going down at one point and up at another within 20 ms. */
    static void touch(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for the activity to start another one and builds that one, handing back its controller. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) throws InterruptedException {
        Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Picks a reminder time in an editor's time picker (the jzxiang stand-in); month from 0. */
    static void pickTime(FragmentActivity editor, int year, int month, int day, int hour, int minute) {
        click(editor.findViewById(R.id.remind_time_btn));
        AlertDialog dialog = (AlertDialog) ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("all")).getDialog();
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
        time.setHour(hour);
        time.setMinute(minute);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Picks a row of an editor's repeat dialog: 永不, 每天, 每周, 每月, 每年. */
    static void pickRepeat(Activity editor, int row) {
        click(editor.findViewById(R.id.repeat_btn));
        ListView repeats = ShadowDialog.getLatestDialog().findViewById(R.id.repeat_lsits);
        repeats.performItemClick(null, row, row);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
