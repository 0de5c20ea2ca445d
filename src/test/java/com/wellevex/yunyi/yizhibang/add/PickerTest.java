/*
 * Drives three pickers as the user would and reads the result each one hands back: the
 * multi-province picker's checked cities, the province-then-city chain, and the classify picker
 * that passes its chosen group on to a tag list. Robolectric does not deliver results between
 * activities, so the test hands each answer over through Screens.returnResult or receiveResult.
 * Group and row indexes are found by searching for an id or a label, not fixed in advance.
 */
package com.wellevex.yunyi.yizhibang.add;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.brand.ClassifyListActivity;
import com.wellevex.yunyi.yizhibang.filter.MultiCityBean;
import com.wellevex.yunyi.yizhibang.filter.MultiProvinceBean;
import com.wellevex.yunyi.yizhibang.filter.MultiSelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.filter.SelectCityActivity;
import com.wellevex.yunyi.yizhibang.filter.SelectClassifyActivity;
import com.wellevex.yunyi.yizhibang.filter.SelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The region and classify pickers hand back what was picked. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Test
    public void severalCitiesArePickedAtOnceAndAtLeastOneIsNeeded() throws Exception {
        AddTab.signIn("13610000061", "张三");
        MultiSelectProvinceActivity picker = Robolectric.buildActivity(MultiSelectProvinceActivity.class).setup().get();
        // Nothing is checked yet, so OK shows a dialog and leaves the picker open.
        Screens.click(picker, R.id.tv_ok);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(picker.isFinishing());

        ExpandableListView list = picker.findViewById(R.id.lv_select_city);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // a province checked with none of its cities is refused, then unchecked
        int special = 0;
        // Walks the groups one by one until it reaches the group whose id is 81.
        while (((MultiProvinceBean) adapter.getGroup(special)).id != 81) {
            special++;
        }
        // Checking a group's label checks all of its cities, as the result for group 44 below
        // shows, so clicking every child next unchecks them all.
        Screens.click(adapter.getGroupView(special, false, null, list), R.id.tv_select_city);
        // Children have flat list positions only while their group is expanded, so the group is
        // expanded before those positions are computed.
        list.expandGroup(special);
        for (int city = 0; city < adapter.getChildrenCount(special); city++) {
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(special, city)), 0);
        }
        Screens.click(picker, R.id.tv_ok);
        assertFalse(picker.isFinishing());
        // Clicking the label again unchecks group 81, so it does not affect the next OK.
        Screens.click(adapter.getGroupView(special, false, null, list), R.id.tv_select_city);

        int guangdong = 0;
        while (((MultiProvinceBean) adapter.getGroup(guangdong)).id != 44) {
            guangdong++;
        }
        Screens.click(adapter.getGroupView(guangdong, false, null, list), R.id.tv_select_city);
        list.expandGroup(guangdong);
        // Unchecks the first city of group 44, which leaves the rest of that group checked.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(guangdong, 0)), 0);
        Screens.click(picker, R.id.tv_ok);
        assertTrue(picker.isFinishing());
        assertEquals(304, shadowOf(picker).getResultCode());
        // A List and an int array both print as [a, b, ...], so comparing the strings checks both
        // ids and order. For a group of five cities, the result must hold the four after the
        // first, in the list's order.
        List<Integer> cities = new ArrayList<>();
        for (MultiCityBean city : ((MultiProvinceBean) adapter.getGroup(guangdong)).cityList.subList(1, adapter.getChildrenCount(guangdong))) {
            cities.add(city.id);
        }
        int[] picked = shadowOf(picker).getResultIntent().getIntArrayExtra("city");
        assertEquals(cities.toString(), Arrays.toString(picked));
        for (int province : shadowOf(picker).getResultIntent().getIntArrayExtra("province_id")) {
            assertEquals(44, province);
        }
    }

    @Test
    public void aProvinceThenOneOfItsCitiesIsPicked() throws Exception {
        AddTab.signIn("13610000062", "张三");
        SelectProvinceActivity provinces = Robolectric.buildActivity(SelectProvinceActivity.class).setup().get();
        ListView list = provinces.findViewById(R.id.lv_select_city);
        int guangdong = 0;
        // Finds the row by the label the adapter renders, building each row view in turn.
        while (!"广东省".equals(((TextView) list.getAdapter().getView(guangdong, null, list).findViewById(R.id.tv_select_city)).getText().toString())) {
            guangdong++;
        }
        list.performItemClick(null, guangdong, 0);
        SelectCityActivity cities = Screens.next(provinces, SelectCityActivity.class);
        ListView cityList = cities.findViewById(R.id.lv_select_city);
        int shenzhen = 0;
        while (!"深圳市".equals(((TextView) cityList.getAdapter().getView(shenzhen, null, cityList).findViewById(R.id.tv_select_city)).getText().toString())) {
            shenzhen++;
        }
        cityList.performItemClick(null, shenzhen, 0);
        // Hands the city picker's result to the province picker. The province picker then finishes
        // with its own result, carrying both the city name and the province id.
        Screens.returnResult(provinces, cities);
        assertEquals(402, shadowOf(provinces).getResultCode());
        Intent picked = shadowOf(provinces).getResultIntent();
        assertEquals("深圳市", picked.getStringExtra("city"));
        assertEquals(44, picked.getIntExtra("province_id", -1));
    }

    @Test
    public void aClassifyPickedInItsListIsHandedBackWithItsGroupName() throws Exception {
        AddTab.signIn("13610000063", "张三");
        // the categories as the picker cached them today
        SPUtils.put(RuntimeEnvironment.getApplication(), "load_model_tpl_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        SPUtils.put(RuntimeEnvironment.getApplication(), "model_tpl_json",
                "{\"code\":1,\"data\":[{\"id\":3,\"name\":\"商务\"},{\"id\":5,\"name\":\"节日\"}]}");
        SelectClassifyActivity classify = Robolectric.buildActivity(SelectClassifyActivity.class).setup().get();
        ListView list = classify.findViewById(R.id.lv_select_trade);
        list.performItemClick(null, 1, 0);
        Intent opened = shadowOf(classify).getNextStartedActivity();
        assertEquals(ClassifyListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("select_model_id", -1));
        // The tag list's answer reaches the classify picker, which finishes at once with the same
        // code. It adds the name of the group it opened and keeps classify_id.
        shadowOf(classify).receiveResult(opened, 111, new Intent().putExtra("classify_id", 51));
        assertEquals(111, shadowOf(classify).getResultCode());
        assertEquals("节日", shadowOf(classify).getResultIntent().getStringExtra("classify_group_name"));
        assertEquals(51, shadowOf(classify).getResultIntent().getIntExtra("classify_id", -1));
    }
}
