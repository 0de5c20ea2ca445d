/*
 * Drives the college search screens end to end under Robolectric after signing in a test user.
 * Each test starts one activity, waits for its list to fill, clicks a row and takes the activity
 * that the click started with Screens.next, then checks the texts and extras that activity
 * received. The pull-to-refresh lists are read through their inner ListView, whose adapter count
 * includes one row ahead of the data, so the first result sits at position 1. The category test
 * uses a plain ListView, where the first college is at position 0.
 */
package com.wellevex.yunyi.yizhibang.college;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeArticleLibrarySearchActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeClassifySearch;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeDetailsActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeSearchActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeWebAtivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.directory.CollegeClassifyItemActivity;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching the articles and the colleges, the web page screen, a category's colleges. */
@RunWith(RobolectricTestRunner.class)
public class CollegeArticlesTest {

    @Test
    public void aHotKeywordFindsArticlesThatOpenInTheWebPage() throws Exception {
        Screens.signIn("13620000401", "学员0401");
        CollegeSearchActivity search = Robolectric.buildActivity(CollegeSearchActivity.class).setup().get();
        GridView keywords = search.findViewById(R.id.search_grid);
        Screens.waitFor(() -> keywords.getAdapter() != null && keywords.getAdapter().getCount() == 6);
        // Position 1 is the second of the six hot keywords, and the category screen it opens must
        // show that keyword as its title.
        keywords.performItemClick(null, 1, 1);
        CollegeClassifySearch classify = Screens.next(search, CollegeClassifySearch.class);
        assertEquals("保险", ((TextView) classify.findViewById(R.id.college_classify_aricle)).getText().toString());

        classify.findViewById(R.id.college_search_aricle_layout).performClick();
        CollegeArticleLibrarySearchActivity found = Screens.next(classify, CollegeArticleLibrarySearchActivity.class);
        ListView list = ((PullToRefreshListView) found.findViewById(R.id.search_lists)).getRefreshableView();
        // A count of two means the leading row plus one article, which is then built with a fresh
        // view at position 1.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("保险销售的三个关键", ((TextView) row.findViewById(R.id.tv_item_college_detail_title)).getText().toString());

        list.performItemClick(row, 1, 1);
        CollegeWebAtivity page = Screens.next(found, CollegeWebAtivity.class);
        assertEquals("保险销售的三个关键", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The web page loads the article's own address, so the URL must end with the id of the
        // found article, 3.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.college_web_view)).getLastLoadedUrl().endsWith("/college/article?id=3"));
    }

    @Test
    public void aFoundCollegeIsFollowedUnfollowedAndOpenedOrNothingIsFound() throws Exception {
        Server.User me = Screens.signIn("13620000402", "学员0402");
        // Starting the result screen directly with search_type "college" makes it list colleges
        // instead of articles.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeArticleLibrarySearchActivity.class)
                .putExtra("search_content", "中医").putExtra("search_type", "college");
        CollegeArticleLibrarySearchActivity found = Robolectric.buildActivity(CollegeArticleLibrarySearchActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) found.findViewById(R.id.search_lists)).getRefreshableView();
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The first click on the follow area follows the college; the row is built again before
        // the second click so that it reflects the new state, and that click unfollows it.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cancel_focus_layout).performClick();
        Screens.waitFor(() -> Screens.get(me, "/college/my").contains("中医养生学院"));
        list.getAdapter().getView(1, null, list).findViewById(R.id.cancel_focus_layout).performClick();
        // The unfollow counts as done once the reply for the user's colleges carries code 0, as in
        // the other tests where the user follows nothing.
        Screens.waitFor(() -> Screens.get(me, "/college/my").contains("\"code\":0"));
        list.performItemClick(null, 1, 1);
        assertEquals("3", Screens.next(found, CollegeDetailsActivity.class).getIntent().getStringExtra("college_id"));

        ((TextView) found.findViewById(R.id.aricle_library_search_content)).setText("没有这样的学院");
        found.findViewById(R.id.aricle_library_search_btn).performClick();
        // A search with no match shows this toast and drops the earlier results, leaving only the
        // leading row, so the count falls to 1.
        Screens.waitFor(() -> ShadowToast.showedToast("没有更多数据了"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aCategoryByNameListsItsColleges() throws Exception {
        Screens.signIn("13620000403", "学员0403");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeClassifyItemActivity.class)
                .putExtra("college_title_name", "保险");
        CollegeClassifyItemActivity category = Robolectric.buildActivity(CollegeClassifyItemActivity.class, intent).setup().get();
        ListView list = category.findViewById(R.id.college_classify_item_lists);
        // This list has no leading row: its one college is at position 0 and opens the details of
        // college 2.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals("2", Screens.next(category, CollegeDetailsActivity.class).getIntent().getStringExtra("college_id"));
    }
}
