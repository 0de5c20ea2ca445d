/*
 * Robolectric tests drive the brand's article screens (the web editor page, the native rich
 * editor, the column picker and the reading screen) and then check what the server stored or
 * serves. The helpers prepare state and stand in for what the device would do on its own.
 * oldArticle creates an article through server calls. pickColumn walks the column screen and hands
 * its result back. clickInPopup presses a view in the latest popup, and nextPageCall steps the
 * main looper until the WebView receives a given javascript call. Page-side answers are injected
 * with savePage and callPage, and every test that touches the server signs in its own account
 * first.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.brand.activity.BrandNewAricleAddActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.BrandNewArticleActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.BrandReadingActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.EditArticleRichActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.WebArticleLibraryEditActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.WebEditArticleActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.WebNewArticleActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleClassifyActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeWebAtivity;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.finalteam.galleryfinal.GalleryFinal;
import server.BrandApi;
import server.Server;

import static android.os.Looper.getMainLooper;
import static com.wellevex.yunyi.yizhibang.Screens.page;
import static com.wellevex.yunyi.yizhibang.brand.BrandTest.callPage;
import static com.wellevex.yunyi.yizhibang.brand.BrandTest.click;
import static com.wellevex.yunyi.yizhibang.brand.BrandTest.clickInDialog;
import static com.wellevex.yunyi.yizhibang.brand.BrandTest.savePage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brand's own articles in the web editor page and the native editor: written, listed, read, put on show. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Looks up the view in the content of the most recently shown PopupWindow, so a popup must
     * already have been opened by an earlier click.
     */
    static void clickInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** An article titled and written "old" in the user's first column; gives its id. */
    static String oldArticle(Server.User user) throws Exception {
        // Takes the first entry of the user's category list; org.json throws a JSONException if
        // that list is empty.
        String column = new JSONObject(Screens.get(user, "/ebrand/category"))
                .getJSONArray("data").getJSONObject(0).getString("id");
        // The "data" field of the addArticle answer is read as the new article's id, and tests
        // pass it on as an intent extra.
        return new JSONObject(Screens.get(user, "/ebrand/addArticle?title=old&catid=" + column + "&content=old"))
                .getString("data");
    }

    /** Picks the column at this row of the column screen that the editor opens. */
    static void pickColumn(Activity editor, int row) throws Exception {
        // Opens the column screen from the editor, which the shadow records as the next started
        // activity.
        click(editor, R.id.new_article_classify_btn);
        ArticleClassifyActivity columns = Screens.next(editor, ArticleClassifyActivity.class);
        ListView columnList = columns.findViewById(R.id.article_classify_lists);
        // The list is filled after the screen is up, so clicking before an adapter exists would
        // pick nothing.
        Screens.waitFor(() -> columnList.getAdapter() != null);
        columnList.performItemClick(null, row, row);
        // Robolectric does not route results back by itself, so the column screen's result intent
        // is handed to the editor with result code 104. The request is matched by an intent
        // rebuilt from the editor and the column screen's class.
        shadowOf(editor).receiveResult(new Intent(editor, ArticleClassifyActivity.class), 104,
                shadowOf(columns).getResultIntent());
    }

    @Test
    public void anArticleWrittenInTheWebEditorIsListedAndPutOnTheSite() throws Exception {
        Server.User user = Screens.signIn("13640000101", "品牌0101");
        BrandEditorActivity mine = Robolectric.buildActivity(BrandEditorActivity.class).setup().get();
        // The menu button opens a popup, and its new-editor item leads to the start screen of a
        // new article.
        click(mine, R.id.brand_editor_pup);
        clickInPopup(R.id.pop_new_editor_btn);
        BrandNewArticleActivity start = Screens.next(mine, BrandNewArticleActivity.class);
        click(start, R.id.btn_extend_new_article_ok);
        WebNewArticleActivity editor = Screens.next(start, WebNewArticleActivity.class);
        WebView web = editor.findViewById(R.id.web_view);
        // The editor loads its HTML editor page from the app's assets.
        assertEquals("file:///android_asset/utf8-php/index.html", shadowOf(web).getLastLoadedUrl());
        ((EditText) editor.findViewById(R.id.et_new_article_title)).setText("开业大吉");
        pickColumn(editor, 0);
        click(editor, R.id.img_bold);
        // Toolbar buttons reach the page as javascript: URLs, so the last loaded URL shows which
        // command was sent.
        assertEquals("javascript:androidSetCommand(\"bold\")", shadowOf(web).getLastLoadedUrl());
        click(editor, R.id.main_rb3);
        // Saving only asks the page for its content; savePage then plays the page's answer with
        // the HTML body.
        assertEquals("javascript:androidSaveContent()", shadowOf(web).getLastLoadedUrl());
        savePage(web, "<p><b>本店</b>今日开业</p>");
        Screens.waitFor(editor::isFinishing);
        // The editor finishes with result code 113 once the server has accepted the article.
        assertEquals(113, shadowOf(editor).getResultCode());

        // A fresh list screen is built so that it loads the articles again and includes the new
        // one.
        mine = Robolectric.buildActivity(BrandEditorActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.brand_editor_list)).getRefreshableView();
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 0);
        BrandReadingActivity reading = Screens.next(mine, BrandReadingActivity.class);
        // The reading screen shows the article in a WebView, and page fetches that address so its
        // body can be checked for the saved HTML.
        String url = shadowOf((WebView) reading.findViewById(R.id.college_url)).getLastLoadedUrl();
        assertTrue(page(url).contains("<p><b>本店</b>今日开业</p>"));
        // Publishing goes publish button, then share item in the popup, then the confirm button of
        // the dialog.
        click(reading, R.id.extend_article_publish_btn);
        clickInPopup(R.id.pop_contact_detail_share);
        clickInDialog(R.id.btn_queren);
        Screens.waitFor(reading::isFinishing);
        // After publishing, the brand's public site page for this user lists the article's title.
        assertTrue(page(BrandApi.siteUrl(user.id)).contains("开业大吉"));
    }

    /** Runs the main looper task by task until the page is called with this function. */
    static String nextPageCall(WebView web, String function) throws InterruptedException {
        // Makes at most 400 rounds. A busy looper runs one task per round, and an idle one waits
        // 25 ms so background work can post, which is about 10 seconds if the looper stays idle
        // throughout.
        for (int i = 0; i < 400; i++) {
            String url = shadowOf(web).getLastLoadedUrl();
            // Only the last loaded URL is checked after each step; the full javascript: URL,
            // arguments included, is returned.
            if (url != null && url.startsWith("javascript:" + function + "(")) {
                return url;
            }
            if (shadowOf(getMainLooper()).isIdle()) {
                Thread.sleep(25);
            } else {
                shadowOf(getMainLooper()).runOneTask();
            }
        }
        throw new AssertionError("the page was not called with " + function);
    }

    @Test
    public void anEditedArticleTakesAPictureFromTheAlbumIsPreviewedAndSaved() throws Exception {
        Server.User user = Screens.signIn("13640000102", "品牌0102");
        String id = oldArticle(user);

        // The reading screen is built directly from the article id, with status 0.
        BrandReadingActivity reading = Robolectric.buildActivity(BrandReadingActivity.class, new Intent()
                .putExtra("article_id", id).putExtra("article_status", 0)).setup().get();
        click(reading, R.id.extend_article_publish_btn);
        clickInPopup(R.id.pop_project_manager_detail_edit);
        WebEditArticleActivity editor = Screens.next(reading, WebEditArticleActivity.class);
        EditText title = editor.findViewById(R.id.et_new_article_title);
        // The title field shows "old" only after the article has arrived from the server.
        Screens.waitFor(() -> title.getText().toString().equals("old"));
        WebView web = editor.findViewById(R.id.web_view);
        // Robolectric's WebView never finishes a page on its own, so the finished callback is
        // fired by hand; the editor then pushes the stored body into the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:androidSetContent(\"old\")", nextPageCall(web, "androidSetContent"));

        // A small file in the cache directory is registered with GalleryFinal.handPicked before
        // the album button is pressed, so choosing the album yields this file.
        File picture = new File(editor.getCacheDir(), "shop.jpg");
        Files.write(picture.toPath(), "shop".getBytes(StandardCharsets.UTF_8));
        GalleryFinal.handPicked(picture.getPath());
        click(editor, R.id.img_addPicture);
        clickInDialog(R.id.dialog_edit_photo_album);
        // Waits for the editor to hand the page the uploaded picture's address.
        String insert = nextPageCall(web, "androidinsertimage");
        // the address as the page gets it, then as its browser reads it ("\\" is "/")
        String image = new JSONArray("[" + insert.substring(insert.indexOf('(') + 1, insert.length() - 1) + "]").getString(0);
        assertTrue(image, !page(image.replace('\\', '/').replaceFirst("^http:/+", "http://")).isEmpty());

        title.setText("new");
        click(editor, R.id.save_btn);
        // The save button first asks the page for its content; callPage plays the page's
        // onGetContent answer.
        assertEquals("javascript:androidGetContent()", shadowOf(web).getLastLoadedUrl());
        callPage(web, "onGetContent", "<p>new</p><img src=\"" + image + "\">");
        Intent preview = Screens.nextIntent(editor);
        // With the content in hand, the editor opens a preview screen whose college_url extra
        // serves the edited HTML.
        assertEquals(CollegeWebAtivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(page(preview.getStringExtra("college_url")).contains("<p>new</p><img src=\"" + image));
        // main_rb3 is the save that writes the article back and closes the editor.
        click(editor, R.id.main_rb3);
        savePage(web, "<p>new</p><img src=\"" + image + "\">");
        Screens.waitFor(editor::isFinishing);
        // The server's copy must carry the new title and the uploaded picture's address.
        JSONObject saved = new JSONObject(Screens.get(user, "/ebrand/oneArticle?id=" + id))
                .getJSONObject("data");
        assertEquals("new", saved.getString("title"));
        assertTrue(saved.getString("content").contains(image));
    }

    @Test
    public void theWebEditorShowsAnArticleWhosePageFinishedFirst() throws Exception {
        Server.User user = Screens.signIn("13640000104", "品牌0104");
        String id = oldArticle(user);
        // Only create() runs at first, so the page can report finished before the rest of the
        // lifecycle.
        ActivityController<WebEditArticleActivity> editor = Robolectric.buildActivity(WebEditArticleActivity.class,
                new Intent().putExtra("brand_article_id", id)).create();
        WebView web = editor.get().findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The remaining lifecycle steps run after the page has finished, and the editor must still
        // push the article body.
        editor.start().postCreate(null).resume().visible();
        assertEquals("javascript:androidSetContent(\"old\")", nextPageCall(web, "androidSetContent"));
    }

    @Test
    public void anArticleEditedInTheNativeEditorKeepsTheCoverPickedForIt() throws Exception {
        Server.User user = Screens.signIn("13640000105", "品牌0105");
        String id = oldArticle(user);
        EditArticleRichActivity editor = Robolectric.buildActivity(EditArticleRichActivity.class,
                new Intent().putExtra("brand_article_id", id)).setup().get();
        EditText title = editor.findViewById(R.id.et_new_article_title);
        Screens.waitFor(() -> title.getText().toString().equals("old"));
        // Picks a picture for the cover image view through the shared helper.
        Screens.pickPicture(editor, R.id.iv_new_article_icon);
        click(editor, R.id.main_rb3);
        Screens.waitFor(editor::isFinishing);
        // The saved thumb must be an http address that serves content, that is, the picked cover
        // was uploaded and kept.
        String thumb = new JSONObject(Screens.get(user, "/ebrand/oneArticle?id=" + id)).getJSONObject("data").getString("thumb");
        assertTrue(thumb, thumb.startsWith("http") && !page(thumb).isEmpty());
    }

    @Test
    public void anArticleThatFailedToLoadIsStillSavedFromItsEditors() throws Exception {
        Server.User user = Screens.signIn("13640000106", "品牌0106");
        // a library article that is gone: what was typed is kept as a new article
        WebArticleLibraryEditActivity library = Robolectric.buildActivity(WebArticleLibraryEditActivity.class,
                new Intent().putExtra("brand_article_id", "0")).setup().get();
        ((EditText) library.findViewById(R.id.et_new_article_title)).setText("新品上市");
        pickColumn(library, 0);
        // For the library editor, savePage alone ends in a saved article, with no save button
        // pressed first.
        savePage(library.findViewById(R.id.web_view), "<p>新品</p>");
        Screens.waitFor(library::isFinishing);
        assertTrue(Screens.get(user, "/ebrand/article").contains("新品上市"));

        // an article of the user's that is gone: the server's answer shows
        EditArticleRichActivity editor = Robolectric.buildActivity(EditArticleRichActivity.class,
                new Intent().putExtra("brand_article_id", "0")).setup().get();
        ((EditText) editor.findViewById(R.id.et_new_article_title)).setText("新品上市");
        // Id "0" names no article of the user; saving must still reach the server, whose message
        // appears as the latest toast.
        pickColumn(editor, 0);
        click(editor, R.id.main_rb3);
        Screens.waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theNativeEditorSavesItsBodyAsHtml() throws Exception {
        Server.User user = Screens.signIn("13640000103", "品牌0103");
        // The second category (index 1) is used, and its id string is parsed to the int that the
        // h5_sortId extra carries.
        String column = new JSONObject(Screens.get(user, "/ebrand/category"))
                .getJSONArray("data").getJSONObject(1).getString("id");
        BrandNewAricleAddActivity editor = Robolectric.buildActivity(BrandNewAricleAddActivity.class,
                new Intent().putExtra("h5_sortId", Integer.parseInt(column))).setup().get();
        TextView columnName = editor.findViewById(R.id.tv_new_article_classify);
        // The column label is filled from the server, and the name it shows comes from that
        // category.
        Screens.waitFor(() -> columnName.getText().toString().equals("IT互联网"));
        ((EditText) editor.findViewById(R.id.et_new_article_title)).setText("招聘");
        RichTextEditor body = editor.findViewById(R.id.richText);
        body.setText("诚聘工程师");
        // Selecting offsets 0 to 2 covers the first two characters, and bold must wrap exactly
        // them in <b> in the saved HTML.
        body.setSelection(0, 2);
        click(editor, R.id.img_bold);
        click(editor, R.id.main_rb3);
        Screens.waitFor(editor::isFinishing);
        // The first entry of the user's article list is read and its url fetched to check the
        // stored body.
        JSONObject saved = new JSONObject(Screens.get(user, "/ebrand/article"))
                .getJSONArray("data").getJSONObject(0);
        assertEquals("招聘", saved.getString("title"));
        assertTrue(page(saved.getString("url")).contains("<b>诚聘</b>工程师"));
    }

    @Test
    public void theSpansTheEditorWritesComeBackFromTheirHtml() {
        // Needs no server: a plain Activity only supplies the context the editor is built in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RichTextEditor editor = new RichTextEditor(activity);
        editor.setText("加粗 红色 大字 下划线\n次行");
        // In the text, offsets 0–2, 3–5, 6–8 and 9–12 are the four words split by spaces, and the
        // line break sits at 12. Each selection styles one word.
        editor.setSelection(0, 2);
        editor.bold(true);
        editor.setSelection(3, 5);
        editor.richColor4(true);
        editor.setSelection(6, 8);
        editor.textSize1(true);
        editor.setSelection(9, 12);
        editor.underline(true);
        // Putting the caret at the end (length 15) makes the image follow the second line.
        editor.setSelection(editor.length());
        editor.insertImageByURL("http://oss1.app.example/a.jpg");
        String html = (String) editor.getRichEditData().get("text");
        // The line break comes out as <br>, and each style keeps its own tag, with colour as font
        // and size as a styled span.
        assertEquals("<b>加粗</b> <font color=\"#F75B47\">红色</font> <span style=\"font-size:24px;\">大字</span> "
                + "<u>下划线</u><br>次行<img src=\"http://oss1.app.example/a.jpg\" />", html);
        RichTextEditor again = new RichTextEditor(activity);
        // Parsing the produced HTML into a second editor must give back the very same string.
        again.insertHTML(html);
        assertEquals(html, again.getRichEditData().get("text"));
        // Offsets 3–5 cover the coloured word again in the rebuilt editor.
        again.setSelection(3, 5);
        assertTrue(again.contains(18) && !again.contains(1));
    }
}
