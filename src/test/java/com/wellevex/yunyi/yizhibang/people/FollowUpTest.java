/*
 * Follows a contact's follow-up records, starting from the card: the empty list, a new record
 * written in the rich editor, its detail, an edit, and a delete by long press. Each step is
 * checked in PeopleApi.FOLLOW_UPS. The editors save in two steps. The save button asks the page
 * for its content, and the test answers as the page would, calling the JsInteration bridge's
 * onSaveContent on the bridge thread. A second test sends a direct message and checks
 * PeopleApi.MESSAGES.
 */
package com.wellevex.yunyi.yizhibang.people;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailActivity;
import com.wellevex.yunyi.yizhibang.people.contact.followUp.DirectMessagesActivity;
import com.wellevex.yunyi.yizhibang.people.contact.followUp.EditFollowUpActivityRichCopy;
import com.wellevex.yunyi.yizhibang.people.contact.followUp.FollowUpActivity;
import com.wellevex.yunyi.yizhibang.people.contact.followUp.FollowUpActivityRichCopy;
import com.wellevex.yunyi.yizhibang.people.contact.followUp.FollowUpDetailActivityCopy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.PeopleApi;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A contact's follow-ups written in the rich editor, read, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpTest {

    @Test
    public void followUpsAreAddedShownEditedAndDeleted() throws Exception {
        Server.User me = PeopleTab.signIn("13600000401", "张三");
        Server.User li = PeopleTab.contact(me, "13600000402", "李四", null, 0);
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent().putExtra("contact_id", li.id)).setup().get();
        // The follow-up row shows once the card's data has loaded.
        Screens.waitFor(() -> detail.findViewById(R.id.miv_contact_detail_gzjl).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.miv_contact_detail_gzjl).performClick();
        // The list screen is built through a controller from the card's started intent, so its
        // lifecycle can be driven later.
        ActivityController<FollowUpActivity> lists = Robolectric.buildActivity(FollowUpActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        FollowUpActivity followUps = lists.get();
        // With no records yet, the tv_none view is shown.
        Screens.waitFor(() -> followUps.findViewById(R.id.tv_none).getVisibility() == View.VISIBLE);

        followUps.findViewById(R.id.tv_follow_up_new).performClick();
        FollowUpActivityRichCopy editor = Screens.next(followUps, FollowUpActivityRichCopy.class);
        ((EditText) editor.findViewById(R.id.et_name)).setText("初次拜访");
        editor.findViewById(R.id.save_btn).performClick();
        // the page answers the save with its content through the "control" bridge
        FollowUpActivityRichCopy.JsInteration page = Screens.control(editor);
        // The page sends the text HTML-escaped, and the assertion below expects the server to keep
        // a plain & in its place.
        Screens.onBridgeThread(() -> { page.onSaveContent("<p>谈了合作&amp;报价</p>"); return null; });
        Screens.waitFor(editor::isFinishing);
        // FOLLOW_UPS holds records of any user, so the new one is found by its owner's id.
        PeopleApi.FollowUp kept = PeopleApi.FOLLOW_UPS.values().stream().filter(f -> f.owner() == me.id).findFirst().get();
        assertEquals("<p>谈了合作&报价</p>", kept.content());

        // The controller is cycled from pause back to resume; after that, the list is expected to
        // show two rows for the new record.
        lists.pause().stop().restart().start().resume();
        ListView list = followUps.findViewById(R.id.lv_follow_up);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 0 opens the record's detail screen.
        list.performItemClick(null, 0, 0);
        FollowUpDetailActivityCopy shown = Screens.next(followUps, FollowUpDetailActivityCopy.class);
        Screens.waitFor(() -> "初次拜访".equals(((TextView) shown.findViewById(R.id.tv_follow_up_detail_title)).getText().toString()));

        shown.findViewById(R.id.tv_edit).performClick();
        EditFollowUpActivityRichCopy edit = Screens.next(shown, EditFollowUpActivityRichCopy.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("二次拜访");
        edit.findViewById(R.id.save_btn).performClick();
        // The edit screen has its own bridge class, which is answered the same way.
        EditFollowUpActivityRichCopy.JsInteration editPage = Screens.control(edit);
        Screens.onBridgeThread(() -> { editPage.onSaveContent("<p>签约</p>"); return null; });
        Screens.waitFor(edit::isFinishing);
        assertEquals("二次拜访", PeopleApi.FOLLOW_UPS.get(kept.id()).title());

        // The long-click listener is called directly for row 0 with a null view, and the dialog's
        // btn_queren then confirms the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
        Screens.waitFor(() -> !PeopleApi.FOLLOW_UPS.containsKey(kept.id()));
    }

    @Test
    public void aDirectMessageReachesTheContact() throws Exception {
        Server.User me = PeopleTab.signIn("13600000411", "张三");
        Server.User li = PeopleTab.contact(me, "13600000412", "李四", null, 0);
        DirectMessagesActivity send = Robolectric.buildActivity(DirectMessagesActivity.class, new Intent()
                .putExtra("messags_reply", "李四").putExtra("messags_uid", String.valueOf(li.id))).setup().get();
        assertEquals("给李四发送信息", ((TextView) send.findViewById(R.id.direct_messages_user_name)).getText().toString());
        ((EditText) send.findViewById(R.id.direct_messages_content)).setText("周五见");
        send.findViewById(R.id.btn_send_messeage).performClick();
        Screens.waitFor(send::isFinishing);
        PeopleApi.Message sent = PeopleApi.MESSAGES.get(PeopleApi.MESSAGES.size() - 1);
        // The message is expected to go from the signed-in user to the contact, with the typed
        // text.
        assertEquals(List.of(me.id, li.id, "周五见"), List.of(sent.from(), sent.to(), sent.message()));
    }
}
