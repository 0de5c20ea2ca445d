/*
 * Checks where the splash screen routes in each start state, set up by writing the stored
 * preferences before the splash is built. On a first run it saves the endpoint list and region
 * file before showing the guide, and the guide leads to login and clears first_run. After that,
 * the route depends on the saved key and profile state. With the server stopped, the splash shows
 * the network error in a dialog.
 */
package com.wellevex.yunyi.yizhibang.start;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.login.LoginActivity;
import com.wellevex.yunyi.yizhibang.main.ImportantInfoActivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.myUtils.UrlPrefences;
import com.wellevex.yunyi.yizhibang.splash.GuideActivity;
import com.wellevex.yunyi.yizhibang.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: the splash screen fetches the endpoint list and routes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A new splash on each call, built through setup so its start code runs at once.
     */
    private static Activity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstRunSavesTheApiListAndShowsTheGuideThenLogin() throws Exception {
        UrlPrefences.putString(RuntimeEnvironment.getApplication(), "auth_login", "");
        Activity splash = splash();
        GuideActivity guide = Screens.next(splash, GuideActivity.class);
        assertEquals(Server.HOST + "/auth/login", UrlPrefences.getString(splash, "auth_login"));
        assertTrue(new File(splash.getFilesDir(), "region.db").length() > 0);

        ViewPager pages = guide.findViewById(R.id.guide_vp);
        assertEquals(3, pages.getAdapter().getCount());
        // The third page is the last of the three; the go button is pressed from there.
        pages.setCurrentItem(2);
        guide.findViewById(R.id.guide_bt_go).performClick();
        Screens.next(guide, LoginActivity.class);
        // The default passed is true, so the check fails unless the guide wrote false.
        assertEquals(false, SPUtils.get(guide, "first_run", true));
    }

    @Test
    public void withoutAnApiKeyTheStartGoesToLogin() throws Exception {
        // Marks the guide as seen, so these tests reach the routing after it.
        SPUtils.put(RuntimeEnvironment.getApplication(), "first_run", false);
        Screens.next(splash(), LoginActivity.class);
    }

    @Test
    public void aKeyWithTheProfileUnfilledGoesToImportantInfo() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "first_run", false);
        SPUtils.put(RuntimeEnvironment.getApplication(), "apikey", "some-key");
        // A key with the profile marked unfilled goes to the form, not to the main screen.
        SPUtils.put(RuntimeEnvironment.getApplication(), "must_fill", 0);
        Screens.next(splash(), ImportantInfoActivity.class);
    }

    @Test
    public void aSignedInUserGoesThroughTheUserInfoToTheMainScreen() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "first_run", false);
        Screens.signIn("13580000001", "张三");
        Screens.next(splash(), MainActivity.class);
    }

    @Test
    public void withTheServerDownTheStartOffersToRetry() throws Exception {
        Server.stop();
        try {
            splash();
            Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog.findViewById(R.id.content_dialog));
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.VOLLEY_SERVICE_ERROR),
                    ((TextView) dialog.findViewById(R.id.content_dialog)).getText().toString());
        } finally {
            // Restarted in finally so the tests that follow have a server even if this one fails.
            Server.start();
        }
    }
}
