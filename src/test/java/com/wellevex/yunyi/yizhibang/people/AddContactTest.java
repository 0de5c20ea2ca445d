/*
 * Tests adding contacts by hand, both through the server-backed flow and through the local test
 * contacts of the temporary screens. The first test opens a found user's card, picks a group on
 * the group screen, then checks both the server's contact book and the people tab's expandable
 * list. The other two tests use the group classification screen's list: its footer creates a
 * group, a row tap moves a contact there, and each row's swipe menu renames or deletes that group.
 * menuItem digs a menu button out of a row view for those swipe actions.
 */
package com.wellevex.yunyi.yizhibang.people;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.add.AddContactActivity;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.people.TempAddContactActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ClassifyGroupActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactGroupBean;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactSearchActivity;
import com.wellevex.yunyi.yizhibang.people.contact.PeopleContactsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.PeopleApi;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user added to the contacts by hand, and the local test contacts of the temporary screens. */
@RunWith(RobolectricTestRunner.class)
public class AddContactTest {

    @Test
    public void aUserFoundElsewhereIsAddedToAGroupAndShowsInTheList() throws Exception {
        Server.User me = PeopleTab.signIn("13600000601", "张三");
        Server.User stranger = AccountApi.newUser("13600000602", "123456");
        stranger.name = "钱七";
        // The card below is expected to show this user's phone masked, with the middle four digits
        // hidden.
        stranger.privacy = 2;
        // the add tab's search opens the card of the user it found
        ContactDetailActivity card = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent().putExtra("contact_id", stranger.id)).setup().get();
        View add = card.findViewById(R.id.btn_search_user_detail_add);
        // The add button appears only once the card has loaded the user, so the test waits for it
        // before reading fields or clicking.
        Screens.waitFor(() -> add.getVisibility() == View.VISIBLE);
        assertEquals("136****0602", ((ContactItemView) card.findViewById(R.id.miv_contact_detail_phone)).getContent());
        add.performClick();
        AddContactActivity groups = Screens.next(card, AddContactActivity.class);
        ListView list = groups.findViewById(R.id.extend_group_lists);
        // A freshly signed-in user is expected to own exactly one group, so the picker shows one
        // row.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Tapping row 0 files the stranger under that only group, whose id the server reports as 0
        // below.
        list.performItemClick(null, 0, 0);
        Screens.next(groups, ContactDetailActivity.class);
        // The group picker finishes itself after handing back to the contact card.
        assertTrue(groups.isFinishing());
        assertEquals(0, PeopleApi.book(me).contacts.get(stranger.id).gid);

        // The people tab's list has no id, so it is found by walking the window's view tree for an
        // ExpandableListView.
        ExpandableListView contacts = PeopleTab.find(PeopleTab.peopleTab().getWindow().getDecorView(), View.NO_ID, ExpandableListView.class);
        Screens.waitFor(() -> contacts.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertEquals("钱七", ((PeopleContactsBean) contacts.getExpandableListAdapter().getChild(0, 0)).name);
    }

    @Test
    public void temporaryContactsAreKeptLocallyFoundAndMovedToALocalGroup() throws Exception {
        PeopleTab.signIn("13600000611", "张三");
        TempAddContactActivity temp = Robolectric.buildActivity(TempAddContactActivity.class).setup().get();
        // One button seeds the local store with test groups and the other with test contacts,
        // giving the 3 groups and 20 contacts checked below.
        temp.findViewById(R.id.bt_add_group).performClick();
        temp.findViewById(R.id.bt_add_contact).performClick();
        ContactDao dao = new ContactDao(RuntimeEnvironment.getApplication());
        assertEquals(3, dao.findAllGroupList().size());
        assertEquals(20, dao.getContactsCount());

        ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
        // Contact 5 comes from the seeded data; searching by its own name guarantees at least one
        // hit.
        String name = dao.findContactDetail(5).name;
        ((EditText) search.findViewById(R.id.et_search_key)).setText(name);
        // The result count is checked right after setText, so the search list is expected to
        // filter on the text change itself, with no separate search action.
        assertTrue(((ListView) search.findViewById(R.id.lv_contact_list)).getAdapter().getCount() > 0);

        // the group screen with its swipe menu: a new group from the footer, then a tap moves the contact
        ClassifyGroupActivity classify = Robolectric.buildActivity(ClassifyGroupActivity.class,
                new Intent().putExtra("contact_id", 5)).setup().get();
        ((EditText) classify.findViewById(R.id.item_new_classify_group_name)).setText("朋友");
        // The footer holds the name field and add button; its click adds "朋友" as a fourth local
        // group.
        classify.findViewById(R.id.iv_item_add).performClick();
        ListView groups = classify.findViewById(R.id.lv_classify_group);
        assertEquals(5, groups.getAdapter().getCount()); // four groups and the footer
        // Position 3 is the last of the four group rows, the group just added, so the contact is
        // moved into the new group.
        groups.performItemClick(null, 3, 3);
        assertTrue(classify.isFinishing());
        assertEquals("移动分组成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupIsRenamedAndDeletedFromItsSwipeMenu() throws Exception {
        PeopleTab.signIn("13600000612", "张三");
        ContactDao dao = new ContactDao(RuntimeEnvironment.getApplication());
        dao.addGroup("同学", 31);
        int groupCount = dao.findAllGroupList().size();
        ClassifyGroupActivity classify = Robolectric.buildActivity(ClassifyGroupActivity.class).setup().get();
        ListView groups = classify.findViewById(R.id.lv_classify_group);
        // With no footer counted, the last group row is groupCount - 1, and the assertion confirms
        // it is the group added with id 31.
        int row = groupCount - 1;
        assertEquals(31, ((ContactGroupBean) groups.getAdapter().getItem(row)).groupID);

        // "修改" renames the group, then "删除" deletes it
        Screens.click(menuItem(groups, row, 0));
        // The rename is expected to reach both the local store and the adapter's item in place,
        // without reloading the screen.
        Screens.typeInDialog("同事");
        assertEquals("同事", dao.findGroupName(31));
        assertEquals("同事", ((ContactGroupBean) groups.getAdapter().getItem(row)).groupName);
        Screens.click(menuItem(groups, row, 1));
        assertEquals(groupCount - 1, dao.findAllGroupList().size());
        // After the delete the store holds groupCount - 1 groups, and the adapter holds those plus
        // the footer.
        assertEquals(groupCount, groups.getAdapter().getCount()); // the groups left and the footer
    }

    /** The index-th item of the swipe menu on a list row: the row's second child holds the menu. */
    static View menuItem(ListView list, int position, int index) {
        // Passing null as the reusable view makes the adapter build a fresh row for the position,
        // so the row need not be on screen.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        return ((ViewGroup) row.getChildAt(1)).getChildAt(index);
    }
}
