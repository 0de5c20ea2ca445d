package com.wellevex.yunyi.yizhibang.people;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.add.AddContactActivity;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailActivity;
import com.wellevex.yunyi.yizhibang.people.contact.PeopleContactsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.PeopleApi;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: a contact's card, its remark, moving it to another group and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

    @Test
    public void detailShowsTheCardAndKeepsRemarkMoveAndDeleteAtServerAndList() throws Exception {
        Server.User me = PeopleTab.signIn("13600000201", "张三");
        Server.User li = PeopleTab.contact(me, "13600000202", "李四", "四方公司", 0);
        li.position = "经理";
        PeopleTab.contact(me, "13600000203", "王五", null, 0);
        MainActivity main = PeopleTab.peopleTab();
        ExpandableListView list = PeopleTab.find(main.getWindow().getDecorView(), View.NO_ID, ExpandableListView.class);
        Screens.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1 && list.getExpandableListAdapter().getChildrenCount(0) == 2);
        list.performItemClick(null, 1, 0);
        ContactDetailActivity detail = Screens.next(main, ContactDetailActivity.class);
        Screens.waitFor(() -> "李四".equals(text(detail, R.id.tv_contact_detail_name)));
        assertEquals("四方公司", ((ContactItemView) detail.findViewById(R.id.miv_contact_detail_company)).getContent());
        assertEquals("经理", ((ContactItemView) detail.findViewById(R.id.miv_contact_detail_job)).getContent());

        // remark: kept at the server, in the local store and in the list's row
        detail.findViewById(R.id.iv_contact_detail_more).performClick();
        PeopleTab.clickInPopup(R.id.pop_contact_detail_comment);
        PeopleTab.typeInDialog("老同学");
        Screens.waitFor(() -> "(备注：老同学)".equals(text(detail, R.id.tv_contact_detail_comment)));
        assertEquals("老同学", PeopleApi.book(me).contacts.get(li.id).remark);
        PeopleTab.deliverChanges();
        assertEquals("老同学", ((PeopleContactsBean) list.getExpandableListAdapter().getChild(0, 0)).remark);

        // move to a new group through the group list
        int customers = PeopleApi.addGroup(me, "客户");
        detail.findViewById(R.id.iv_contact_detail_more).performClick();
        PeopleTab.clickInPopup(R.id.pop_contact_detail_move);
        AddContactActivity groups = Screens.next(detail, AddContactActivity.class);
        ListView groupList = groups.findViewById(R.id.extend_group_lists);
        Screens.waitFor(() -> groupList.getAdapter() != null && groupList.getAdapter().getCount() == 2);
        groupList.performItemClick(null, 1, 1);
        Screens.waitFor(groups::isFinishing);
        assertEquals(customers, PeopleApi.book(me).contacts.get(li.id).gid);
        PeopleTab.deliverChanges();
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        // delete: gone at the server and from the list
        detail.findViewById(R.id.iv_contact_detail_more).performClick();
        PeopleTab.clickInPopup(R.id.pop_contact_detail_cancel);
        Screens.waitFor(detail::isFinishing);
        assertFalse(PeopleApi.book(me).contacts.containsKey(li.id));
        assertTrue(PeopleApi.book(me).contacts.size() == 1);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
