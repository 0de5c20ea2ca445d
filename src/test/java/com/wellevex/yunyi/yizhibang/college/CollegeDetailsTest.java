/*
 * Covers a college's details screen, opened either directly with college id and name extras or
 * from the college tab. The first test waits until both the article list and the menu labels have
 * arrived, then follows each kind of menu and one article to the page it opens. The second test
 * follows a college beforehand, unfollows it through the screen's popup menu and confirmation
 * dialog, and checks that the tab is empty after a pull-down reload.
 */
package com.wellevex.yunyi.yizhibang.college;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeDetailsActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeWebAtivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A college's home page, its menus, its articles, and unfollowing it. */
@RunWith(RobolectricTestRunner.class)
public class CollegeDetailsTest {

    @Test
    public void menusAndArticlesOpenTheirPages() throws Exception {
        Screens.signIn("13620000301", "学员0301");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeDetailsActivity.class)
                .putExtra("college_id", "1").putExtra("college_name", "营销学院");
        CollegeDetailsActivity details = Robolectric.buildActivity(CollegeDetailsActivity.class, intent).setup().get();
        ListView articles = ((PullToRefreshListView) details.findViewById(R.id.lv_college_detail)).getRefreshableView();
        TextView courses = details.findViewById(R.id.college_details_curriculum);
        // The course menu label is filled only when the menus arrive, so waiting on it as well as
        // on the adapter lets both loads finish before the checks.
        Screens.waitFor(() -> articles.getAdapter() != null && "课程".equals(courses.getText().toString()));
        assertEquals("营销学院", ((TextView) details.findViewById(R.id.college_logo_name)).getText().toString());
        // Three rows are the leading row plus two articles.
        assertEquals(3, articles.getAdapter().getCount());

        // a menu without a sub-menu opens its page
        details.findViewById(R.id.college_details_introduce_btn).performClick();
        CollegeWebAtivity page = Screens.next(details, CollegeWebAtivity.class);
        assertEquals("学院简介", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The page address is the server host with "api" replaced by "h5", and it carries the
        // college id that was passed in the intent.
        assertEquals(Server.HOST.replace("api", "h5") + "/college/page?colid=1",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.college_web_view)).getLastLoadedUrl());

        // one with a sub-menu shows it, and an entry opens its page
        courses.performClick();
        // The sub-menu is a popup window, taken as the latest one the application shadow recorded;
        // position 1 picks the second of its two entries.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = popup.getContentView().findViewById(R.id.college_pop_lists);
        assertEquals(2, entries.getCount());
        entries.performItemClick(null, 1, 1);
        page = Screens.next(details, CollegeWebAtivity.class);
        assertEquals("客户管理", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // an article opens its page, the newest first
        articles.performItemClick(null, 1, 1);
        // Here the started intent is read as it is, without building the activity, to check the
        // address and title extras the article page gets; position 1 is the first article after
        // the leading row.
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertTrue(opened.getStringExtra("college_url").endsWith("/college/article?id=2"));
        assertEquals("营销学院", opened.getStringExtra("college_title"));
    }

    @Test
    public void unfollowingFromTheMenuTakesTheCollegeOffMyColleges() throws Exception {
        Server.User me = Screens.signIn("13620000302", "学员0302");
        // Following college 3 before the tab opens makes the tab list exactly one college.
        Screens.get(me, "/college/follow?colid=3");
        MainActivity main = CollegeTab.collegeTab();
        RecyclerView mine = ((PullToRefreshRecyclerView) main.findViewById(R.id.college_lists)).getRefreshableView();
        Screens.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        // Running the main looper lets the RecyclerView lay out; before that,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(getMainLooper()).idle();
        mine.findViewHolderForAdapterPosition(0).itemView.performClick();
        CollegeDetailsActivity details = Screens.next(main, CollegeDetailsActivity.class);

        details.findViewById(R.id.college_details_pup).performClick();
        Screens.clickInPopup(R.id.pop_college_detail_cancel);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定取消关注", ((TextView) confirm.findViewById(R.id.dlgTitle)).getText().toString());
        confirm.findViewById(R.id.btn_queren).performClick();
        // Same check as the search test: the reply for the user's colleges carries code 0 once
        // nothing is followed.
        Screens.waitFor(() -> Screens.get(me, "/college/my").contains("\"code\":0"));

        details.findViewById(R.id.college_details_back).performClick();
        // Back on the tab, a pull-down reloads the list, and the reload then shows the empty text.
        Screens.pullDown(main.findViewById(R.id.college_lists));
        Screens.waitFor(() -> main.findViewById(R.id.no_data_text).getVisibility() == View.VISIBLE);
    }
}
