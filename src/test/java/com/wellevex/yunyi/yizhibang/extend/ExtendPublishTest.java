/*
 * Publishes an article on the extend tab from a pasted link, then reads it back and edits it,
 * checking the user's published list after each save. save repeats how the editor's web page hands
 * back its content: the share sheet's save button, then a reflective call to onSaveContent on the
 * page-facing object, made on the bridge thread. list and row read the published list, whose
 * adapter holds a header at position 0, so row index 0 is adapter item 1.
 */
package com.wellevex.yunyi.yizhibang.extend;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.brand.activity.MusicBgActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.AricleAddRichActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.ArticlePublishedActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.NewAricleAddRichActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.ReadingAtivity;
import com.wellevex.yunyi.yizhibang.extend.article.ExtentNewArticleActivity;
import com.wellevex.yunyi.yizhibang.extend.bean.MineArticleBean;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static com.wellevex.yunyi.yizhibang.extend.ExtendLibraryTest.clickItem;
import static com.wellevex.yunyi.yizhibang.extend.ExtendLibraryTest.extendTab;
import static org.junit.Assert.assertEquals;

/** Publishing an article of the extend tab: from a link, into the editor, saved, read and edited. */
@RunWith(RobolectricTestRunner.class)
public class ExtendPublishTest {

    /**
     * Saves the editor's article as its page would: the share sheet's save, then the page's answer,
     * which comes on a thread of the web view's own.
     */
    static void save(Activity editor, String html) throws Exception {
        // The main_rb3 button opens a dialog, and its save button is clicked next.
        editor.findViewById(R.id.main_rb3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.saveBtn).performClick();
        Object control = Screens.control(editor);
        // The method is looked up by name at run time, so it must be public on the object's class
        // and take exactly one String; otherwise getMethod throws NoSuchMethodException and the
        // test fails.
        Method onSaveContent = control.getClass().getMethod("onSaveContent", String.class);
        Screens.onBridgeThread(() -> onSaveContent.invoke(control, html));
    }

    static ListView list(Activity published) {
        return ((PullToRefreshListView) published.findViewById(R.id.article_lists)).getRefreshableView();
    }

    static MineArticleBean row(ListView list, int index) {
        // Adding one skips the header row: row(list, 0) is the adapter's item 1.
        return (MineArticleBean) list.getAdapter().getItem(index + 1);
    }

    @Test
    public void publishFromALinkThenReadAndEditIt() throws Exception {
        Screens.signIn("13630000011", "拓客丁");
        FragmentActivity tab = extendTab();
        tab.findViewById(R.id.extend_article_publish_btn).performClick();
        Screens.clickInPopup(R.id.pop_add_ari_btn);
        ExtentNewArticleActivity link = Screens.next(tab, ExtentNewArticleActivity.class);
        ((EditText) link.findViewById(R.id.new_aricle_editor)).setText("http://h5.app.example/h5/article?id=3");
        link.findViewById(R.id.btn_extend_new_article_ok).performClick();

        NewAricleAddRichActivity editor = Screens.next(link, NewAricleAddRichActivity.class);
        // The editor opens with the title of the article the link points at already filled in.
        assertEquals("互联网创业的三个误区", ((TextView) editor.findViewById(R.id.et_edit_article_title)).getText().toString());
        editor.findViewById(R.id.music_layout).performClick();
        MusicBgActivity music = Screens.next(editor, MusicBgActivity.class);
        // The second entry of the music list is chosen, and returnResult gives the music screen's
        // result to the editor.
        clickItem(music.findViewById(R.id.lv_music_list), 1);
        Screens.returnResult(editor, music);
        save(editor, "<p>先找到用户。</p>");
        ArticlePublishedActivity published = Screens.next(editor, ArticlePublishedActivity.class);
        ListView list = list(published);
        // Two is the header row plus the one new article, which lands in the default group because
        // no group was picked.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("互联网创业的三个误区", row(list, 0).title);
        assertEquals("默认分组", row(list, 0).catname);

        clickItem(list, 1);
        ReadingAtivity reading = Screens.next(published, ReadingAtivity.class);
        reading.findViewById(R.id.extend_article_publish_btn).performClick();
        AricleAddRichActivity edit = Screens.next(reading, AricleAddRichActivity.class);
        TextView title = edit.findViewById(R.id.et_edit_article_title);
        Screens.waitFor(() -> title.getText().length() > 0);
        // The edit screen shows the music chosen at publish time, so the choice was stored with
        // the article.
        assertEquals("微风", ((TextView) edit.findViewById(R.id.music_name)).getText().toString());
        title.setText("创业误区");
        save(edit, "<p>先找到愿意付钱的用户。</p>");
        ArticlePublishedActivity again = Screens.next(edit, ArticlePublishedActivity.class);
        ListView edited = list(again);
        // Still two rows after the edit: the save changed the existing article instead of adding
        // one, and its row now carries the new title.
        Screens.waitFor(() -> edited.getAdapter() != null && edited.getAdapter().getCount() == 2);
        assertEquals("创业误区", row(edited, 0).title);
    }
}
