/*
 * Drives the whole app in one test. It seeds an account with one contact, starts at
 * SplashActivity, moves through GuideActivity and LoginActivity into MainActivity, then clicks
 * each bottom tab in turn. On each tab it waits for that tab's content to be shown and opens one
 * screen from it. The last check confirms the contact book still holds its single contact.
 */
package com.wellevex.yunyi.yizhibang.other;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.add.AddSearchActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeDirectoryActivity;
import com.wellevex.yunyi.yizhibang.login.LoginActivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.my.MyInfoActivity;
import com.wellevex.yunyi.yizhibang.splash.GuideActivity;
import com.wellevex.yunyi.yizhibang.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AccountApi;
import server.PeopleApi;
import server.Server;

import static org.junit.Assert.assertEquals;

/** The whole app in one run: from the start through the guide and log-in to each tab and a screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class WholeAppTest {

    /**
     * Returns false rather than failing when the id is not in the current layout. isShown also
     * needs every ancestor to be visible.
     */
    private static boolean shown(View root, int id) {
        View view = root.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void fromTheStartThroughEachTab() throws Exception {
        Server.User me = AccountApi.newUser("13670000101", "secret9");
        me.name = "周八";
        me.province = "广东省";
        me.city = "深圳市";
        // Gives the user exactly one contact, which the contacts tab must list and the last
        // assertion counts.
        PeopleApi.addContact(me, AccountApi.newUser("13670000102", "secret9"), 0);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = Screens.next(splash, GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_vp)).setCurrentItem(2);
        guide.findViewById(R.id.guide_bt_go).performClick();
        LoginActivity login = Screens.next(guide, LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_phone_num)).setText(me.phone);
        ((EditText) login.findViewById(R.id.user_pws_num)).setText("secret9");
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = Screens.next(login, MainActivity.class);
        View root = main.getWindow().getDecorView();
        // The mine tab shows the name seeded on the server once the profile loads.
        Screens.waitFor(() -> "周八".equals(((TextView) root.findViewById(R.id.tv_mine_name)).getText().toString()));
        root.findViewById(R.id.rl_mine_info).performClick();
        Screens.next(main, MyInfoActivity.class);

        main.findViewById(R.id.main_rb1).performClick();
        Screens.waitFor(() -> shown(root, R.id.no_data_text));
        root.findViewById(R.id.college_diretory_btn).performClick();
        Screens.next(main, CollegeDirectoryActivity.class);

        main.findViewById(R.id.main_rb2).performClick();
        // The article library must be shown and hold at least one row.
        Screens.waitFor(() -> shown(root, R.id.artivle_library_lists)
                && ((ListView) root.findViewById(R.id.artivle_library_lists)).getCount() > 0);

        main.findViewById(R.id.main_rb3).performClick();
        Screens.waitFor(() -> shown(root, R.id.tv_add_search));
        root.findViewById(R.id.tv_add_search).performClick();
        Screens.next(main, AddSearchActivity.class);

        main.findViewById(R.id.main_rb4).performClick();
        Screens.waitFor(() -> {
            // Takes the first shown ExpandableListView, since the contacts tab's list is not
            // looked up by id.
            ExpandableListView contacts = Screens.find(root, ExpandableListView.class, View::isShown);
            return contacts != null && contacts.getExpandableListAdapter() != null
                    && contacts.getExpandableListAdapter().getGroupCount() > 0;
        });
        // The book still holds one contact after the contacts tab has opened.
        assertEquals(1, PeopleApi.book(me).contacts.size());
    }
}
