/*
 * Checks what the main screen does when it is built for a signed-in user. It starts DaemonService,
 * shows the Mine tab first with the user's name, and switches fragments with its four other tab
 * buttons. While AppApi.newerVersion is set, it offers an update whose download fails to install.
 * shownTab finds the visible fragment and title reads a dialog's title, so the waits can poll the
 * screen state.
 */
package com.wellevex.yunyi.yizhibang.start;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.main.AddFragment;
import com.wellevex.yunyi.yizhibang.main.CollegeFragment;
import com.wellevex.yunyi.yizhibang.main.ExtendFragment;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.main.MineFragment;
import com.wellevex.yunyi.yizhibang.main.People2Fragment;
import com.wellevex.yunyi.yizhibang.myservice.DaemonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its five tabs, the daemon service and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Gives the class of the first visible fragment, or null if none is visible yet; it assumes
     * only one tab shows at a time.
     */
    private static Class<?> shownTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void theFiveTabsShowTheirFragments() throws Exception {
        Screens.signIn("13580000501", "赵六");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The application shadow records started services, and this pops the first one, which has
        // to be the daemon.
        assertEquals(DaemonService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Screens.waitFor(() -> shownTab(main) == MineFragment.class);
        assertEquals("赵六", ((TextView) main.findViewById(R.id.tv_mine_name)).getText().toString());

        int[] tabs = {R.id.main_rb1, R.id.main_rb2, R.id.main_rb3, R.id.main_rb4};
        Class<?>[] fragments = {CollegeFragment.class, ExtendFragment.class, AddFragment.class, People2Fragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Copied into a local because the lambda cannot capture the changing loop index.
            Class<?> expected = fragments[i];
            Screens.waitFor(() -> shownTab(main) == expected);
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        Screens.signIn("13580000502", "孙七");
        AppApi.newerVersion = true;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && "有新的更新".equals(title(ShadowDialog.getLatestDialog())));
            Dialog offer = ShadowDialog.getLatestDialog();
            offer.findViewById(R.id.btn_queren).performClick();
            // the download is no app signed as this one, so the code refuses to install it
            Screens.waitFor(() -> "更新失败".equals(title(ShadowDialog.getLatestDialog())));
        } finally {
            // Reset in finally because the flag is static and would otherwise still be set for
            // tests that run later.
            AppApi.newerVersion = false;
        }
    }

    private static String title(Dialog dialog) {
        TextView title = dialog.findViewById(R.id.title_dialog);
        // Null when the dialog has no title view, so a dialog with another layout just fails the
        // wait instead of throwing.
        return title == null ? null : title.getText().toString();
    }
}
