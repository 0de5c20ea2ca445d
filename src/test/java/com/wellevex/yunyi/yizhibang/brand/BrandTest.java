/*
 * Exercises the micro brand screens under Robolectric against the test server's BrandApi and the
 * Screens helpers. The tests preview the brand site, set the logo and name, and refuse an empty
 * cropped avatar. They also open server columns, apply a template, rename a column and take a
 * library article into a column. Where a screen waits on another app, the test answers in its
 * place with receiveResult. Where it waits on its web page, it calls the page's "control" bridge
 * object by reflection, through callPage and savePage.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.bean.BrandCategoryBean;
import com.wellevex.yunyi.yizhibang.brand.activity.WebArticleLibraryEditActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleLibraryActivity;
import com.wellevex.yunyi.yizhibang.brand.bean.ModelData;
import com.wellevex.yunyi.yizhibang.camera.CropActivity;
import com.wellevex.yunyi.yizhibang.mine.MaterialTest;
import com.wellevex.yunyi.yizhibang.my.MyBrandActivity;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshExpandableListView;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import server.BrandApi;
import server.Server;

import static com.wellevex.yunyi.yizhibang.Screens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The micro brand from the mine tab: the brand page, base info, templates, columns and the article library. */
@RunWith(RobolectricTestRunner.class)
public class BrandTest {

    /** Clicks without running the looper on: the editor tests follow the page calls task by task. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void clickInDialog(int id) {
        // Acts on the most recently shown dialog, so call it straight after the click that opens
        // it.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void myBrandPreviewShowsTheSiteOfTheBrand() throws Exception {
        Server.User user = Screens.signIn("13640000001", "品牌0001");
        MyBrandActivity mine = Robolectric.buildActivity(MyBrandActivity.class).setup().get();
        // Waits until the screen has stored the brand's site address before pressing preview.
        Screens.waitFor(() -> PreferencesUtils.getString(mine, "brand_site_url") != null);
        click(mine, R.id.brand_micro_preview_btn);
        H5MyBrandActivity h5 = Screens.next(mine, H5MyBrandActivity.class);
        String url = shadowOf((WebView) h5.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(BrandApi.siteUrl(user.id), url);
        // page fetches the address, so this checks what the site serves, not only its address.
        assertTrue(page(url).contains("营销"));
    }

    @Test
    public void baseInfoKeepsTheLogoPickedInTheAlbumAndTheBrandName() throws Exception {
        Server.User user = Screens.signIn("13640000002", "品牌0002");
        BrandBaseInfoActivity info = Robolectric.buildActivity(BrandBaseInfoActivity.class).setup().get();
        click(info, R.id.tv_brand_base_info_logo);
        clickInDialog(R.id.dialog_edit_photo_album);
        // The picture holds just the text "logo", so the uploaded copy can be compared byte for
        // byte below.
        File picture = new File(info.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("logo".getBytes(StandardCharsets.UTF_8));
        }
        Intent pick = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the crop screen keeps the cropped picture under brand_logo_path and answers 4
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The test does the crop screen's work itself, storing the path under brand_logo_path
        // before answering.
        PreferencesUtils.putString(info, "brand_logo_path", crop.getStringExtra("path"));
        shadowOf(info).receiveResult(crop, 4, null);
        // The upload replaces the local path with the address of the uploaded file.
        Screens.waitFor(() -> PreferencesUtils.getString(info, "brand_logo_path").startsWith("http"));
        String logo = PreferencesUtils.getString(info, "brand_logo_path");
        assertEquals("logo", page(logo));

        click(info, R.id.tv_brand_base_info_brand);
        Screens.typeInDialog("易品");
        Screens.waitFor(() -> "易品".equals(PreferencesUtils.getString(info, "brand_name")));
        String basic = Screens.get(user, "/ebrand/basic");
        // The server's basic record must now hold both the new name and the uploaded logo address;
        // the message argument prints it on failure.
        assertTrue(basic, basic.contains("\"name\":\"易品\"") && basic.contains(logo));
    }

    @Test
    public void anAvatarFromTheCameraIsCroppedAndARefusedOneClosesTheDialog() throws Exception {
        Screens.signIn("13640000007", "品牌0007");
        BrandBaseInfoActivity info = Robolectric.buildActivity(BrandBaseInfoActivity.class).setup().get();
        // Gives the screen's MediaStore calls a provider to reach.
        Robolectric.buildContentProvider(MaterialTest.Pictures.class).create(MediaStore.AUTHORITY);
        click(info, R.id.rl_mine);
        clickInDialog(R.id.dialog_edit_photo_camera);
        // a camera that answers with an empty intent has written the photo to the file it was given
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // An empty file stands for a crop that produced no picture; answering 3 must bring the
        // "请选择头像" toast and close the dialog.
        File empty = new File(info.getCacheDir(), "empty.jpg");
        empty.createNewFile();
        PreferencesUtils.putString(info, "user_photo_path", empty.getPath());
        shadowOf(info).receiveResult(crop, 3, null);
        Screens.waitFor(() -> "请选择头像".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void brandColumnsComeFromTheServerAndOpenTheirArticles() throws Exception {
        Screens.signIn("13640000003", "品牌0003");
        MicroBrand2Activity brand = Robolectric.buildActivity(MicroBrand2Activity.class).setup().get();
        GridView grid = brand.findViewById(R.id.gv_micro_brand);
        Screens.waitFor(() -> grid.getAdapter() != null);
        // Six columns come from the server; item 1, the second, is the one titled IT互联网.
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        MicroBrandColumnActivity column = Screens.next(brand, MicroBrandColumnActivity.class);
        assertEquals("IT互联网", ((TextView) column.findViewById(R.id.tv_title)).getText().toString());
        ((ListView) column.findViewById(R.id.brand_editor_list)).performItemClick(null, 1, 1);
        ColumnArticleDetailActivity article = Screens.next(column, ColumnArticleDetailActivity.class);
        assertEquals("营销高手", ((TextView) article.findViewById(R.id.tv_article_detail_title)).getText().toString());
    }

    @Test
    public void aPickedTemplateIsAppliedToTheSite() throws Exception {
        Server.User user = Screens.signIn("13640000004", "品牌0004");
        SelectModelActivity models = Robolectric.buildActivity(SelectModelActivity.class).setup().get();
        ExpandableListView list = ((PullToRefreshExpandableListView) models.findViewById(R.id.elv_select_model_list))
                .getRefreshableView();
        Screens.waitFor(() -> list.getExpandableListAdapter() != null);
        // header, group J, 简约商务, 经典红
        assertEquals("经典红", ((ModelData) list.getExpandableListAdapter().getChild(0, 1)).name);
        // Flat position 3 is 经典红: the header is 0, group J is 1, 简约商务 is 2.
        list.performItemClick(new View(models), 3, 0);
        H5MyBrandActivityCopy site = Screens.next(models, H5MyBrandActivityCopy.class);
        WebView web = site.findViewById(R.id.web_view);
        Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(BrandApi.siteUrl(user.id), url);
        assertTrue(page(url).contains("模板：经典红"));
    }

    @Test
    public void aRenamedColumnIsKeptAndShown() throws Exception {
        Server.User user = Screens.signIn("13640000005", "品牌0005");
        BrandModeActivity columns = Robolectric.buildActivity(BrandModeActivity.class).setup().get();
        GridView grid = columns.findViewById(R.id.gv_micro_brand);
        Screens.waitFor(() -> grid.getAdapter() != null);
        grid.performItemClick(null, 0, 0);
        EditorModeActivity editor = Screens.next(columns, EditorModeActivity.class);
        ((EditText) editor.findViewById(R.id.tv_editor_mode_name)).setText("公司简介");
        click(editor, R.id.tv_ok);
        Screens.waitFor(editor::isFinishing);
        // The editor's result is handed back by hand, so the column grid updates as it would on
        // returning from the editor.
        shadowOf(columns).receiveResult(new Intent(columns, EditorModeActivity.class), shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
        assertEquals("公司简介", ((BrandCategoryBean.CategoryData) grid.getAdapter().getItem(0)).name);
        // The new name must also be kept on the server.
        assertTrue(Screens.get(user, "/ebrand/category").contains("公司简介"));
    }

    /** Calls a method of the bridge object the page sees as "control", as the page would. */
    static void callPage(WebView web, String method, String argument) throws Exception {
        Object control = shadowOf(web).getJavascriptInterface("control");
        // Found by reflection because the bridge object's class is not visible here; setAccessible
        // lets a non-public class's method be invoked.
        Method call = control.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(control, argument);
        Screens.waitFor(() -> true);
    }

    /** The page's answer to a save, which comes on a thread of the web view's own. */
    static void savePage(WebView web, String html) throws Exception {
        Object control = shadowOf(web).getJavascriptInterface("control");
        Method onSaveContent = control.getClass().getMethod("onSaveContent", String.class);
        onSaveContent.setAccessible(true);
        // onBridgeThread runs the call off the main thread, as the web view's own bridge would.
        Screens.onBridgeThread(() -> onSaveContent.invoke(control, html));
    }

    @Test
    public void aLibraryArticleOfAnIndustryTagIsTakenIntoAColumn() throws Exception {
        Server.User user = Screens.signIn("13640000006", "品牌0006");
        ArticleLibraryActivity library = Robolectric.buildActivity(ArticleLibraryActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) library.findViewById(R.id.artivle_library_lists)).getRefreshableView();
        // Four articles show before any tag is picked.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // the industry's tags, then the articles of the tag picked
        ClassifyListActivity tags = Robolectric.buildActivity(ClassifyListActivity.class,
                new Intent().putExtra("select_model_id", 1)).setup().get();
        ExpandableListView tagList = tags.findViewById(R.id.elv_select_model_list);
        Screens.waitFor(() -> tagList.getExpandableListAdapter() != null);
        assertEquals(2, tagList.getExpandableListAdapter().getGroupCount());
        // Flat position 3 picks the tag 营销技巧; the screen answers with result code 111.
        tagList.performItemClick(new View(tags), 3, 0);
        assertEquals(111, shadowOf(tags).getResultCode());
        // The test adds the group name itself before handing the result to the library.
        Intent picked = shadowOf(tags).getResultIntent().putExtra("classify_group_name", "营销");
        assertEquals("营销技巧", picked.getStringExtra("classify_tag_name"));
        click(library, R.id.aricle_select_model);
        // The picked tag narrows the list from four articles to two.
        shadowOf(library).receiveResult(shadowOf(library).getNextStartedActivity(), 111, picked);
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(null, 1, 0);
        WebArticleLibraryEditActivity editor = Screens.next(library, WebArticleLibraryEditActivity.class);
        EditText title = editor.findViewById(R.id.et_new_article_title);
        Screens.waitFor(() -> title.getText().length() > 0);
        WebView web = editor.findViewById(R.id.web_view);
        // Finishing the page by hand is what makes the editor push the article into it through
        // androidSetContent.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:androidSetContent("));
        EditorTest.pickColumn(editor, 2);
        click(editor, R.id.main_rb3);
        // Saving only asks the page for its content; savePage plays the page's answer.
        assertEquals("javascript:androidSaveContent()", shadowOf(web).getLastLoadedUrl());
        savePage(web, "<p>误区一：只重产品，不重客户。</p>");
        Screens.waitFor(editor::isFinishing);
        String mine = Screens.get(user, "/ebrand/article");
        // The saved article must carry the library article's title and the category of the column
        // picked.
        assertTrue(mine, mine.contains("营销的十个误区") && mine.contains("\"category\":\"服务业\""));
    }
}
