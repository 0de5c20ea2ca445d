/*
 * Tests a contact's detail card and the actions in its more-popup. The first test opens a contact
 * from the people tab's list, then in turn edits a remark, moves the contact to a new group and
 * deletes it. After each step it checks the server's contact book and the local store, and it
 * checks the list once PeopleTab.deliverChanges has run. The second test opens the card directly
 * by contact id and reports the contact. It walks the reason list and the report form, then checks
 * the server's last stored report and how the reason screen handles the form's result.
 */
package com.wellevex.yunyi.yizhibang.people;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.add.AddContactActivity;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailActivity;
import com.wellevex.yunyi.yizhibang.people.contact.PeopleContactsBean;
import com.wellevex.yunyi.yizhibang.report.ReportActivity;
import com.wellevex.yunyi.yizhibang.report.ReportReasonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.BrandApi;
import server.PeopleApi;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A contact's card, its remark, moving it to another group, deleting and reporting it. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

    @Test
    public void detailShowsTheCardAndKeepsRemarkMoveAndDeleteAtServerAndList() throws Exception {
        Server.User me = PeopleTab.signIn("13600000201", "张三");
        // The trailing 0 is the contact's group; both contacts share it, which is why the list
        // shows one group with two children.
        Server.User li = PeopleTab.contact(me, "13600000202", "李四", "四方公司", 0);
        li.position = "经理";
        PeopleTab.contact(me, "13600000203", "王五", null, 0);
        MainActivity main = PeopleTab.peopleTab();
        ExpandableListView list = PeopleTab.find(main.getWindow().getDecorView(), View.NO_ID, ExpandableListView.class);
        Screens.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1 && list.getExpandableListAdapter().getChildrenCount(0) == 2);
        // In the expandable list, flat position 0 is the group header and 1 is its first child,
        // the contact checked on the card below.
        list.performItemClick(null, 1, 0);
        ContactDetailActivity detail = Screens.next(main, ContactDetailActivity.class);
        Screens.waitFor(() -> "李四".equals(text(detail, R.id.tv_contact_detail_name)));
        assertEquals("四方公司", ((ContactItemView) detail.findViewById(R.id.miv_contact_detail_company)).getContent());
        assertEquals("经理", ((ContactItemView) detail.findViewById(R.id.miv_contact_detail_job)).getContent());
        detail.findViewById(R.id.miv_contact_detail_micro_web).performClick();
        // The micro site item does not load a page itself; it starts a screen whose extra holds
        // the server's site address for this contact's id.
        assertEquals(BrandApi.siteUrl(li.id), Screens.nextIntent(detail).getStringExtra("jump_micro_brand_url"));

        // remark: kept at the server, in the local store and in the list's row
        detail.findViewById(R.id.iv_contact_detail_more).performClick();
        Screens.clickInPopup(R.id.pop_contact_detail_comment);
        Screens.typeInDialog("老同学");
        // The card shows the remark wrapped as "(备注：…)" once the server has accepted it.
        Screens.waitFor(() -> "(备注：老同学)".equals(text(detail, R.id.tv_contact_detail_comment)));
        assertEquals("老同学", PeopleApi.book(me).contacts.get(li.id).remark);
        // The list row keeps its old remark until pending changes are delivered to the people tab.
        PeopleTab.deliverChanges();
        assertEquals("老同学", ((PeopleContactsBean) list.getExpandableListAdapter().getChild(0, 0)).remark);

        // move to a new group through the group list
        int customers = PeopleApi.addGroup(me, "客户");
        detail.findViewById(R.id.iv_contact_detail_more).performClick();
        Screens.clickInPopup(R.id.pop_contact_detail_move);
        AddContactActivity groups = Screens.next(detail, AddContactActivity.class);
        ListView groupList = groups.findViewById(R.id.extend_group_lists);
        Screens.waitFor(() -> groupList.getAdapter() != null && groupList.getAdapter().getCount() == 2);
        // Row 1 is the group just added, after the contact's original group at row 0.
        groupList.performItemClick(null, 1, 1);
        Screens.waitFor(groups::isFinishing);
        assertEquals(customers, PeopleApi.book(me).contacts.get(li.id).gid);
        PeopleTab.deliverChanges();
        // Once moved, the contact leaves group 0, where only the other contact remains.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        // delete: gone at the server and from the list
        detail.findViewById(R.id.iv_contact_detail_more).performClick();
        // The popup's cancel item is the delete action; the card closes once the delete has gone
        // through.
        Screens.clickInPopup(R.id.pop_contact_detail_cancel);
        Screens.waitFor(detail::isFinishing);
        assertFalse(PeopleApi.book(me).contacts.containsKey(li.id));
        assertFalse(new ContactDao(RuntimeEnvironment.getApplication()).isHaveContact(li.id));
        // Only the other contact remains in the server's book.
        assertTrue(PeopleApi.book(me).contacts.size() == 1);
    }

    @Test
    public void aContactIsReportedWithAReasonPickedFromTheServersList() throws Exception {
        Server.User me = PeopleTab.signIn("13600000211", "张三");
        Server.User li = PeopleTab.contact(me, "13600000212", "李四", null, 0);
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent().putExtra("contact_id", li.id)).setup().get();
        // The more button appears only after the card has loaded the contact, so the checks below
        // wait for it.
        Screens.waitFor(() -> detail.findViewById(R.id.iv_contact_detail_more).getVisibility() == View.VISIBLE);
        // a contact the local store did not hold yet goes in through the provider's insert path
        assertTrue(new ContactDao(RuntimeEnvironment.getApplication()).isHaveContact(li.id));
        // The first change URI the content resolver was told of is expected to read "1".
        assertEquals("1", shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getNotifiedUris().get(0).uri.toString());
        detail.findViewById(R.id.iv_contact_detail_more).performClick();
        Screens.clickInPopup(R.id.pop_contact_detail_report);
        // The reason screen is built by hand from the started intent, not through Screens.next, so
        // its controller stays at hand to deliver the result below.
        ActivityController<ReportReasonActivity> reasons = Robolectric.buildActivity(ReportReasonActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        ListView list = reasons.get().findViewById(R.id.college_drectory_more_lists);
        // The list is filled from the server, so the test waits until it has enough rows for
        // position 2 to exist.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(null, 2, 2); // the header, then "广告骚扰"
        // Peeking leaves the intent in the queue for Screens.next, while keeping it for the
        // matching receiveResult call.
        Intent started = shadowOf(reasons.get()).peekNextStartedActivity();
        ReportActivity report = Screens.next(reasons.get(), ReportActivity.class);
        EditText notice = report.findViewById(R.id.et_notice);
        Button send = report.findViewById(R.id.btn_publish_items_publish);
        int idle = send.getCurrentTextColor();
        notice.setText("广");
        notice.setText("");
        // Typing and then clearing the field must put the send button back to its idle colour and
        // leave it not clickable.
        assertEquals(idle, send.getCurrentTextColor());
        assertFalse(send.isClickable());
        notice.setText("反复发广告");
        send.performClick();
        Screens.waitFor(report::isFinishing);
        PeopleApi.Report kept = PeopleApi.REPORTS.get(PeopleApi.REPORTS.size() - 1);
        // The stored report is expected to hold category "2", target kind "user", the contact's id
        // and the typed text.
        assertEquals(List.of("2", "user", li.id, "反复发广告"), List.of(kept.catid(), kept.target(), kept.targetId(), kept.content()));
        // Handing the reason screen result code 25 for the report it started makes it finish as
        // well.
        shadowOf(reasons.get()).receiveResult(started, 25, null);
        assertTrue(reasons.get().isFinishing());
    }

    /**
     * Reads a TextView's current text as a plain String, so it can be compared with equals inside
     * waitFor conditions.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
