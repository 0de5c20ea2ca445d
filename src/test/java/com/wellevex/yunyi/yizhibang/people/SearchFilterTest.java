/*
 * Checks the contact search and filter screens against contacts created on the server for a
 * signed-in user. The search test first waits until the tab's list and the local contact table
 * both hold the two contacts. It then asserts the result count straight after each setText, so
 * filtering has to happen while the text changes. The filter test gives the contacts a region and
 * trade on the server side and answers the area and trade pickers by hand through receiveResult.
 * It expects the result screen to list only the matching contact.
 */
package com.wellevex.yunyi.yizhibang.people;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactSearchActivity;
import com.wellevex.yunyi.yizhibang.people.contact.FilterActivity;
import com.wellevex.yunyi.yizhibang.people.contact.FilterResultActivity;
import com.wellevex.yunyi.yizhibang.people.contact.PeopleContactsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Finding contacts by name, and filtering them by region and trade. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterTest {

    @Test
    public void searchFindsAContactByPartOfItsName() throws Exception {
        Server.User me = PeopleTab.signIn("13600000501", "张三");
        Server.User li = PeopleTab.contact(me, "13600000502", "李小龙", null, 0);
        Server.User wang = PeopleTab.contact(me, "13600000503", "王五", null, 0);
        MainActivity main = PeopleTab.peopleTab();
        ExpandableListView list = PeopleTab.find(main.getWindow().getDecorView(), View.NO_ID, ExpandableListView.class);
        Screens.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1 && list.getExpandableListAdapter().getChildrenCount(0) == 2);
        ContactDao dao = new ContactDao(RuntimeEnvironment.getApplication());
        // The search starts only once both contacts are in the table ContactDao reads, so the
        // counts below do not depend on timing.
        Screens.waitFor(() -> dao.isHaveContact(li.id) && dao.isHaveContact(wang.id));
        main.findViewById(R.id.tv_fragment_people_search).performClick();
        ContactSearchActivity search = Screens.next(main, ContactSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search_key)).setText("小龙");
        ListView found = search.findViewById(R.id.lv_contact_list);
        // No wait here: 小龙 matches 李小龙 but not 王五, so one row is expected as soon as the text is
        // set.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("李小龙", ((PeopleContactsBean) found.getAdapter().getItem(0)).name);
        found.performItemClick(null, 0, 0);
        assertEquals(li.id, Screens.next(search, ContactDetailActivity.class).getIntent().getIntExtra("contact_id", 0));

        ((EditText) search.findViewById(R.id.et_search_key)).setText("赵");
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_contact_none).getVisibility());
    }

    @Test
    public void filterListsTheContactsOfTheChosenCityAndTrade() throws Exception {
        Server.User me = PeopleTab.signIn("13600000511", "张三");
        Server.User li = PeopleTab.contact(me, "13600000512", "李四", null, 0);
        li.province = "广东省";
        li.city = "深圳市";
        li.indid = 101;
        Server.User wang = PeopleTab.contact(me, "13600000513", "王五", null, 0);
        wang.province = "北京市";
        wang.city = "北京市";
        // Both share trade 101, so only the region separates them: 李四 in 深圳市 matches the picked
        // city, 王五 in 北京市 does not.
        wang.indid = 101;
        MainActivity main = PeopleTab.peopleTab();
        main.findViewById(R.id.iv_contact_people_more).performClick();
        Screens.clickInPopup(R.id.pop_btn_2);
        FilterActivity filter = Screens.next(main, FilterActivity.class);

        // the region and trade pickers answer as they do when a city and a sub-trade are picked
        filter.findViewById(R.id.rl_select_area).performClick();
        // getNextStartedActivity removes the picker's start intent from the queue, and passing it
        // back lets the shadow find the request code it was started with; the trade picker's
        // intent is then first in line.
        shadowOf(filter).receiveResult(shadowOf(filter).getNextStartedActivity(), 402,
                new Intent().putExtra("province", "广东省").putExtra("city", "深圳市").putExtra("city_id", 4403));
        filter.findViewById(R.id.rl_select_trade).performClick();
        shadowOf(filter).receiveResult(shadowOf(filter).getNextStartedActivity(), 602,
                new Intent().putExtra("trade", "互联网/IT").putExtra("sectrade", "软件开发").putExtra("sect_id", 101));
        // The area row joins the picked province and city with a slash.
        assertEquals("广东省/深圳市", ((TextView) filter.findViewById(R.id.tv_filter_area)).getText().toString());
        filter.findViewById(R.id.tv_filter_ok).performClick();
        FilterResultActivity result = Screens.next(filter, FilterResultActivity.class);
        ListView found = result.findViewById(R.id.lv_contact);
        // The adapter is set only once the filter result arrives, so its count is read after this
        // wait.
        Screens.waitFor(() -> found.getAdapter() != null);
        assertEquals(2, found.getAdapter().getCount()); // one contact and the footer
        assertEquals("李四", ((PeopleContactsBean) found.getAdapter().getItem(0)).name);
        // Matching on isShown as well as the id skips a hidden view with the same id; the text
        // reports the single match.
        assertEquals("筛选到1位联系人", Screens.find(found, TextView.class,
                view -> view.getId() == R.id.tv_contact_count && view.isShown()).getText().toString());
    }
}
