/*
 * Drives the group manager, which is opened from the people tab's more menu. It adds, renames and
 * deletes a group, checking each step in the server's book. When the manager hands back its
 * result, the tab's list is rebuilt. The second test shows that a blank name only raises a toast
 * and sends nothing.
 */
package com.wellevex.yunyi.yizhibang.people;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactGroupBean;
import com.wellevex.yunyi.yizhibang.people.contact.ContactGroupMangerActivity;
import com.wellevex.yunyi.yizhibang.people.contact.PeopleContactsGroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PeopleApi;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Contact groups made, renamed and deleted from the people tab's group manager. */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupsTest {

    @Test
    public void groupsAreAddedRenamedAndDeletedAtTheServerAndTheListFollows() throws Exception {
        Server.User me = PeopleTab.signIn("13600000301", "张三");
        PeopleTab.contact(me, "13600000302", "李四", null, 0);
        MainActivity main = PeopleTab.peopleTab();
        main.findViewById(R.id.iv_contact_people_more).performClick();
        Screens.clickInPopup(R.id.pop_btn_3);
        // The intent is only peeked, so Screens.next can open the manager from it while the test
        // keeps it to answer with a result later.
        Intent started = shadowOf(main).peekNextStartedActivity();
        ContactGroupMangerActivity manager = Screens.next(main, ContactGroupMangerActivity.class);
        ListView groups = manager.findViewById(R.id.extend_group_lists);
        // At the start only the default group is listed.
        Screens.waitFor(() -> groups.getAdapter().getCount() == 1);

        manager.findViewById(R.id.manage_add_btn).performClick();
        Screens.typeInDialog("同事");
        Screens.waitFor(() -> groups.getAdapter().getCount() == 2);
        // The new group comes after the default one, at index 1.
        assertEquals("同事", PeopleApi.book(me).groups.get(1).name);

        // Row 1 is tapped first, and the rename button then acts on that group.
        groups.performItemClick(null, 1, 1);
        manager.findViewById(R.id.manage_group_alter_btn).performClick();
        Screens.typeInDialog("同学");
        Screens.waitFor(() -> "同学".equals(((ContactGroupBean) groups.getAdapter().getItem(1)).groupName));
        assertEquals("同学", PeopleApi.book(me).groups.get(1).name);

        // the people tab's list is built again from the groups the manager left
        shadowOf(main).receiveResult(started, 506, null);
        ExpandableListView list = PeopleTab.find(main.getWindow().getDecorView(), View.NO_ID, ExpandableListView.class);
        // After the rebuild there are two groups, with the renamed one second.
        Screens.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("同学", ((PeopleContactsGroupBean) list.getExpandableListAdapter().getGroup(1)).groupName);

        // The group is tapped again before deleting; the delete asks first, and btn_queren
        // confirms it.
        groups.performItemClick(null, 1, 1);
        manager.findViewById(R.id.manage_group_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
        Screens.waitFor(() -> groups.getAdapter().getCount() == 1);
        // Only the default group is left at the server.
        assertEquals(1, PeopleApi.book(me).groups.size());
    }

    @Test
    public void aGroupWithoutANameIsNotSent() throws Exception {
        Server.User me = PeopleTab.signIn("13600000311", "张三");
        // The manager is started directly with jump_group 0 instead of through the tab's menu.
        ContactGroupMangerActivity manager = org.robolectric.Robolectric.buildActivity(ContactGroupMangerActivity.class,
                new Intent().putExtra("jump_group", 0)).setup().get();
        manager.findViewById(R.id.manage_add_btn).performClick();
        // A name of spaces counts as empty: the toast shows and the book keeps its single group.
        Screens.typeInDialog("  ");
        assertEquals("请输入新分组名", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PeopleApi.book(me).groups.size());
    }
}
