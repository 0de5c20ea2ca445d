/*
 * Checks the near-people screen against the test server: users are created with positions and
 * trade ids, the device position is set through system properties, and then the list order,
 * distances, row clicks, trade filter and clear action are checked in that order. Server.User
 * objects are read after the screen acts, so the assertions on me.latitude see what the screen
 * wrote to the signed-in user's record.
 */
package com.wellevex.yunyi.yizhibang.add;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.bean.NearPeopleBean;
import com.wellevex.yunyi.yizhibang.filter.SelectTradeActivity;
import com.wellevex.yunyi.yizhibang.near.NearPeopleActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailActivity;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The people kept near the position the location stand-in gives, filtered by trade. */
@RunWith(RobolectricTestRunner.class)
public class NearPeopleTest {

    /**
     * Creates a user through AddTab.user and gives it a trade id, indid, and a position kept as
     * strings, since the assertions below compare it with "22.543".
     */
    static Server.User at(String phone, String name, double latitude, double longitude, int indid) {
        Server.User user = AddTab.user(phone, name);
        user.latitude = String.valueOf(latitude);
        user.longitude = String.valueOf(longitude);
        user.indid = indid;
        return user;
    }

    /**
     * Runs after each test so the position set in system properties does not reach later tests in
     * the same JVM.
     */
    @After
    public void clearLocation() {
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
    }

    @Test
    public void listsThePeopleNearMeNearestFirstAndFiltersByTrade() throws Exception {
        System.setProperty("baidu.location.latitude", "22.543");
        System.setProperty("baidu.location.longitude", "114.057");
        Server.User me = AddTab.signIn("13610000011", "张三");
        Server.User far = at("13610000012", "李四", 22.56, 114.06, 101);
        Server.User near = at("13610000013", "王五", 22.544, 114.058, 102);
        at("13610000014", "赵六", 31.23, 121.47, 101);
        // Four others exist, but only far and near are expected: the user at 31.23, 121.47 and
        // this one with privacy 2 stay off the list.
        at("13610000015", "钱七", 22.543, 114.057, 101).privacy = 2;
        NearPeopleActivity screen = AddTab.open(R.id.tv_add_near_people, NearPeopleActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_near_people)).getRefreshableView();
        Screens.waitFor(() -> list.getAdapter() != null && Screens.adapter(list).getCount() == 2);
        // Opening the screen has stored the device position on the signed-in user's record.
        assertEquals("22.543", me.latitude);
        assertEquals("王五", ((NearPeopleBean.NearData) Screens.adapter(list).getItem(0)).name);
        assertEquals("李四", ((NearPeopleBean.NearData) Screens.adapter(list).getItem(1)).name);
        View row = Screens.adapter(list).getView(1, null, list);
        // Far is 0.017° north and 0.003° east of me, about 1.89 km by 0.31 km, so roughly 1.92 km,
        // shown as 1.9km. Near is about 0.15 km away, which is why it comes first.
        assertEquals("1.9km", ((TextView) row.findViewById(R.id.item_near_people_distance)).getText().toString());

        // List position 1 opens near, which is adapter item 0, so list positions here run one
        // ahead of the adapter's.
        list.performItemClick(row, 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(near.id, detail.getIntExtra("contact_id", -1));

        Screens.click(screen, R.id.iv_top_more);
        Screens.clickInPopup(R.id.tv_popup_near_people_select_trade);
        assertEquals(SelectTradeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).receiveResult(new Intent(screen, SelectTradeActivity.class), 602, new Intent().putExtra("sect_id", 101));
        // With trade 101 only far remains, because near has 102 and the other two users with 101
        // were already left out.
        Screens.waitFor(() -> Screens.adapter(list).getCount() == 1);
        assertEquals(far.id, ((NearPeopleBean.NearData) Screens.adapter(list).getItem(0)).id);

        Screens.click(screen, R.id.iv_top_more);
        Screens.clickInPopup(R.id.tv_popup_near_people_clean);
        Screens.waitFor(screen::isFinishing);
        assertNull(me.latitude);
    }
}
