package com.wellevex.yunyi.yizhibang.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.bean.UserInfoBean;
import com.wellevex.yunyi.yizhibang.main.SaveUserInfo;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.network.AppApis;
import com.wellevex.yunyi.yizhibang.network.SaveAppApis;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Server;

/** Helpers of the mine tab's tests: a signed-in user on the mine tab, clicks, dialogs and toasts. */
class MineScreens {

    /** A signed-in user on the main screen, which opens on the mine tab. */
    static MainActivity mineTab(Server.User[] user, String phone, String name) throws Exception {
        user[0] = Screens.signIn(phone, name);
        apis();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The endpoint list saved as the splash screen leaves it; ApiInterface reads it once. */
    static void apis() throws Exception {
        try (InputStream in = new URL(Server.HOST + "/app/apis").openStream()) {
            AppApis apis = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppApis.class);
            new SaveAppApis(RuntimeEnvironment.getApplication(), apis);
        }
    }

    /** The app signed in as a user the stand-in already keeps, as Screens.signIn leaves it. */
    static void signInAs(Server.User user) {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(context, "apikey", Server.login(user));
        SPUtils.put(context, "username", user.phone);
        UserInfoBean bean = new Gson().fromJson("{\"code\":1,\"data\":" + Server.GSON.toJson(user) + "}", UserInfoBean.class);
        new SaveUserInfo().save(context, bean.data);
    }

    /** The list's own adapter, without the header rows. */
    static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Runs what the main looper holds now, e.g. a dialog's dismiss listener. */
    static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until the requests that show a loading dialog have their answers. */
    static void waitForLoading() throws InterruptedException {
        Screens.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog instanceof com.wellevex.yunyi.yizhibang.customView.ProgressDialogView) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Clicks a view of the dialog shown last. */
    static void clickInDialog(int id) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(id);
        view.performClick();
        idle();
    }

    /** The text of a view in the shown dialogs, newest first; null when none holds it. */
    static String dialogText(int id) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            View view = dialog.findViewById(id);
            if (dialog.isShowing() && view instanceof TextView) {
                return ((TextView) view).getText().toString();
            }
        }
        return null;
    }

    /** Clicks a view of the newest shown dialog that holds it. */
    static void clickInDialogs(int id) throws InterruptedException {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                dialog.findViewById(id).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog holds the view");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the answer of the server that makes the toast show. */
    static void waitForToast(String text) throws InterruptedException {
        Screens.waitFor(() -> text.equals(toast()));
    }

    /** A picture file as the album or camera would hand it over. */
    static File picture(String name) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The bytes served at a url of the backend stand-in. */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static Intent nextIntent(Activity activity) throws InterruptedException {
        Screens.waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
