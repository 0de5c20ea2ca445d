/*
 * Drives the extend tab's article library through Robolectric for a signed-in user. extendTab
 * hosts the tab's fragment, clickItem taps list rows once their adapter has loaded, and published
 * reaches the user's own articles through the tab's menu. Each test signs in a different user, so
 * the articles and groups one test saves do not appear in another's lists. The tests chain screens
 * in order: they take the next activity after each click, hand results back where a picker
 * finishes, and wait on list counts because rows arrive after the screen opens.
 */
package com.wellevex.yunyi.yizhibang.extend;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.extend.activity.ArticlePublishedActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.ExtendArticleGroup;
import com.wellevex.yunyi.yizhibang.extend.activity.ReadingAtivity;
import com.wellevex.yunyi.yizhibang.extend.article.ExtendArticleClassifyActicity;
import com.wellevex.yunyi.yizhibang.extend.article.ExtendArticleLibraryDetailsActivity;
import com.wellevex.yunyi.yizhibang.extend.article.ExtendManageGroup;
import com.wellevex.yunyi.yizhibang.extend.article.ExtendScreeningGroup;
import com.wellevex.yunyi.yizhibang.extend.article.ExtentArticleLibraryFirstSearch;
import com.wellevex.yunyi.yizhibang.extend.article.ExtentArticleLibrarySearchActivity;
import com.wellevex.yunyi.yizhibang.extend.bean.MineArticleBean;
import com.wellevex.yunyi.yizhibang.main.ExtendFragment;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The article library of the extend tab: browse by category, read, save to one of my groups. */
@RunWith(RobolectricTestRunner.class)
public class ExtendLibraryTest {

    /** The extend tab on its own host, as the main screen shows it. */
    static FragmentActivity extendTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction before returning, so the fragment's views can be looked
        // up as soon as the host is handed back; a plain commit would leave them missing until the
        // main looper ran.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExtendFragment()).commitNow();
        return host;
    }

    static void clickItem(ListView list, int position) throws InterruptedException {
        // Waiting for more than position items keeps getView from being asked for a row the
        // adapter does not hold yet; tapping position 1 needs at least two items loaded.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // The row view is built fresh with nothing to reuse, and the position doubles as the row
        // id, matching what a real tap on that row passes to the click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The list of my published articles, as the tab's menu opens them. */
    static ListView published(FragmentActivity tab) throws InterruptedException {
        tab.findViewById(R.id.extend_article_publish_btn).performClick();
        Screens.clickInPopup(R.id.pop_ari_library_btn);
        ArticlePublishedActivity published = Screens.next(tab, ArticlePublishedActivity.class);
        // The rows live in the pull-to-refresh wrapper's inner list, so the caller gets that inner
        // ListView, whose adapter also counts a header row.
        return ((PullToRefreshListView) published.findViewById(R.id.article_lists)).getRefreshableView();
    }

    @Test
    public void browseByCategoryReadAndSaveToMine() throws Exception {
        Screens.signIn("13630000001", "拓客甲");
        FragmentActivity tab = extendTab();
        ListView list = tab.findViewById(R.id.artivle_library_lists);
        // The library shows four articles before any category is chosen, so the later drop to two
        // shows the category's effect rather than a partial load.
        Screens.waitFor(() -> list.getCount() == 4);

        tab.findViewById(R.id.aricle_select_model).performClick();
        ExtendArticleClassifyActicity classify = Screens.next(tab, ExtendArticleClassifyActicity.class);
        clickItem(classify.findViewById(R.id.extend_classify_lists), 0);
        // Picking a category finishes the classify screen at once; returnResult then gives its
        // result to the tab, which is how the tab learns the choice.
        assertTrue(classify.isFinishing());
        Screens.returnResult(tab, classify);
        // The first category of the classify list narrows the library from four articles to two,
        // and its name replaces the heading.
        Screens.waitFor(() -> list.getCount() == 2);
        assertEquals("营销", ((TextView) tab.findViewById(R.id.aricle_library_classify_name)).getText().toString());

        clickItem(list, 1);
        ExtendArticleLibraryDetailsActivity details = Screens.next(tab, ExtendArticleLibraryDetailsActivity.class);
        TextView title = details.findViewById(R.id.tv_extend_article_detail_title);
        // The title is filled in after the details screen opens, so the check waits for non-empty
        // text.
        Screens.waitFor(() -> title.getText().length() > 0);
        assertEquals("微信营销的五个步骤", title.getText().toString());

        details.findViewById(R.id.article_details_library_pop).performClick();
        ExtendArticleGroup group = Screens.next(details, ExtendArticleGroup.class);
        clickItem(group.findViewById(R.id.extend_group_lists), 0);
        // The group screen finishes once the save is done, so waiting on isFinishing orders the
        // save before the published list is read.
        Screens.waitFor(group::isFinishing);
        ListView mine = published(tab);
        // A count of two is the header row plus the one saved article, which is why the article is
        // read at position 1.
        Screens.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 2);
        assertEquals("微信营销的五个步骤", ((MineArticleBean) mine.getAdapter().getItem(1)).title);
    }

    @Test
    public void searchFindsArticlesByTitleAndOpensOne() throws Exception {
        Screens.signIn("13630000002", "拓客乙");
        FragmentActivity tab = extendTab();
        tab.findViewById(R.id.extend_article_publish_btn).performClick();
        Screens.clickInPopup(R.id.pop_ari_screening_btn);
        ExtentArticleLibraryFirstSearch first = Screens.next(tab, ExtentArticleLibraryFirstSearch.class);
        ((EditText) first.findViewById(R.id.aricle_library_search_content)).setText("营销");
        first.findViewById(R.id.aricle_library_search_btn).performClick();
        ExtentArticleLibrarySearchActivity search = Screens.next(first, ExtentArticleLibrarySearchActivity.class);
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.search_lists)).getRefreshableView();
        // the header row, and the one article whose title holds the word
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        clickItem(list, 1);
        ReadingAtivity reading = Screens.next(search, ReadingAtivity.class);
        assertEquals("采用", ((TextView) reading.findViewById(R.id.extend_article_publish_btn)).getText().toString());

        // a second search without hits leaves the header row alone
        ((EditText) search.findViewById(R.id.aricle_library_search_content)).setText("烹饪");
        search.findViewById(R.id.aricle_library_search_btn).performClick();
        // The same list is reused by the second search; a count of one means the earlier hit was
        // cleared and only the header row is left.
        Screens.waitFor(() -> list.getCount() == 1);
    }

    @Test
    public void articleSavedToANewGroupIsListedInIt() throws Exception {
        Screens.signIn("13630000003", "拓客丙");
        FragmentActivity tab = extendTab();
        // a new group, from my published articles' menu
        ListView mine = published(tab);
        // The list's context is the published screen that holds it, which gives the test that
        // screen without opening it a second time.
        ArticlePublishedActivity published = (ArticlePublishedActivity) mine.getContext();
        published.findViewById(R.id.extend_article_publish_btn).performClick();
        Screens.clickInPopup(R.id.pop_add_ari_btn);
        ExtendManageGroup manage = Screens.next(published, ExtendManageGroup.class);
        ListView groups = manage.findViewById(R.id.extend_group_lists);
        Screens.waitFor(() -> groups.getAdapter() != null);
        manage.findViewById(R.id.manage_add_btn).performClick();
        Screens.typeInDialog("行业资讯");
        // Two groups: the one the user starts with and the new one typed into the dialog.
        Screens.waitFor(() -> groups.getAdapter().getCount() == 2);

        // a library article saved into it
        ListView library = tab.findViewById(R.id.artivle_library_lists);
        clickItem(library, 0);
        ExtendArticleLibraryDetailsActivity details = Screens.next(tab, ExtendArticleLibraryDetailsActivity.class);
        details.findViewById(R.id.article_details_library_pop).performClick();
        ExtendArticleGroup group = Screens.next(details, ExtendArticleGroup.class);
        // Position 1 is the newly added group, the second of the two.
        clickItem(group.findViewById(R.id.extend_group_lists), 1);
        Screens.waitFor(group::isFinishing);

        // listed when my articles are filtered by that group
        published.findViewById(R.id.extend_article_publish_btn).performClick();
        Screens.clickInPopup(R.id.pop_ari_screening_btn);
        ExtendScreeningGroup screening = Screens.next(published, ExtendScreeningGroup.class);
        // Filtering by the same position-1 group and returning the result to the published screen
        // reloads the list with that group's articles.
        clickItem(screening.findViewById(R.id.extend_group_lists), 1);
        Screens.returnResult(published, screening);
        // Two is the header row plus the one article saved into the new group.
        Screens.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 2);
    }
}
