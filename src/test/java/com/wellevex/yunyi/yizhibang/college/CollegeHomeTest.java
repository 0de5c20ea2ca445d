/*
 * Checks the college tab of the main screen: the banner pages and the list of followed colleges,
 * both loaded after the tab opens. Colleges are followed through Screens.get calls on the follow
 * path before the tab is built, and those calls decide what the list shows. RecyclerView rows
 * exist only after layout, so each test idles the main looper before reading a view holder.
 */
package com.wellevex.yunyi.yizhibang.college;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.college.shuffling.ConvenientBanner;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeDetailsActivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The college tab shows the banner and the user's colleges, and opens one. */
@RunWith(RobolectricTestRunner.class)
public class CollegeHomeTest {

    @Test
    public void tabListsMyCollegesUnderTheBannerAndOpensOne() throws Exception {
        Server.User me = Screens.signIn("13620000101", "学员0101");
        // With colleges 2 and 1 followed in this order, the list holds two rows and the first of
        // them is college 2.
        Screens.get(me, "/college/follow?colid=2");
        Screens.get(me, "/college/follow?colid=1");
        MainActivity main = CollegeTab.collegeTab();
        View root = main.getWindow().getDecorView();
        // The banner's pages live in a ViewPager that is the ConvenientBanner's first child.
        ViewPager banner = (ViewPager) ((ConvenientBanner) root.findViewById(R.id.convenientBanner)).getChildAt(0);
        RecyclerView list = ((PullToRefreshRecyclerView) root.findViewById(R.id.college_lists)).getRefreshableView();
        Screens.waitFor(() -> banner.getAdapter() != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, banner.getAdapter().getCount());
        shadowOf(getMainLooper()).idle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("保险学院", ((TextView) first.findViewById(R.id.college_name)).getText().toString());

        // Opening the first row passes its college id, and the details screen then loads the
        // college's name.
        first.performClick();
        CollegeDetailsActivity details = Screens.next(main, CollegeDetailsActivity.class);
        assertEquals("2", details.getIntent().getStringExtra("college_id"));
        Screens.waitFor(() -> "保险学院".equals(((TextView) details.findViewById(R.id.college_logo_name)).getText().toString()));
    }

    @Test
    public void aRowTappedWhileTheTabReloadsDoesNotCrash() throws Exception {
        Server.User me = Screens.signIn("13620000103", "学员0103");
        Screens.get(me, "/college/follow?colid=2");
        MainActivity main = CollegeTab.collegeTab();
        View lists = main.findViewById(R.id.college_lists);
        RecyclerView list = ((PullToRefreshRecyclerView) lists).getRefreshableView();
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        shadowOf(getMainLooper()).idle();
        // This row view is kept from before the reload; tapping it while the pull-down reload runs
        // must not crash, and the list settles back to one college.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        Screens.pullDown(lists);
        row.performClick();
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void withoutFollowedCollegesTheTabSaysSo() throws Exception {
        Screens.signIn("13620000102", "学员0102");
        View root = CollegeTab.collegeTab().getWindow().getDecorView();
        Screens.waitFor(() -> root.findViewById(R.id.no_data_text).getVisibility() == View.VISIBLE);
        // While the empty text is shown, the list itself is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.college_lists).getVisibility());
    }
}
