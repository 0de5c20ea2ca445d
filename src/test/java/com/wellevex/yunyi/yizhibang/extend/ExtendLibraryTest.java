package com.wellevex.yunyi.yizhibang.extend;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.main.ExtendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExtendLibraryTest {

    @Test
    public void libraryListsTheServersArticles() throws Exception {
        Screens.signIn("13630000001", "拓客甲");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExtendFragment()).commitNow();
        ListView list = host.findViewById(R.id.artivle_library_lists);
        Screens.waitFor(() -> list.getCount() > 0);
        assertEquals(4, list.getCount());
    }
}
