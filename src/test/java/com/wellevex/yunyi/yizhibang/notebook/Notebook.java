/*
 * Gives the notebook tests shared steps that drive screens the way a user would. They read typed
 * items off a list, open a WebView screen with its page already finished, send a swipe or tap as
 * three touch events, and fill an editor's reminder-time and repeat dialogs. pickTime and
 * pickRepeat both begin by clicking a button on the editor, so the editor must be resumed and
 * showing that button. touch idles the main looper afterwards, so callers can check results on the
 * next line.
 */
package com.wellevex.yunyi.yizhibang.notebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the notebook tests: lists, touches, and the editors' time and repeat pickers. */
class Notebook {

    /** The list's items of this type, headers and footers left out. */
    static <T> List<T> items(ListView list, Class<T> type) {
        List<T> items = new ArrayList<>();
        // The adapter check is part of the loop condition, so a list with no adapter gives an
        // empty result instead of failing. Positions include header rows, and isInstance drops
        // those rows as well as null items.
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (type.isInstance(item)) {
                items.add(type.cast(item));
            }
        }
        return items;
    }

    /**
     * Opens the screen the activity starts, its local page (the WebView page) done loading before
     * the server answers, as on a device; the WebView tells the client that it has then.
     */
    static <T extends Activity> T openLoaded(Activity from, Class<T> screen, int page) throws InterruptedException {
        // Only create() runs before the page is marked finished. The page has been loaded in
        // onCreate, but start and resume have not run yet. The intent is whatever `from` last
        // started, taken through Screens.nextIntent.
        ActivityController<T> controller = Robolectric.buildActivity(screen, Screens.nextIntent(from)).create();
        WebView web = controller.get().findViewById(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // If the WebView has no client, no callback is sent and the screen opens with the usual
        // lifecycle.
        if (client != null) {
            client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        }
        // The rest of the lifecycle runs only after the page counts as finished, so work done
        // during resume finds the page ready.
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** A finger going down at one point and up at another within 20 ms. */
    static void touch(View view, float fromX, float fromY, float toX, float toY) {
        // All three events share down time 0 and are stamped at 0, 10 and 20 ms. The move at the
        // midpoint gives gesture code motion to see; for example, fromX = width−10 and toX = 10 is
        // a leftward swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
        // Runs whatever the gesture posted to the main looper, so callers can assert straight
        // away.
        shadowOf(getMainLooper()).idle();
    }

    /** Picks a reminder time in an editor's time picker (the jzxiang stand-in); month from 0. */
    static void pickTime(FragmentActivity editor, int year, int month, int day, int hour, int minute) {
        Screens.click(editor, R.id.remind_time_btn);
        // The dialog is reached through the fragment tagged "all". If that fragment is absent,
        // findFragmentByTag returns null and the cast-and-getDialog line throws.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("all")).getDialog();
        Screens.find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        TimePicker time = Screens.find(dialog.getWindow().getDecorView(), TimePicker.class);
        time.setHour(hour);
        time.setMinute(minute);
        // The positive button commits the date and time set on the two pickers.
        Screens.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Picks a row of an editor's repeat dialog: 永不, 每天, 每周, 每月, 每年. */
    static void pickRepeat(Activity editor, int row) {
        Screens.click(editor, R.id.repeat_btn);
        // The repeat dialog must be the latest dialog shown; performItemClick passes row as both
        // the position and the id.
        ListView repeats = ShadowDialog.getLatestDialog().findViewById(R.id.repeat_lsits);
        repeats.performItemClick(null, row, row);
    }
}
