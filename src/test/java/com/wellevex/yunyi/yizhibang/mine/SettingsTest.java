/*
 * Walks the settings screens. A privacy level is picked, and the test waits for the server's user
 * to hold 2. The cache is cleared after the confirm dialog, which must send the app to the splash
 * screen and remove a test picture. The about screen must show a version line, and logging out
 * must open login with the stored apikey emptied. Clearing the cache and logging out both leave
 * settings, so each later step builds a fresh settings activity.
 */
package com.wellevex.yunyi.yizhibang.mine;

import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.aboutUs.AboutUsActivity;
import com.wellevex.yunyi.yizhibang.login.LoginActivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.my.setting.MineSettingActivity;
import com.wellevex.yunyi.yizhibang.my.setting.SettingActivity;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.Server;

import static com.wellevex.yunyi.yizhibang.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings: the privacy level, the cache cleared, about us, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void privacyCacheAboutAndLogout() throws Exception {
        Server.User[] user = new Server.User[1];
        MainActivity main = MineScreens.mineTab(user, "13660000021", "赵云");
        click(main, R.id.miv_mine_setting);
        MineSettingActivity settings = Screens.next(main, MineSettingActivity.class);

        click(settings, R.id.ll_help_feedback_help);
        SettingActivity privacy = Screens.next(settings, SettingActivity.class);
        click(privacy, R.id.rl_2);
        // The wait is on the server's user, so it passes only after the privacy request has been
        // answered.
        Screens.waitFor(() -> user[0].privacy == 2);

        // The picture is made first so that clearing the cache has a file to remove, which the
        // assertion below checks.
        File cached = Screens.picture("cached.jpg");
        click(settings, R.id.ll_delete_cache);
        MineScreens.clickInDialogs(R.id.btn_queren);
        // Clearing the cache must restart the app at SplashActivity.
        Screens.next(settings, SplashActivity.class);
        assertFalse(cached.exists());

        // The earlier settings screen was left for the splash screen, so a new one is built.
        settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        click(settings, R.id.ll_help_feedback_feedback);
        AboutUsActivity about = Screens.next(settings, AboutUsActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_about_version)).getText().toString().startsWith("版本："));

        settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        click(settings, R.id.ll_exit);
        Screens.next(settings, LoginActivity.class);
        // The default "x" tells a missing key apart from an emptied one: logging out must write an
        // empty apikey, not just remove the key.
        assertEquals("", SPUtils.get(settings, "apikey", "x"));
    }
}
