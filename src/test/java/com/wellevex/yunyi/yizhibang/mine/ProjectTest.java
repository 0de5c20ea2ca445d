/*
 * Robolectric tests drive the project manager opened from the mine tab: adding a project from a
 * web article, putting it on, viewing its regions, editing it, taking it off and deleting it, plus
 * saving one that failed to load. manager returns the activity's controller, so tests can cycle
 * its lifecycle to make the list load again. sendFromPage reaches the editor's private page bridge
 * by reflection and calls onSaveContent as the page script would. addProject posts a project
 * straight to the server. firstRow returns null for an empty list, so the waits can compare
 * against constants.
 */
package com.wellevex.yunyi.yizhibang.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.my.projectmanager.ProjectManagerActivity;
import com.wellevex.yunyi.yizhibang.my.projectmanager.activity.ProjectAddRichActivity;
import com.wellevex.yunyi.yizhibang.my.projectmanager.activity.ProjectModifyRichActivity;
import com.wellevex.yunyi.yizhibang.my.projectmanager.activity.ProjectNewActivity;
import com.wellevex.yunyi.yizhibang.my.projectmanager.activity.ProjectReadingActivity;
import com.wellevex.yunyi.yizhibang.my.projectmanager.activity.ToViewRegionsActivity;
import com.wellevex.yunyi.yizhibang.people.project.ProjectMoreActivity;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.Server;

import static android.os.Looper.getMainLooper;
import static com.wellevex.yunyi.yizhibang.Screens.adapter;
import static com.wellevex.yunyi.yizhibang.Screens.click;
import static com.wellevex.yunyi.yizhibang.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The project manager: a project from a web article, put on, its regions, edited, taken off, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest {

    /** The project manager as the mine tab opens it, with its controller to come back to it. */
    private ActivityController<ProjectManagerActivity> manager(MainActivity main) throws Exception {
        // The started activity is not built by Robolectric, so it is set up from the intent the
        // mine tab fired.
        click(main, R.id.miv_mine_project);
        return Robolectric.buildActivity(ProjectManagerActivity.class, Screens.nextIntent(main)).setup();
    }

    private ListView list(Activity manager) {
        return ((PullToRefreshListView) manager.findViewById(R.id.lv_project_manager_list)).getRefreshableView();
    }

    /** A text of the list's first row, null while the list is empty. */
    private String firstRow(ListView list, int id) {
        // Null on an empty list lets callers write "x".equals(firstRow(...)) inside waits without
        // a NullPointerException.
        return adapter(list).getCount() == 0 ? null : text(adapter(list).getView(0, null, list), id);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The page's editor hands its html to the screen's bridge, as the page script does. */
    private void saveFromPage(Activity editor, String html) throws Exception {
        sendFromPage(editor, html);
        Screens.waitFor(editor::isFinishing);
    }

    private void sendFromPage(Activity editor, String html) throws Exception {
        click(editor, R.id.main_rb3);
        // getDeclaredField sees only fields declared on the runtime class itself, so the bridge
        // field must be declared there and not inherited.
        Field bridge = editor.getClass().getDeclaredField("mJsInteration");
        bridge.setAccessible(true);
        Object control = bridge.get(editor);
        // The bridge's public onSaveContent(String) is looked up on its runtime class and called
        // with the HTML.
        control.getClass().getMethod("onSaveContent", String.class).invoke(control, html);
    }

    /** A project kept at the stand-in, as the editor saves one; answers its id. */
    private String addProject(Server.User user, String name) throws Exception {
        // The apikey header makes the server treat the request as coming from this user.
        HttpURLConnection connection = (HttpURLConnection) new URL(Server.HOST + "/project/add").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("apikey", user.apikey);
        // Only the name is URL-encoded; category 12 and body "c" are fixed and are checked again
        // after editing.
        String form = "name=" + URLEncoder.encode(name, "UTF-8") + "&description=d&catid=12&content=c"
                + "&whose=w&phone=13600000000&thumb=";
        // With output enabled, writing the form makes HttpURLConnection send a POST.
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // The whole answer is read, and its "data" field is the new project's id.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("data");
    }

    private void longClickRow(ListView list, int dialogButton) throws Exception {
        // The long-click listener is called directly for position 1 with a null view, and the
        // named button of the dialog it opens is then pressed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        MineScreens.clickInDialogs(dialogButton);
    }

    @Test
    public void projectFromAWebArticleIsSavedAndListed() throws Exception {
        Server.User[] user = new Server.User[1];
        MainActivity main = MineScreens.mineTab(user, "13660000061", "何军");
        ActivityController<ProjectManagerActivity> controller = manager(main);
        ProjectManagerActivity manager = controller.get();
        // A new account has no projects, so the empty marker must show first.
        Screens.waitFor(() -> manager.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);

        // The floating add button is a private field, reached by reflection.
        Field fab = ProjectManagerActivity.class.getDeclaredField("rightLowerButton");
        fab.setAccessible(true);
        ((View) fab.get(manager)).performClick();
        ProjectNewActivity link = Screens.next(manager, ProjectNewActivity.class);
        // The link is a help page on the same server, and the editor takes its title from that
        // page.
        type(link, R.id.new_aricle_editor, Server.HOST + "/help/detail?id=4");
        click(link, R.id.btn_extend_new_article_ok);
        ProjectAddRichActivity editor = Screens.next(link, ProjectAddRichActivity.class);
        assertEquals("什么是易币？", ((TextView) editor.findViewById(R.id.add_project_title)).getText().toString());
        type(editor, R.id.et_new_project_user, "何军");
        type(editor, R.id.et_new_project_user_phone, "13660000061");
        click(editor, R.id.tv_new_project_classify);
        Intent classify = Screens.nextIntent(editor);
        assertEquals(ProjectMoreActivity.class.getName(), classify.getComponent().getClassName());
        // The category screen's answer is played back with result code 1023 and group id "12".
        shadowOf(editor).receiveResult(classify, 1023, new Intent().putExtra("project_group_id", "12"));
        saveFromPage(editor, "<p>易币用于投放项目</p>");

        // Taking the manager through pause, stop, restart and resume, as on returning to it, makes
        // the list show the saved project.
        controller.pause().stop().restart().resume();
        ListView list = list(manager);
        Screens.waitFor(() -> list.getAdapter() != null && adapter(list).getCount() == 1);
        View row = adapter(list).getView(0, null, list);
        assertEquals("什么是易币？", text(row, R.id.tv_item_project_manager_title));
        assertEquals("未投放", text(row, R.id.tv_item_project_manager_publish));
    }

    @Test
    public void projectIsPutOnEditedTakenOffAndDeleted() throws Exception {
        Server.User[] user = new Server.User[1];
        MainActivity main = MineScreens.mineTab(user, "13660000062", "许静");
        addProject(user[0], "社区团购");
        // The account starts with 10 易币, so that the cost of putting the project on can be read
        // off afterwards.
        user[0].ecurrency = 10;
        ActivityController<ProjectManagerActivity> controller = manager(main);
        ProjectManagerActivity manager = controller.get();
        ListView list = list(manager);
        Screens.waitFor(() -> list.getAdapter() != null && adapter(list).getCount() == 1);

        // put on in two cities of 广东 from the reading screen: 4 易币
        list.performItemClick(null, 1, 1);
        ProjectReadingActivity reading = Screens.next(manager, ProjectReadingActivity.class);
        click(reading, R.id.extend_article_publish_btn);
        Screens.clickInPopup(R.id.pop_contact_detail_share);
        Intent cities = Screens.nextIntent(reading);
        // City and province ids are parallel arrays, one province entry per city, and are returned
        // with result code 304.
        shadowOf(reading).receiveResult(cities, 304,
                new Intent().putExtra("city", new int[]{4401, 4403}).putExtra("province_id", new int[]{44, 44}));
        MineScreens.clickInDialogs(R.id.btn_queren);
        Screens.waitFor(reading::isFinishing);
        // From 10 to 6 means putting the project on in these two cities took 4.
        assertEquals(6, user[0].ecurrency);

        controller.pause().stop().restart().resume();
        Screens.waitFor(() -> "投放中".equals(firstRow(list, R.id.tv_item_project_manager_publish)));
        list.performItemClick(null, 1, 1);
        reading = Screens.next(manager, ProjectReadingActivity.class);
        MineScreens.waitForLoading();
        click(reading, R.id.extend_article_publish_btn);
        // From the reading screen of a project that has been put on, this popup item opens the
        // screen of its regions.
        Screens.clickInPopup(R.id.pop_project_manager_detail_delete);
        ToViewRegionsActivity regions = Screens.next(reading, ToViewRegionsActivity.class);
        ListView rows = regions.findViewById(R.id.lv_regions);
        // Both cities are grouped under their province in a single row.
        assertEquals("广东省：广州市、深圳市", rows.getAdapter().getItem(0));

        // edited in the rich editor, and the list shows the new name
        longClickRow(list, R.id.dialog_edit);
        ProjectModifyRichActivity modify = Screens.next(manager, ProjectModifyRichActivity.class);
        TextView name = modify.findViewById(R.id.add_project_title);
        Screens.waitFor(() -> "社区团购".equals(name.getText().toString()));
        // the editor page reports it finished before its progress reaches 100
        WebView web = modify.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // After both callbacks, idling the looper runs the posted work, and the page receives the
        // body "c" that addProject stored.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(getMainLooper()).idle();
        assertEquals("javascript:androidSetContent(\"c\")", shadowOf(web).getLastLoadedUrl());
        name.setText("社区团购二期");
        saveFromPage(modify, "<p>二期招募团长</p>");
        controller.pause().stop().restart().resume();
        Screens.waitFor(() -> "社区团购二期".equals(firstRow(list, R.id.tv_item_project_manager_title)));
        // its category, not picked again, stays
        assertEquals("12", new JSONObject(Screens.get(user[0], "/project/my"))
                .getJSONArray("data").getJSONObject(0).getString("catid"));

        // The put-on item of the long-click dialog, once confirmed, takes the running project off
        // again.
        longClickRow(list, R.id.dialog_edit_put_on);
        MineScreens.clickInDialogs(R.id.btn_queren);
        Screens.waitFor(() -> "未投放".equals(firstRow(list, R.id.tv_item_project_manager_publish)));

        longClickRow(list, R.id.dialog_edit_delete);
        MineScreens.clickInDialogs(R.id.btn_queren);
        // The toast is checked for null first, since no toast may have been shown yet.
        Screens.waitFor(() -> MineScreens.toast() != null && MineScreens.toast().equals("删除成功"));
        controller.pause().stop().restart().resume();
        Screens.waitFor(() -> manager.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aProjectThatFailedToLoadIsStillSentFromItsEditor() throws Exception {
        Screens.signIn("13660000063", "林峰");
        // Project type 1 with id "0" names no project, so loading fails and a first toast appears.
        ProjectModifyRichActivity modify = Robolectric.buildActivity(ProjectModifyRichActivity.class,
                new Intent().putExtra("project_manager_type", 1).putExtra("article_id", "0")).setup().get();
        Screens.waitFor(() -> ShadowToast.shownToastCount() == 1);
        type(modify, R.id.add_project_title, "社区团购");
        type(modify, R.id.et_new_project_user, "林峰");
        type(modify, R.id.et_new_project_user_phone, "13660000063");
        sendFromPage(modify, "<p>招募团长</p>");
        // Sending still reaches the server, whose refusal shows as the second toast.
        Screens.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("该项目不存在", ShadowToast.getTextOfLatestToast());
    }
}
