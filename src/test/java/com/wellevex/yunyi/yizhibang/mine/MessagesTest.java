/*
 * Covers the information centre and a private conversation, with two users trading messages
 * through the server. send signs in as the sender, writes from the direct message screen and waits
 * for it to finish, so the recipient has to be signed in again afterwards. row finds a centre row
 * by its bean's type field, so the tests do not depend on row order. The first test opens each
 * kind of message and deletes one; the second follows a conversation before and after a reply and
 * a contact add.
 */
package com.wellevex.yunyi.yizhibang.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.add.AddContactActivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.my.bean.InformationCenterBean;
import com.wellevex.yunyi.yizhibang.my.systemmessage.InfoScheduleDetailsActivity;
import com.wellevex.yunyi.yizhibang.my.systemmessage.InformationCenterActivity;
import com.wellevex.yunyi.yizhibang.my.systemmessage.PrivateMessage2Activity;
import com.wellevex.yunyi.yizhibang.my.systemmessage.ShowDirectMessagesActivity;
import com.wellevex.yunyi.yizhibang.my.systemmessage.SystemMessageDetailActivity;
import com.wellevex.yunyi.yizhibang.people.contact.followUp.DirectMessagesActivity;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshMessageListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AddApi;
import server.MineApi;
import server.Server;

import static com.wellevex.yunyi.yizhibang.Screens.adapter;
import static com.wellevex.yunyi.yizhibang.Screens.click;
import static com.wellevex.yunyi.yizhibang.Screens.type;
import static org.junit.Assert.assertEquals;

/** Messages: the information centre's system message, private message and reminder; a conversation. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** The sender writes to uid from the direct message screen, as the people tab opens it. */
    private void send(Server.User from, int uid, String text) throws Exception {
        // Switches the session to the sender so the message goes out under that account; callers
        // sign their own user back in afterwards.
        Screens.signInAs(from);
        Intent intent = new Intent().putExtra("messags_uid", String.valueOf(uid)).putExtra("messags_reply", "");
        DirectMessagesActivity screen = Robolectric.buildActivity(DirectMessagesActivity.class, intent).setup().get();
        type(screen, R.id.direct_messages_content, text);
        click(screen, R.id.btn_send_messeage);
        // Waiting for the screen to finish ensures the message is on the server before the
        // recipient's list loads.
        Screens.waitFor(screen::isFinishing);
    }

    private ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The row of the centre's list of this kind. */
    private View row(ListView list, String type) {
        ListAdapter rows = adapter(list);
        for (int i = 0; i < rows.getCount(); i++) {
            if (type.equals(((InformationCenterBean) rows.getItem(i)).type)) {
                // The clickable part is item_sys_layout, on a row view built fresh with nothing to
                // reuse.
                return rows.getView(i, null, list).findViewById(R.id.item_sys_layout);
            }
        }
        // A missing row fails the test and names the type it looked for.
        throw new AssertionError("no " + type + " row");
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void centreOpensEachKindOfMessageAndDeletesOne() throws Exception {
        Server.User[] me = new Server.User[1];
        MainActivity main = MineScreens.mineTab(me, "13660000051", "林芳");
        Server.User sender = Screens.signIn("13660000052", "陈静");
        send(sender, me[0].id, "明天有空见面吗？");
        // send left the sender signed in, so the recipient signs in again before the reminder is
        // added and the centre opens.
        Screens.signInAs(me[0]);
        MineApi.remind(me[0], 7, "周会", "<p>下午三点开会</p>", "24-05-20", "2024-05-20 15:00");

        click(main, R.id.miv_mine_message);
        InformationCenterActivity centre = Screens.next(main, InformationCenterActivity.class);
        ListView list = list(centre, R.id.lv_system_message);
        // Three rows: the personal message, the system message and the reminder.
        Screens.waitFor(() -> list.getAdapter() != null && adapter(list).getCount() == 3);

        row(list, "personal").performClick();
        ShowDirectMessagesActivity direct = Screens.next(centre, ShowDirectMessagesActivity.class);
        Screens.waitFor(() -> "明天有空见面吗？".equals(text(direct, R.id.direct_messages_content)));
        click(direct, R.id.btn_send_messeage);
        // The reply button opens a direct message screen addressed back to the sender.
        assertEquals(String.valueOf(sender.id),
                Screens.next(direct, DirectMessagesActivity.class).getIntent().getStringExtra("messags_uid"));
        click(direct, R.id.messeage_add_people);
        Screens.next(direct, AddContactActivity.class);
        // Adding the sender as a contact on the server, then reopening the personal row, gives a
        // screen that knows the sender is already a contact.
        AddApi.addMine(me[0], sender.id);
        row(list, "personal").performClick();
        ShowDirectMessagesActivity known = Screens.next(centre, ShowDirectMessagesActivity.class);
        Screens.waitFor(() -> "明天有空见面吗？".equals(text(known, R.id.direct_messages_content)));
        // For a known contact the add button's text turns white, and a tap only shows a toast.
        assertEquals(Color.WHITE, ((TextView) known.findViewById(R.id.messeage_add_people)).getCurrentTextColor());
        click(known, R.id.messeage_add_people);
        assertEquals("该用户你已添加", ShadowToast.getTextOfLatestToast());

        row(list, "system").performClick();
        SystemMessageDetailActivity system = Screens.next(centre, SystemMessageDetailActivity.class);
        Screens.waitFor(() -> "欢迎使用易智帮".equals(text(system, R.id.tv_system_message_detail_title)));

        row(list, "remind").performClick();
        InfoScheduleDetailsActivity remind = Screens.next(centre, InfoScheduleDetailsActivity.class);
        Screens.waitFor(() -> "周会".equals(text(remind, R.id.schedule_title)));
        assertEquals("2024-05-20 15:00", text(remind, R.id.schedule_time));

        // A long click on the system row asks for confirmation; confirming deletes it and leaves
        // two rows.
        row(list, "system").performLongClick();
        MineScreens.clickInDialogs(R.id.btn_queren);
        Screens.waitFor(() -> adapter(list).getCount() == 2);
        // A new centre, loaded from the server, still has two rows, so the deletion was stored.
        InformationCenterActivity again = Robolectric.buildActivity(InformationCenterActivity.class).setup().get();
        ListView reloaded = list(again, R.id.lv_system_message);
        Screens.waitFor(() -> reloaded.getAdapter() != null && adapter(reloaded).getCount() == 2);
        // The rows are read now; one drawn in a reused row of an unread one looks as read as a new row.
        View reused = adapter(reloaded).getView(0, adapter(list).getView(0, null, list), reloaded);
        View fresh = adapter(reloaded).getView(0, null, reloaded);
        assertEquals(((TextView) fresh.findViewById(R.id.item_system_message_title)).getCurrentTextColor(),
                ((TextView) reused.findViewById(R.id.item_system_message_title)).getCurrentTextColor());
    }

    @Test
    public void conversationShowsBothSidesAndTheReply() throws Exception {
        Server.User me = Screens.signIn("13660000053", "吴婷");
        Server.User sender = Screens.signIn("13660000054", "郑凯");
        send(sender, me.id, "项目资料发你了");
        Screens.signInAs(me);

        // The controller is kept so the screen can be paused and resumed later, which makes it
        // load the conversation again.
        ActivityController<PrivateMessage2Activity> controller = Robolectric.buildActivity(PrivateMessage2Activity.class,
                new Intent().putExtra("contact_id", sender.id)).setup();
        PrivateMessage2Activity talk = controller.get();
        ListView rows = ((PullToRefreshMessageListView) talk.findViewById(R.id.pull_list_view)).getRefreshableView();
        // One row: the sender's message.
        Screens.waitFor(() -> rows.getAdapter() != null && adapter(rows).getCount() == 1);
        assertEquals("郑凯", text(talk, R.id.tv_name));
        // The add control stays visible while the sender is not a contact.
        assertEquals(View.VISIBLE, talk.findViewById(R.id.tv_add).getVisibility());

        click(talk, R.id.btn_ok);
        DirectMessagesActivity reply = Screens.next(talk, DirectMessagesActivity.class);
        type(reply, R.id.direct_messages_content, "收到，谢谢");
        click(reply, R.id.btn_send_messeage);
        Screens.waitFor(reply::isFinishing);
        AddApi.addMine(me, sender.id);
        // The reload after resume picks up both the reply and the new contact.
        controller.pause().resume();
        Screens.waitFor(() -> adapter(rows).getCount() == 2);
        assertEquals(View.GONE, talk.findViewById(R.id.tv_add).getVisibility());
        // Row 1 is the reply, drawn on the user's own side.
        View mine = adapter(rows).getView(1, null, rows);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_mine).getVisibility());
        assertEquals("收到，谢谢", ((TextView) mine.findViewById(R.id.tv_mine_say)).getText().toString());
    }
}
