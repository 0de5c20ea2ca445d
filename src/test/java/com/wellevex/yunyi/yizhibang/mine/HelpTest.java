/*
 * Opens Help from the mine tab, follows one question to its answer page, then sends feedback from
 * both editors and checks what the server recorded for this user. The rich editor is driven
 * through its page bridge object, read from a private field by reflection. The plain editor is
 * built directly with a category extra.
 */
package com.wellevex.yunyi.yizhibang.mine;

import android.content.Intent;
import android.widget.ListView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.my.helper.FeedBackActivity;
import com.wellevex.yunyi.yizhibang.my.helper.FeedBackActivityRich;
import com.wellevex.yunyi.yizhibang.my.helper.HelpActivity;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import server.MineApi;
import server.Server;

import static com.wellevex.yunyi.yizhibang.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help: the questions and an answer; feedback sent from the rich and the plain editor. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void answerIsShownAndFeedbackIsSent() throws Exception {
        Server.User[] user = new Server.User[1];
        MainActivity main = MineScreens.mineTab(user, "13660000031", "孙丽");
        click(main, R.id.miv_mine_help);
        HelpActivity help = Screens.next(main, HelpActivity.class);
        ListView list = ((PullToRefreshListView) help.findViewById(R.id.lv_help)).getRefreshableView();
        // More than one item is needed because item 1 is tapped next; the click passes no view.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 1);
        Intent answer = shadowOf(help).getNextStartedActivity();
        // The answer's address arrives as the college_url extra of the started intent; the fetched
        // page must contain the question's text.
        String page = Screens.page(answer.getStringExtra("college_url"));
        assertTrue(page, page.contains("如何完善个人资料"));

        // the rich editor's page hands its html to the bridge
        click(help, R.id.tv_feedback);
        FeedBackActivityRich rich = Screens.next(help, FeedBackActivityRich.class);
        // The bridge field is private, so setAccessible is needed before reading it; onSaveContent
        // is then called on the test thread.
        Field bridge = FeedBackActivityRich.class.getDeclaredField("mJsInteration");
        bridge.setAccessible(true);
        Object control = bridge.get(rich);
        Method save = control.getClass().getMethod("onSaveContent", String.class);
        save.invoke(control, "<p>希望增加夜间模式</p>");
        Screens.waitFor(rich::isFinishing);
        // The rich editor finishes with result code 25, the same value the plain editor returns
        // below written as 0x19.
        assertEquals(25, shadowOf(rich).getResultCode());

        // the plain editor, which Android before 4.4 opens
        FeedBackActivity plain = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent().putExtra("feedback_category", 2)).setup().get();
        Screens.type(plain, R.id.richText, "列表加载有点慢");
        click(plain, R.id.btn_publish_items_publish);
        Screens.waitFor(plain::isFinishing);
        assertEquals(0x19, shadowOf(plain).getResultCode());
        List<String> sent = new ArrayList<>();
        for (MineApi.Feedback feedback : MineApi.FEEDBACKS) {
            // The feedback list can hold entries from other users, so only this user's are kept,
            // in the order they were sent.
            if (feedback.uid() == user[0].id) {
                sent.add(feedback.catid() + " " + feedback.content());
            }
        }
        // The rich editor's entry carries category -1, while the plain one carries the 2 passed in
        // its intent.
        assertEquals(List.of("-1 <p>希望增加夜间模式</p>", "2 列表加载有点慢"), sent);
    }
}
