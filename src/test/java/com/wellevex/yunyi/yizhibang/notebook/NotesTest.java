/*
 * Tests notes against the server package's NotebookApi. Each test signs in with a fresh phone
 * number, seeds data by posting to the API, opens MyNotebookActivtiy and drives it through the
 * Screens helpers. Results are checked both on screen and in NotebookApi's stored diaries and
 * groups. Loads finish asynchronously, so steps wait on conditions rather than asserting at once.
 * titles reads the note list, and pickGroup switches the list to another group through the
 * grouping popup.
 */
package com.wellevex.yunyi.yizhibang.notebook;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.extend.article.ManageGroupBean;
import com.wellevex.yunyi.yizhibang.my.MyNotebookActivtiy;
import com.wellevex.yunyi.yizhibang.myNotebook.ChooseGroupActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.manageGroup.NoteBookManageGroup;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.SearchNotebookAcitivity;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.activity.NoteModifyRichActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.activity.NoteNewRichAcitity;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.activity.ShowNotebookWebActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.bean.NoteDiaryBean;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import server.NotebookApi;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notes: new, listed by group, shown, modified into another group, searched, deleted; their groups. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Reads the ListView inside the PullToRefreshListView and keeps only NoteDiaryBean items, so
     * header rows drop out. The titles come back in list order.
     */
    static List<String> titles(MyNotebookActivtiy notebook) {
        ListView list = ((PullToRefreshListView) notebook.findViewById(R.id.lv_note)).getRefreshableView();
        return Notebook.items(list, NoteDiaryBean.class).stream().map(b -> b.title).collect(Collectors.toList());
    }

    /** Picks a group in the notebook's group popup (the first row manages them). */
    static void pickGroup(MyNotebookActivtiy notebook, int row) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Screens.click(notebook.findViewById(R.id.notebook_grouping_btn));
        // The popup appears asynchronously, so its list is read only once the latest popup window
        // is showing.
        Screens.waitFor(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        ListView groups = app.getLatestPopupWindow().getContentView().findViewById(R.id.popup_group_lists);
        // In the first test, row 2 is the group 工作, as the later group-name assertion shows.
        groups.performItemClick(null, row, row);
    }

    @Test
    public void aNewNoteIsListedShownAndModifiedIntoAnotherGroup() throws Exception {
        Screens.signIn("13650000001", "记事人");
        // The server returns the new group's id in data. It is kept so the final assertion can
        // compare it with the moved note's catid.
        String work = Screens.post(ApiInterface.DIARY_ADDCATEGORY, "name", "工作").getString("data");
        // The controller is kept so the test can pause and resume the notebook, which makes it
        // load its list again.
        ActivityController<MyNotebookActivtiy> controller = Robolectric.buildActivity(MyNotebookActivtiy.class).setup();
        MyNotebookActivtiy notebook = controller.get();

        Screens.click(notebook.findViewById(R.id.new_notebook));
        NoteNewRichAcitity editor = Screens.next(notebook, NoteNewRichAcitity.class);
        ((EditText) editor.findViewById(R.id.et_name)).setText("周会纪要");
        NoteNewRichAcitity.JsInteration page = Screens.control(editor);
        // The content callback runs on the bridge thread, as a page's JavaScript call would. The
        // test then waits for the editor to finish.
        Screens.onBridgeThread(() -> { page.onGetContent("<p>定目标</p>"); return null; });
        Screens.waitFor(editor::isFinishing);
        // Pausing and resuming makes the notebook reload, so the new note appears without a manual
        // refresh.
        controller.pause().resume();
        Screens.waitFor(() -> titles(notebook).equals(List.of("周会纪要")));
        // A pull-down refresh must still give exactly one note, not a duplicate.
        Screens.pullDown(notebook.findViewById(R.id.lv_note));
        Screens.waitFor(() -> titles(notebook).equals(List.of("周会纪要")));

        ((PullToRefreshListView) notebook.findViewById(R.id.lv_note)).getRefreshableView().performItemClick(null, 2, 2);
        // Opening with the page already finished lets the note body be written into the WebView
        // once the server answers.
        ShowNotebookWebActivity show = Notebook.openLoaded(notebook, ShowNotebookWebActivity.class, R.id.notebook_content);
        Screens.waitFor(() -> ((TextView) show.findViewById(R.id.title_name)).getText().toString().equals("周会纪要"));
        String written = shadowOf((WebView) show.findViewById(R.id.notebook_content)).getLastLoadedUrl();
        // The body reaches the page as a javascript: URL that calls writeHtmlLater with the saved
        // HTML.
        assertTrue(written, written.startsWith("javascript:writeHtmlLater(") && written.contains("定目标"));
        assertEquals("分组：默认分组", ((TextView) show.findViewById(R.id.new_notebook_group_name)).getText().toString());

        Screens.click(show.findViewById(R.id.modify_btn));
        NoteModifyRichActivity modify = Screens.next(show, NoteModifyRichActivity.class);
        assertEquals("周会纪要", ((EditText) modify.findViewById(R.id.et_name)).getText().toString());
        // On this screen the button with this id opens ChooseGroupActivity.
        Screens.click(modify.findViewById(R.id.remind_time_btn));
        ChooseGroupActivity choose = Screens.next(modify, ChooseGroupActivity.class);
        ListView groups = choose.findViewById(R.id.extend_group_lists);
        // The chooser lists two groups: the default group and 工作.
        Screens.waitFor(() -> groups.getCount() == 2);
        groups.performItemClick(null, 1, 1);
        // Robolectric does not deliver activity results by itself. receiveResult hands the
        // chooser's result code and intent back to the modify screen.
        shadowOf(modify).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("分组：工作", ((TextView) modify.findViewById(R.id.new_notebook_group_name)).getText().toString());
        ((EditText) modify.findViewById(R.id.et_name)).setText("周会纪要（定稿）");
        // Unlike the new-note editor, this callback is called directly on the test thread.
        Screens.<NoteModifyRichActivity.JsInteration>control(modify).onGetContent("<p>定稿</p>");
        Screens.waitFor(modify::isFinishing);

        controller.pause().resume();
        // After the move the default group holds no notes, so the list becomes empty.
        Screens.waitFor(() -> titles(notebook).isEmpty());
        pickGroup(notebook, 2);
        Screens.waitFor(() -> titles(notebook).equals(List.of("周会纪要（定稿）")));
        assertEquals("分组：工作", ((TextView) notebook.findViewById(R.id.tv_group_name)).getText().toString());
        // catid is compared as a string because the server returned the group id as a string.
        assertEquals(work, String.valueOf(NotebookApi.DIARIES.stream().filter(d -> d.title.equals("周会纪要（定稿）")).findFirst().get().catid));
    }

    @Test
    public void aSearchOpensTheNoteFoundAndALongPressDeletesOne() throws Exception {
        Screens.signIn("13650000002", "记事人");
        // Three notes go into group 0. 预算 is in one title and in the other note's content only,
        // and the search below finds both.
        Screens.post(ApiInterface.DIARY_ADD, "title", "预算草案", "catid", "0", "content", "<p>三季度</p>");
        Screens.post(ApiInterface.DIARY_ADD, "title", "客户回访", "catid", "0", "content", "<p>提到预算</p>");
        Screens.post(ApiInterface.DIARY_ADD, "title", "读书笔记", "catid", "0", "content", "");
        MyNotebookActivtiy notebook = Robolectric.buildActivity(MyNotebookActivtiy.class).setup().get();
        Screens.waitFor(() -> titles(notebook).size() == 3);

        Screens.click(notebook.findViewById(R.id.search_notebook));
        SearchNotebookAcitivity search = Screens.next(notebook, SearchNotebookAcitivity.class);
        ((EditText) search.findViewById(R.id.aricle_library_search_content)).setText("预算");
        Screens.click(search.findViewById(R.id.aricle_library_search_btn));
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.search_lists)).getRefreshableView();
        Screens.waitFor(() -> Notebook.items(found, NoteDiaryBean.class).size() == 2);
        // Position 2 opens 预算草案, as the title check that follows confirms.
        found.performItemClick(null, 2, 2);
        ShowNotebookWebActivity show = Screens.next(search, ShowNotebookWebActivity.class);
        Screens.waitFor(() -> ((TextView) show.findViewById(R.id.title_name)).getText().toString().equals("预算草案"));

        ListView list = ((PullToRefreshListView) notebook.findViewById(R.id.lv_note)).getRefreshableView();
        // The long-click listener is called directly with a null view; position 3 is the note 客户回访
        // in this list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
        // The delete confirmation is the latest dialog, and btn_queren confirms it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.click(confirm.findViewById(R.id.btn_queren));
        Screens.waitFor(() -> NotebookApi.DIARIES.stream().noneMatch(d -> d.title.equals("客户回访")));
        // After the delete the list holds the two remaining notes in this order.
        assertEquals(List.of("读书笔记", "预算草案"), titles(notebook));
    }

    @Test
    public void groupsAreMadeRenamedAndDeletedInTheGroupManager() throws Exception {
        Server.User user = Screens.signIn("13650000003", "记事人");
        MyNotebookActivtiy notebook = Robolectric.buildActivity(MyNotebookActivtiy.class).setup().get();
        pickGroup(notebook, 0);
        NoteBookManageGroup manage = Screens.next(notebook, NoteBookManageGroup.class);
        ListView list = manage.findViewById(R.id.extend_group_lists);
        // A new user starts with one group.
        Screens.waitFor(() -> list.getCount() == 1);

        Screens.click(manage.findViewById(R.id.manage_add_btn));
        // The add button opens a dialog, and typeInDialog enters the new group's name into it.
        Screens.typeInDialog("客户");
        Screens.waitFor(() -> list.getCount() == 2);
        // A row is selected first so the rename and delete buttons act on it.
        list.performItemClick(null, 1, 1);
        Screens.click(manage.findViewById(R.id.manage_group_alter_btn));
        Screens.typeInDialog("重要客户");
        // NotebookApi.groups holds the server-side groups in order; index 1 is the group just
        // added.
        Screens.waitFor(() -> NotebookApi.groups(user).get(1).name.equals("重要客户"));
        assertEquals("重要客户", ((ManageGroupBean) list.getItemAtPosition(1)).groupName);

        Screens.click(manage.findViewById(R.id.manage_group_delete_btn));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren));
        Screens.waitFor(() -> list.getCount() == 1);
        // Deleting leaves only the user's first group.
        assertEquals(1, NotebookApi.groups(user).size());
    }
}
