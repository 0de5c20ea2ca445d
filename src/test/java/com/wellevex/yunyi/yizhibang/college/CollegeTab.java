/*
 * Builds the main screen through its full lifecycle and clicks the button that shows the college
 * tab, for all the college tests to share.
 */
package com.wellevex.yunyi.yizhibang.college;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.main.MainActivity;

import org.robolectric.Robolectric;

/** Helpers of the college tab tests: the tab. */
class CollegeTab {

    /** The main screen on the college tab. */
    static MainActivity collegeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.click(main, R.id.main_rb1);
        return main;
    }
}
