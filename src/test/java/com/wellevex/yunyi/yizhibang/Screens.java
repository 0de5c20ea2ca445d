package com.wellevex.yunyi.yizhibang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.bean.UserInfoBean;
import com.wellevex.yunyi.yizhibang.main.SaveUserInfo;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AccountApi;
import server.Server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the looper, the next screen, and a signed-in user. */
public class Screens {

    /** Runs the main looper until the condition holds (Volley answers post back to it). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the activity to start another one, and builds that one as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * A user kept at the backend stand-in (password 123456, name and region filled in), signed in
     * as LoginActivity and AppUtils.loadUserInfo leave the app: the session and the saved profile.
     */
    public static Server.User signIn(String phone, String name) throws Exception {
        Server.start();
        Server.User user = AccountApi.newUser(phone, "123456");
        user.name = name;
        user.province = "广东省";
        user.city = "深圳市";
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(context, "apikey", Server.login(user));
        SPUtils.put(context, "username", phone);
        SPUtils.put(context, "is_login", true);
        SPUtils.put(context, "must_fill", 1);
        UserInfoBean bean = new Gson().fromJson("{\"code\":1,\"data\":" + Server.GSON.toJson(user) + "}", UserInfoBean.class);
        new SaveUserInfo().save(context, bean.data);
        return user;
    }
}
