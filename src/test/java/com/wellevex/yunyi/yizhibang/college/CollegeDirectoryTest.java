/*
 * Exercises the college directory reached from the college tab, and the screen with more
 * categories. The tab starts the directory for a result, and the directory starts the more screen
 * the same way; because the screens are built separately, the test keeps each started intent and
 * hands the finished screen's result back with receiveResult. The first test picks a category by
 * its label, follows its college and checks that the tab lists it once the directory returns. The
 * second picks a category without colleges from the more screen and then opens search.
 */
package com.wellevex.yunyi.yizhibang.college;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeDetailsActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeDirectoryActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeSearchActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.directory.CollegeDiretoryMore;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The directory's hot list, categories, more categories and search; following from it. */
@RunWith(RobolectricTestRunner.class)
public class CollegeDirectoryTest {

    /**
     * The seven category label views; the test looks for the wanted label by its shown text, so it
     * does not depend on which slot holds it.
     */
    private static final int[] CATEGORY_LABELS = {R.id.training, R.id.housing_estates, R.id.direct_selling,
            R.id.insurance, R.id.marketing, R.id.traditional_chinese, R.id.wechat_business};

    @Test
    public void followingInACategoryPutsTheCollegeInMyColleges() throws Exception {
        Server.User me = Screens.signIn("13620000201", "学员0201");
        MainActivity main = CollegeTab.collegeTab();
        main.findViewById(R.id.college_diretory_btn).performClick();
        CollegeDirectoryActivity directory = Screens.next(main, CollegeDirectoryActivity.class);
        // The intent the tab started for a result, kept so that the directory's result can be
        // delivered back to the tab later.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        ListView list = directory.findViewById(R.id.college_directory_lists);
        // Five rows in the first listing, before any category is chosen.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

        View marketing = null;
        // If no label shows the wanted text, marketing stays null and the click below throws; if
        // several do, the last one wins.
        for (int id : CATEGORY_LABELS) {
            if (((TextView) directory.findViewById(id)).getText().toString().equals("营销")) {
                marketing = directory.findViewById(id);
            }
        }
        marketing.performClick();
        // Choosing the category reloads the list with that category's single college.
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("营销", ((TextView) directory.findViewById(R.id.college_classify_name)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("营销学院", ((TextView) row.findViewById(R.id.college_name)).getText().toString());
        row.findViewById(R.id.cancel_focus_layout).performClick();
        // The row is built again so that the button text shows the change right after the click,
        // before the server is checked.
        assertEquals("取消关注", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.cancel_focus_btn)).getText().toString());

        Screens.waitFor(() -> Screens.get(me, "/college/my").contains("营销学院"));

        list.performItemClick(row, 0, 0);
        assertEquals("1", Screens.next(directory, CollegeDetailsActivity.class).getIntent().getStringExtra("college_id"));

        // back on the tab, which lists the colleges again
        directory.findViewById(R.id.tv_back).performClick();
        // Delivering RESULT_OK with the directory's result intent brings the tab back to a list
        // that holds the followed college.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(directory).getResultIntent());
        RecyclerView mine = ((PullToRefreshRecyclerView) main.findViewById(R.id.college_lists)).getRefreshableView();
        Screens.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        // Idling lays out the RecyclerView so that the holder at position 0 exists.
        shadowOf(getMainLooper()).idle();
        assertEquals("营销学院", ((TextView) mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.college_name)).getText().toString());
    }

    @Test
    public void aCategoryFromMoreWithoutCollegesSaysSoAndSearchOpens() throws Exception {
        Screens.signIn("13620000202", "学员0202");
        CollegeDirectoryActivity directory = Robolectric.buildActivity(CollegeDirectoryActivity.class).setup().get();
        directory.findViewById(R.id.college_diretory_more).performClick();
        CollegeDiretoryMore more = Screens.next(directory, CollegeDiretoryMore.class);
        Intent opened = shadowOf(directory).getNextStartedActivityForResult().intent;
        ListView categories = more.findViewById(R.id.college_drectory_more_lists);
        // Eight categories; position 7, the last, has no colleges, and the directory then shows
        // its name over an empty list.
        Screens.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 8);
        categories.performItemClick(null, 7, 7);
        shadowOf(directory).receiveResult(opened, Activity.RESULT_OK, shadowOf(more).getResultIntent());
        Screens.waitFor(() -> directory.findViewById(R.id.no_data_text).getVisibility() == View.VISIBLE);
        assertEquals("教育", ((TextView) directory.findViewById(R.id.college_classify_name)).getText().toString());

        directory.findViewById(R.id.college_search).performClick();
        Screens.next(directory, CollegeSearchActivity.class);
    }
}
