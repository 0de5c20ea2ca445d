/*
 * Lets tests drive the app as a user would: waitFor pumps the Robolectric main looper until Volley
 * answers have been delivered, and the navigation helpers take the next started intent and build
 * the activity it names. signIn and signInAs write the preferences and saved profile a login
 * leaves. Click and type helpers run the looper after each action, so posted work is done before
 * the next assertion. Request helpers either go through IRequest or speak HTTP to Server directly,
 * the latter with an explicit apikey header.
 */
package com.wellevex.yunyi.yizhibang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.bean.UserInfoBean;
import com.wellevex.yunyi.yizhibang.camera.CropActivity;
import com.wellevex.yunyi.yizhibang.main.SaveUserInfo;
import com.wellevex.yunyi.yizhibang.myUtils.GZipUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import server.AccountApi;
import server.Server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the looper, the next screen, a signed-in user, clicks, dialogs, and requests to the stand-in. */
public class Screens {

    /** Runs the main looper until the condition holds (Volley answers post back to it). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of a 25 ms real sleep, which lets Volley's threads finish, then 100
        // ms of looper time, which runs what they posted; about 5 s of real waiting before the
        // assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the activity to start another one, and answers the intent it started. */
    public static Intent nextIntent(Activity from) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // get removes the intent it returns, so the next call waits for a newer start.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for the activity to start another one and builds that one, handing back its controller. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) throws InterruptedException {
        Intent intent = nextIntent(from);
        assertNotNull(intent.getComponent());
        // Only explicit intents pass; setup() then takes the activity through create, start and
        // resume with that intent.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Waits for the activity to start another one, and builds that one as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        return open(from, expected).get();
    }

    /** Hands the result the started activity finished with back to the one that started it. */
    public static void returnResult(Activity from, Activity started) {
        // The started activity's own intent identifies the startActivityForResult call, whose
        // request code the result then carries.
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /**
     * A user kept at the backend stand-in (password 123456, name and region filled in), signed in
     * as LoginActivity and AppUtils.loadUserInfo leave the app: the session and the saved profile.
     */
    public static Server.User signIn(String phone, String name) throws Exception {
        // Starts Server itself, so a test calling signIn need not.
        Server.start();
        Server.User user = AccountApi.newUser(phone, "123456");
        user.name = name;
        user.province = "广东省";
        user.city = "深圳市";
        signInAs(user);
        return user;
    }

    /** The app signed in as a user the stand-in already keeps, as signIn leaves it. */
    public static void signInAs(Server.User user) {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(context, "apikey", Server.login(user));
        SPUtils.put(context, "username", user.phone);
        SPUtils.put(context, "is_login", true);
        SPUtils.put(context, "must_fill", 1);
        // The user is wrapped as {"code":1,"data":…} so UserInfoBean parses it as a profile
        // answer, and only its data part is saved.
        UserInfoBean bean = new Gson().fromJson("{\"code\":1,\"data\":" + Server.GSON.toJson(user) + "}", UserInfoBean.class);
        new SaveUserInfo().save(context, bean.data);
    }

    /** The region database the splash screen unzips from the assets. */
    public static void unzipRegions() throws IOException {
        // The same unzip FoundationTest performs, writing region.db into the app's files
        // directory.
        Context context = RuntimeEnvironment.getApplication();
        GZipUtils.unZip(context.getAssets().open("region.zip"),
                new FileOutputStream(new File(context.getFilesDir(), "region.db")));
    }

    /** Posts through IRequest and waits for the answer on the main looper. */
    public static JSONObject post(String url, RequestParams params) throws Exception {
        // A one-slot array, since the anonymous listener can only write through a final reference;
        // null means no answer yet.
        final String[] answer = new String[1];
        // The application context is no Activity and no loading message is given, so no dialog is
        // shown.
        IRequest.post(RuntimeEnvironment.getApplication(), url, params, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void requestError(VolleyError error) {
                // A failure becomes code -1 with the error's text as msg, so callers always get a
                // JSONObject.
                answer[0] = "{\"code\":-1,\"msg\":\"" + error + "\"}";
            }
        });
        waitFor(() -> answer[0] != null);
        return new JSONObject(answer[0]);
    }

    /** Posts name/value pairs through the app's request layer and answers the server's JSON. */
    public static JSONObject post(String url, String... pairs) throws Exception {
        RequestParams params = new RequestParams();
        // Pairs run name, value, name, value; an odd count fails on the last name, and null values
        // are dropped by RequestParams.
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return post(url, params);
    }

    /** The bytes served at a url of the backend stand-in. */
    public static byte[] fetch(String url) throws IOException {
        // A plain request without the apikey header; an error status throws IOException.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The text a page of the stand-in answers. */
    public static String page(String url) throws IOException {
        return new String(fetch(url), StandardCharsets.UTF_8);
    }

    /** Asks the stand-in as this user, e.g. get(me, "/college/follow?colid=1") as the follow button does. */
    public static String get(Server.User user, String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Server.HOST + path).openConnection();
            // The user's own apikey is sent, not the app's saved session.
            connection.setRequestProperty("apikey", user.apikey);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Wrapped unchecked so the helper fits in lambdas and callers need no throws clause; a
            // status of 400 or above also ends here.
            throw new UncheckedIOException(e);
        }
    }

    /** Clicks the view and runs what the main looper holds then. */
    public static void click(View view) {
        view.performClick();
        // Runs what the click posted to the main looper, without advancing its clock.
        shadowOf(getMainLooper()).idle();
    }

    public static void click(View root, int id) {
        click(root.findViewById(id));
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks a row of the popup window shown last. */
    public static void clickInPopup(int id) {
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), id);
    }

    /** Clicks a view of the dialog shown last. */
    public static void clickInDialog(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Types into the input dialog shown last and presses its OK. */
    public static void typeInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_info_editor)).setText(text);
        click(dialog.findViewById(R.id.dialog_edit_info_ok));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The first view of this type under root, depth first, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, view -> true);
    }

    /** The first view of this type under root, depth first, that the test accepts, or null. */
    public static <T extends View> T find(View root, Class<T> type, Predicate<? super T> which) {
        // The root itself is tried first, then its children in index order, each whole subtree
        // before the next sibling.
        if (type.isInstance(root) && which.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's own adapter, without the header rows. */
    public static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // For a SwipeMenuListView this answers its internal row-wrapping adapter, not the one
        // given to setAdapter, since that class does not override getAdapter.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Drags down across the view, as a pull-to-refresh. */
    public static void pullDown(View view) {
        long now = SystemClock.uptimeMillis();
        // Fifteen moves from y 40 to 600 in 40 px steps follow a down at y 10, then the up at 600;
        // event times grow with y, so the gesture spans 700 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /** The object an editor hands its page as "control", which the page calls back. */
    @SuppressWarnings("unchecked")
    public static <T> T control(Activity activity) {
        return (T) shadowOf((WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("control");
    }

    /** Makes a page's call as the web view does, on a thread of its own, and rethrows what it throws. */
    public static void onBridgeThread(Callable<?> call) throws Exception {
        FutureTask<?> answer = new FutureTask<>(call);
        new Thread(answer).start();
        // get blocks until the call ends; anything it throws arrives wrapped in an
        // ExecutionException, with the original as its cause.
        answer.get();
    }

    /** A picture file as the album or camera would hand it over. */
    public static File picture(String name) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // A 200 × 160 bitmap of one colour, stored as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        // A file with the same name is overwritten, so repeated calls reuse one file.
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Opens the photo dialog with the trigger, picks a picture in the album and crops it as it is. */
    public static void pickPicture(Activity activity, int trigger) throws Exception {
        // The trigger opens the photo dialog, whose album row then starts the pick intent.
        click(activity, trigger);
        clickInDialog(R.id.dialog_edit_photo_album);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The pick answers RESULT_OK with a file Uri to a fresh picture, as the gallery would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("picked.jpg"))));
        CropActivity crop = next(activity, CropActivity.class);
        click(crop, R.id.tv_ok);
        // The crop screen's result is handed back only once it is finishing.
        waitFor(crop::isFinishing);
        returnResult(activity, crop);
    }
}
