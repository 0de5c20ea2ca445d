/*
 * Helpers shared by the mine tab's tests. mineTab signs a user in and builds the main screen, and
 * the other methods read or drive Robolectric's record of shown dialogs and toasts. The signed-in
 * user goes back through a one-element array, so a test can watch the server's copy of that user
 * change. The waiters poll through Screens.waitFor until a condition holds, so answers that arrive
 * after a click are seen before the test moves on.
 */
package com.wellevex.yunyi.yizhibang.mine;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Helpers of the mine tab's tests: a signed-in user on the mine tab, dialogs and toasts. */
class MineScreens {

    /** A signed-in user on the main screen, which opens on the mine tab. */
    static MainActivity mineTab(Server.User[] user, String phone, String name) throws Exception {
        // The array works as an out parameter: slot 0 receives the signed-in user, and the caller
        // keeps reading it later.
        user[0] = Screens.signIn(phone, name);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits until the requests that show a loading dialog have their answers. */
    static void waitForLoading() throws InterruptedException {
        Screens.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Dismissed dialogs stay in the shown list, so only a ProgressDialogView that is
                // still showing makes the wait go on.
                if (dialog.isShowing() && dialog instanceof com.wellevex.yunyi.yizhibang.customView.ProgressDialogView) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The text of a view in the shown dialogs, newest first; null when none holds it. */
    static String dialogText(int id) {
        // The list is walked from its end, so the most recently shown dialog wins. A match that is
        // not a TextView, or that sits in a hidden dialog, is skipped.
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
    static void clickInDialogs(int id) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                Screens.click(dialog.findViewById(id));
                return;
            }
        }
        // Fails the test rather than silently clicking nothing when no showing dialog holds the
        // id.
        throw new AssertionError("no dialog holds the view");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the answer of the server that makes the toast show. */
    static void waitForToast(String text) throws InterruptedException {
        // text is the receiver of equals, so a null toast before any has appeared just keeps the
        // wait going; text itself must not be null.
        Screens.waitFor(() -> text.equals(toast()));
    }
}
