/*
 * Checks the add tab's user search against the Server: a number with no user shows the none label,
 * and a matching number starts the contact detail screen for that user.
 */
package com.wellevex.yunyi.yizhibang.add;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

import static org.junit.Assert.assertEquals;

/** Find a user by phone and see them; a search with no match says so. */
@RunWith(RobolectricTestRunner.class)
public class AddSearchTest {

    @Test
    public void findsAUserByPhoneAndOpensThem() throws Exception {
        // The signed-in user and the searched user are both created at the Server before the
        // search screen opens.
        AddTab.signIn("13610000001", "张三");
        Server.User li = AddTab.user("13610000002", "李四");
        AddSearchActivity search = AddTab.open(R.id.tv_add_search, AddSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search_key)).setText("13610000009");
        Screens.click(search, R.id.tv_contact_search);
        View none = search.findViewById(R.id.tv_contact_none);
        // The search answer arrives asynchronously, so the test waits for the label instead of
        // asserting at once.
        Screens.waitFor(() -> none.getVisibility() == View.VISIBLE);

        ((EditText) search.findViewById(R.id.et_search_key)).setText(" 13610000002 ");
        // The key is padded with spaces, yet it still has to find 13610000002.
        Screens.click(search, R.id.tv_contact_search);
        Intent intent = Screens.nextIntent(search);
        assertEquals(ContactDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(li.id, intent.getIntExtra("contact_id", -1));
        // After a match, the none label shown by the first search must be hidden again.
        assertEquals(View.GONE, none.getVisibility());
    }
}
