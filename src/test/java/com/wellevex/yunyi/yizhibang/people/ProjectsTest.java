/*
 * Drives the people tab's project page end to end on seeded data. After signing in and adding two
 * projects to PeopleApi.PROJECTS, it switches gb_1 to rb_2 and follows three paths that all start
 * from main. A hot category opens its trade list and then a detail. The all-categories screen
 * hands its pick back through an activity result, so main opens that category. A keyword search
 * opens the matching project's detail. Each step waits on list counts because the lists fill only
 * after their data arrives.
 */
package com.wellevex.yunyi.yizhibang.people;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.people.project.ProjectDetailActivity;
import com.wellevex.yunyi.yizhibang.people.project.ProjectMoreActivity;
import com.wellevex.yunyi.yizhibang.people.project.ProjectSearchActivity;
import com.wellevex.yunyi.yizhibang.people.project.ProjectTradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.PeopleApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The projects tab: hot categories, all categories, a category's projects, search. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

    @Test
    public void categoriesOpenTheirProjectsAndSearchFindsProjectsOnTheMarket() throws Exception {
        PeopleTab.signIn("13600000701", "张三");
        // Both adds happen under the list's own monitor, so a reader that locks the same list sees
        // both or neither.
        synchronized (PeopleApi.PROJECTS) {
            PeopleApi.PROJECTS.add(new PeopleApi.Project(9001, "川菜馆加盟", 31, 4403, "广东/深圳", "正宗川菜", 5, "2016-06-09"));
            // Only this title contains 英语, so the search at the end expects exactly one hit.
            PeopleApi.PROJECTS.add(new PeopleApi.Project(9002, "少儿英语培训", 32, 1101, "北京/北京", "外教小班", 9, "2016-06-10"));
        }
        MainActivity main = PeopleTab.peopleTab();
        PeopleTab.find(main.findViewById(R.id.gb_1), R.id.rb_2, TextView.class).performClick();
        // The null check comes first because the list view exists only once the project page is
        // built; calling getAdapter before that would throw.
        Screens.waitFor(() -> main.findViewById(R.id.lv_project_classify) != null
                && ((ListView) main.findViewById(R.id.lv_project_classify)).getAdapter().getCount() == 2);
        ListView hot = main.findViewById(R.id.lv_project_classify);
        assertEquals("教育培训", hot.getAdapter().getItem(0));
        hot.performItemClick(null, 0, 0);
        ProjectTradeActivity trade = Screens.next(main, ProjectTradeActivity.class);
        assertEquals("教育培训", ((TextView) trade.findViewById(R.id.tv_project_trade_title)).getText().toString());
        ((ListView) trade.findViewById(R.id.lv_project_trade)).performItemClick(null, 0, 0);
        Screens.next(trade, ProjectDetailActivity.class);

        // all categories: the one picked opens its projects
        main.findViewById(R.id.tv_project_more).performClick();
        // peek leaves the intent queued, so Screens.next can still take it, while this copy is
        // what receiveResult needs to match the original request.
        Intent started = shadowOf(main).peekNextStartedActivity();
        ProjectMoreActivity more = Screens.next(main, ProjectMoreActivity.class);
        ListView all = more.findViewById(R.id.college_drectory_more_lists);
        Screens.waitFor(() -> all.getAdapter().getCount() == 6);
        // Position 3 is the fourth of the six categories, the one the assertion below names.
        all.performItemClick(null, 3, 3);
        shadowOf(main).receiveResult(started, 1023, shadowOf(more).getResultIntent());
        assertEquals("汽车服务", Screens.next(main, ProjectTradeActivity.class).getIntent().getStringExtra("project_title"));

        main.findViewById(R.id.iv_fragment_people_project_search).performClick();
        ProjectSearchActivity search = Screens.next(main, ProjectSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search_key)).setText("英语");
        search.findViewById(R.id.tv_project_search).performClick();
        ListView found = search.findViewById(R.id.lv_project_search);
        Screens.waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        ProjectDetailActivity detail = Screens.next(search, ProjectDetailActivity.class);
        assertEquals("少儿英语培训", ((TextView) detail.findViewById(R.id.tv_project_detail_title)).getText().toString());
        assertEquals("区域：北京/北京", ((TextView) detail.findViewById(R.id.tv_project_detail_area)).getText().toString());
    }
}
