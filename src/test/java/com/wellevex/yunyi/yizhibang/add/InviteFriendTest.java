/*
 * Checks the invite screens under Robolectric against a phone book seeded by AddTab.phoneBook and
 * users on the test server. The first test expects the contact list to sort each phone contact
 * into one of three cases, each marked on its row. These are a user who is already my contact, a
 * user who is not yet one (offered an add button), and a non-user (offered an SMS invite).
 * Answering the add screen updates the row in place. The second test copies, shares and texts the
 * register link and opens the import screen. It then expects that screen to close its contacts
 * cursor when destroyed.
 */
package com.wellevex.yunyi.yizhibang.add;

import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.inviteFriend.ImportContactActivity;
import com.wellevex.yunyi.yizhibang.inviteFriend.InviteContactActivity;
import com.wellevex.yunyi.yizhibang.inviteFriend.InviteFriendActivity;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import server.AddApi;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's contacts compared with the users, invited by SMS or share, imported. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

    @Test
    public void phoneContactsShowWhoIsAUserAndInviteTheOthersBySms() throws Exception {
        Server.User me = AddTab.signIn("13610000021", "张三");
        Server.User li = AddTab.user("13610000022", "李四");
        AddApi.addMine(me, AddTab.user("13610000023", "王五").id);
        // Entries come in threes: index letter, name, number. 王五's number is written with a
        // country code and dashes, yet must still match the user registered as 13610000023.
        AddTab.phoneBook("L", "李四", "13610000022", "W", "王五", "+86 136-1000-0023", "Z", "赵六", "13610000029");
        InviteFriendActivity invite = AddTab.open(R.id.tv_add_invite_friend, InviteFriendActivity.class);
        Screens.click(invite, R.id.invite_phone_contact_btn);
        InviteContactActivity contacts = Screens.next(invite, InviteContactActivity.class);
        ExpandableListView list = ((PullToRefreshExpandableListView) contacts.findViewById(R.id.phone_contact_list)).getRefreshableView();
        Screens.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // One group for each index letter, L, W and Z, with one contact in each.
        assertEquals(3, adapter.getGroupCount());
        View liRow = adapter.getChildView(0, 0, false, null, list);
        // 李四 is a user but not yet my contact, so the add button shows.
        assertEquals(View.VISIBLE, liRow.findViewById(R.id.tv_un_mine).getVisibility());
        // 王五 is already my contact, so the row shows the is-mine mark even though his number was
        // formatted differently.
        assertEquals(View.VISIBLE, adapter.getChildView(1, 0, false, null, list).findViewById(R.id.tv_is_mine).getVisibility());
        View zhaoRow = adapter.getChildView(2, 0, false, null, list);
        assertEquals("赵六", ((TextView) zhaoRow.findViewById(R.id.tv_invite_contacts_name)).getText().toString());
        // 赵六 is not a user, so he gets no add button.
        assertEquals(View.GONE, zhaoRow.findViewById(R.id.tv_un_mine).getVisibility());

        Screens.click(zhaoRow, R.id.tv_un_register);
        Intent sms = Screens.nextIntent(contacts);
        assertEquals(Uri.parse("smsto:13610000029"), sms.getData());
        // The body must carry my own register link; the message argument prints the body when the
        // check fails.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains(me.register_url));

        Screens.click(liRow, R.id.tv_un_mine);
        Intent add = shadowOf(contacts).getNextStartedActivity();
        // The add screen is told which user to add through contact_id.
        assertEquals(li.id, add.getIntExtra("contact_id", -1));
        // Result code 502 is the add screen's answer that the contact was added.
        shadowOf(contacts).receiveResult(add, 502, null);
        // Rebinding into the same row view must swap the add button for the is-mine mark.
        liRow = adapter.getChildView(0, 0, false, liRow, list);
        assertEquals(View.VISIBLE, liRow.findViewById(R.id.tv_is_mine).getVisibility());
        assertEquals(View.GONE, liRow.findViewById(R.id.tv_un_mine).getVisibility());
    }

    @Test
    public void theRegisterLinkIsCopiedSharedAndTextedAndThePhoneBookImported() throws Exception {
        Server.User me = AddTab.signIn("13610000031", "张三");
        AddTab.phoneBook("L", "李四", "13610000032");
        InviteFriendActivity invite = AddTab.open(R.id.tv_add_invite_friend, InviteFriendActivity.class);
        Screens.click(invite, R.id.copy_register_link);
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(me.register_url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Screens.click(invite, R.id.share_register_link);
        // The count before sharing, so only the share this click produces is checked.
        int sent = ShareSDK.sentShares.size();
        Screens.clickInDialog(R.id.share_wechat_btn);
        Screens.waitFor(() -> ShareSDK.sentShares.size() > sent);
        assertEquals(Wechat.NAME, ShareSDK.sentShares.get(sent).get("platform"));
        assertEquals(me.register_url, ShareSDK.sentShares.get(sent).get("url"));

        Screens.click(invite, R.id.share_register_link);
        Screens.clickInDialog(R.id.share_message_btn);
        Intent pick = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Contact id 1 resolves to 李四's entry, the only one seeded, whose number the SMS must go
        // to.
        shadowOf(invite).receiveResult(pick, InviteFriendActivity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        assertEquals(Uri.parse("smsto:13610000032"), Screens.nextIntent(invite).getData());

        Screens.click(invite, R.id.import_phone_contact_btn);
        ImportContactActivity phoneBook = Screens.next(invite, ImportContactActivity.class);
        ListView names = phoneBook.findViewById(R.id.lv_invite_contacts);
        Screens.waitFor(() -> names.getAdapter() != null);
        View row = names.getAdapter().getView(0, null, names);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_people_contacts_name)).getText().toString());

        // leaving the phone book closes its contacts cursor
        Cursor phoneContacts = ((CursorAdapter) names.getAdapter()).getCursor();
        new Instrumentation().callActivityOnDestroy(phoneBook);
        assertTrue(phoneContacts.isClosed());
    }
}
