/*
 * Covers two screens. MapGuideActivity saves the place it confirms to preferences; the device
 * location is set through the baidu.location system properties. RichTextActivity saves a note with
 * text and a picture to NotebookApi. guide opens the map screen, optionally resets it, confirms,
 * and returns the saved latitude and longitude. The tests run under the zh-rCN qualifier.
 */
package com.wellevex.yunyi.yizhibang.other;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextActivity;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.baidumap.MapGuideActivity;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import cn.finalteam.galleryfinal.GalleryFinal;
import server.NotebookApi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map guide of the brand's place, and the rich text note screen of devices before Android 4.4. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class OtherTest {

    /**
     * Preferences are read from this application.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Opens the guide as the brand's base info opens it, confirms what it shows and answers the place saved. */
    String guide(boolean reset) throws Exception {
        MapGuideActivity guide = Robolectric.buildActivity(MapGuideActivity.class).setup().get();
        // Lets work posted during setup run before the buttons are clicked.
        shadowOf(getMainLooper()).idle();
        if (reset) {
            guide.findViewById(R.id.reset).performClick();
            shadowOf(getMainLooper()).idle();
        }
        guide.findViewById(R.id.tv_ok).performClick();
        Screens.waitFor(guide::isFinishing);
        // The two preference values are joined with a comma, for example "22.543,114.058".
        return PreferencesUtils.getString(app, "user_destination_latitude") + ","
                + PreferencesUtils.getString(app, "user_destination_longitude");
    }

    @Test
    public void theMapGuideSavesThePlaceItShowsAndResetGoesBackToTheDevice() throws Exception {
        Screens.signIn("13670000001", "定位人");
        System.setProperty("baidu.location.latitude", "22.543");
        System.setProperty("baidu.location.longitude", "114.058");
        // With no place saved yet, the guide shows and saves the device's location.
        assertEquals("22.543,114.058", guide(false));
        // the device moved: the saved place is shown until reset
        System.setProperty("baidu.location.latitude", "23.129");
        System.setProperty("baidu.location.longitude", "113.264");
        // The saved place wins over the device's new location.
        assertEquals("22.543,114.058", guide(false));
        // After a reset, the guide shows and saves the device's current location.
        assertEquals("23.129,113.264", guide(true));
    }

    @Test
    public void aNoteWrittenInTheRichTextScreenIsSavedWithItsPicture() throws Exception {
        Screens.signIn("13670000002", "记事人");
        File picture = Screens.picture("note.jpg");
        // as the notebook tab opens it
        Intent intent = new Intent(app, RichTextActivity.class).putExtra("groupName", "默认分组").putExtra("groupId", "0");
        RichTextActivity editor = Robolectric.buildActivity(RichTextActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_name)).setText("周会");
        RichTextEditor body = editor.findViewById(R.id.richText);
        body.getText().insert(0, "议程");
        // Sets the path that the album pick returns next.
        GalleryFinal.handPicked(picture.getPath());
        editor.findViewById(R.id.img_addPicture).performClick();
        Screens.clickInDialog(R.id.dialog_edit_photo_album);
        // The picture counts as added once an http URL appears among the editor's imgUrls.
        Screens.waitFor(() -> body.getRichEditData().get("imgUrls").toString().contains("http://"));
        editor.findViewById(R.id.save_btn).performClick();
        Screens.waitFor(editor::isFinishing);
        NotebookApi.Diary diary = NotebookApi.DIARIES.stream().filter(d -> d.title.equals("周会")).findFirst().get();
        // catid 0 matches the groupId extra "0" the screen was opened with.
        assertEquals(0, diary.catid);
        // The saved content holds both the typed text and an img tag whose source is the uploaded
        // http URL.
        assertTrue(diary.content, diary.content.contains("议程") && diary.content.contains("<img src=\"http://"));
    }
}
