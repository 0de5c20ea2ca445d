/*
 * Checks the people tab's contact list in its two modes. By group, the list shows the server's
 * groups, counts and rows, and fills ContactDao. It keeps one group open at a time, gains new
 * contacts on pull-to-refresh, and leaves closed groups closed when a provider insert is
 * delivered. By letter, the more menu switches to groups of pinyin initials with a side bar, and a
 * touch on the bar scrolls to a letter. The helpers build a header or child row from the adapter
 * and imitate a finger pulling the list down.
 */
package com.wellevex.yunyi.yizhibang.people;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.customView.SideBar;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailActivity;
import com.wellevex.yunyi.yizhibang.people.contact.Contacts2Bean;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PeopleApi;
import server.Server;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts of the people tab, by group and by pinyin initial, kept in the local store. */
@RunWith(RobolectricTestRunner.class)
public class ContactsListTest {

    @Test
    public void groupsListTheServersContactsAndPullToRefreshLoadsNewOnes() throws Exception {
        Server.User me = PeopleTab.signIn("13600000101", "张三");
        Server.User li = PeopleTab.contact(me, "13600000102", "李四", "四方公司", 0);
        PeopleTab.contact(me, "13600000103", "王五", null, 0);
        // 孙八 goes into a new group, 客户, so there are two groups and the default one holds 李四 and
        // 王五.
        PeopleTab.contact(me, "13600000105", "孙八", null, PeopleApi.addGroup(me, "客户"));
        View root = PeopleTab.peopleTab().getWindow().getDecorView();
        ExpandableListView list = PeopleTab.find(root, View.NO_ID, ExpandableListView.class);
        Screens.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2
                && list.getExpandableListAdapter().getChildrenCount(0) == 2);
        // The header row for group 0 is built from the adapter; the null check turns a missing
        // name view into a failed assertion instead of a NullPointerException.
        assertEquals("默认分组", child(list, -1).findViewById(R.id.contacts_group_name) == null ? null
                : ((TextView) child(list, -1).findViewById(R.id.contacts_group_name)).getText().toString());
        assertEquals("四方公司", ((TextView) child(list, 0).findViewById(R.id.tv_people_contacts_company)).getText().toString());
        // Only a shown view with the count id is read, and three contacts are counted across both
        // groups.
        assertEquals("您有3位联系人", Screens.find(root, TextView.class,
                view -> view.getId() == R.id.tv_contact_count && view.isShown()).getText().toString());
        ContactDao dao = new ContactDao(RuntimeEnvironment.getApplication());
        // The list writes contacts into ContactDao, and 李四's entry shows the store has been
        // filled.
        Screens.waitFor(() -> dao.isHaveContact(li.id));

        // a tap on the second group opens it, loads its contacts and closes the first
        list.performItemClick(null, 3, 0);
        Screens.waitFor(() -> list.isGroupExpanded(1) && list.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertFalse(list.isGroupExpanded(0));

        // 赵六 is added at the server after the list has loaded, so only the refresh can bring it
        // in.
        PeopleTab.contact(me, "13600000104", "赵六", null, PeopleApi.book(me).groups.get(1).id);
        pull(PeopleTab.find(root, R.id.elv_contact, PullToRefreshBase.class));
        Screens.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(1) == 2);

        // with every group closed, a contact kept from its card (the provider's insert) opens none
        list.performItemClick(null, 1, 0);
        Server.User zhou = PeopleTab.contact(me, "13600000106", "周七", null, 0);
        // Opening the card of a contact not yet stored inserts it through the provider.
        Robolectric.buildActivity(ContactDetailActivity.class, new Intent().putExtra("contact_id", zhou.id)).setup();
        Screens.waitFor(() -> dao.isHaveContact(zhou.id));
        // Delivering that insert note must not open either group.
        PeopleTab.deliverChanges();
        assertFalse(list.isGroupExpanded(0) || list.isGroupExpanded(1));
    }

    @Test
    public void lettersGroupContactsByPinyinAndTheSideBarJumpsToALetter() throws Exception {
        Server.User me = PeopleTab.signIn("13600000111", "张三");
        // Each name has its own pinyin initial, from A for 安娜 to Z for 周舟, so every letter group
        // holds one contact.
        String[] names = {"安娜", "白雪", "陈晨", "丁一", "鄂尔", "方芳", "高山", "胡海", "金玲", "孔明", "林立", "马力", "牛顿", "周舟"};
        for (int i = 0; i < names.length; i++) {
            // The phones run from 13600000120 to 13600000133.
            PeopleTab.contact(me, "136000001" + (20 + i), names[i], null, 0);
        }
        MainActivity main = PeopleTab.peopleTab();
        View root = main.getWindow().getDecorView();
        main.findViewById(R.id.iv_contact_people_more).performClick();
        Screens.clickInPopup(R.id.pop_btn_1); // the more menu switches to the letters
        Screens.waitFor(() -> PeopleTab.find(root, R.id.sidebar, SideBar.class) != null);
        SideBar sideBar = PeopleTab.find(root, R.id.sidebar, SideBar.class);
        ExpandableListView list = PeopleTab.find((View) sideBar.getParent(), View.NO_ID, ExpandableListView.class);
        // One letter group is expected for each name.
        Screens.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == names.length);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("A", ((Contacts2Bean) adapter.getGroup(0)).letter);
        assertEquals("Z", ((Contacts2Bean) adapter.getGroup(names.length - 1)).letter);
        assertEquals("周舟", ((Contacts2Bean.Contact2Data) adapter.getChild(names.length - 1, 0)).uname);
        // the first letter's row is one line, with its contact on screen under it
        shadowOf(getMainLooper()).idle();
        TextView first = Screens.find(list, TextView.class, view -> "安娜".contentEquals(view.getText()));
        int[] at = new int[2];
        first.getLocationInWindow(at);
        int[] listAt = new int[2];
        list.getLocationInWindow(listAt);
        // The bottom of the 安娜 row must fall within the list's bounds.
        assertTrue(at[1] + first.getHeight() <= listAt[1] + list.getHeight());

        // a touch on the side bar's "Z" (26th of 27 letters) brings the Z group to the top
        long now = SystemClock.uptimeMillis();
        // The y value is the middle of the 26th of 27 equal slots; for a bar 540 pixels tall that
        // is 540 × 25.5 / 27 = 510.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, sideBar.getHeight() * 25.5f / 27, 0));
        Screens.waitFor(() -> list.getFirstVisiblePosition() > 0);
        // The flat position of the Z group's header must be among the visible rows.
        int z = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(names.length - 1));
        assertTrue(z >= list.getFirstVisiblePosition() && z <= list.getLastVisiblePosition());
    }

    /** The row of a child of the first group, or the group row itself for -1. */
    private static View child(ExpandableListView list, int child) {
        // The row is built from the adapter with a null convertView, so it does not depend on what
        // the list has laid out.
        return child < 0 ? list.getExpandableListAdapter().getGroupView(0, true, null, list)
                : list.getExpandableListAdapter().getChildView(0, child, false, null, list);
    }

    /** Scrolls the list to its top, drags the pull-to-refresh view down and lets go, as a finger would. */
    static void pull(PullToRefreshBase<?> view) {
        ((AbsListView) view.getRefreshableView()).setSelection(0);
        // Idling lets the selection take effect before the drag starts.
        shadowOf(getMainLooper()).idle();
        Screens.pullDown(view);
    }
}
