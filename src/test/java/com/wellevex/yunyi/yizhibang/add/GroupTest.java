/*
 * Drives the group screens under Robolectric, reading and seeding the test server's AddApi.GROUPS
 * map directly. The first test has an owner create a group, reload the list and open its members.
 * The owner then renames the group, changes its icon, decodes its QR code and saves it. The second
 * test seeds a current and an expired group with group(). Another user searches for them by
 * number, is refused by the expired one, and joins the current one, whose members then show. The
 * search and member helpers are shared by both tests.
 */
package com.wellevex.yunyi.yizhibang.add;

import android.app.Dialog;
import android.app.Instrumentation;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.bean.GroupUsersBean;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.group.AddGroupSearchActivity;
import com.wellevex.yunyi.yizhibang.group.CreateGroupActivity;
import com.wellevex.yunyi.yizhibang.group.GroupAddActivity;
import com.wellevex.yunyi.yizhibang.group.GroupDetailIsMineActivity;
import com.wellevex.yunyi.yizhibang.group.GroupDetailNoAddActivity;
import com.wellevex.yunyi.yizhibang.group.GroupDetailNoMineActivity;
import com.wellevex.yunyi.yizhibang.group.GroupUsersActivity;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicBoolean;

import server.AddApi;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Groups created, renamed, given a new icon and their QR code shown and saved by the owner; found, joined and listed by others. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Test
    public void anOwnerCreatesAGroupRenamesItAndSavesItsQrCode() throws Exception {
        Server.User me = AddTab.signIn("13610000041", "张三");
        GroupAddActivity groups = AddTab.open(R.id.tv_add_group, GroupAddActivity.class);
        // Waits for the empty-list placeholder, that is the first load answered with no groups,
        // before creating one.
        Screens.waitFor(() -> groups.findViewById(R.id.tv_none).getVisibility() == View.VISIBLE);
        Screens.click(groups, R.id.btn_add_group);
        CreateGroupActivity create = Screens.next(groups, CreateGroupActivity.class);
        ((EditText) create.findViewById(R.id.et_title)).setText("销售群");
        Screens.click(create, R.id.btn_create);
        // Creating without an icon is refused with this toast, and the screen stays open for the
        // picture.
        assertEquals(create.getString(R.string.add_group_icon_none_tips), ShadowToast.getTextOfLatestToast());
        Screens.pickPicture(create, R.id.upload_image);
        Screens.click(create, R.id.btn_create);
        Screens.waitFor(create::isFinishing);
        // Looks the new group up on the server by owner; get() fails the test if the creation
        // never reached it.
        AddApi.Group group = AddApi.GROUPS.values().stream().filter(g -> g.uid == me.id).findFirst().get();
        assertEquals("销售群", group.name);

        // Re-running onStart stands in for coming back to the list, which reloads the groups.
        new Instrumentation().callActivityOnStart(groups);
        ListView list = groups.findViewById(R.id.gtoup_lists);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // back on the list, the reload empties it and tells the list at once, before the answer;
        // a list left with its old row count throws on its next tap
        AtomicBoolean told = new AtomicBoolean();
        // Registered only after the first load, so it sees just the notifications of the reload
        // below.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told.set(list.getAdapter().getCount() == 0);
            }
        });
        new Instrumentation().callActivityOnStart(groups);
        // Read as soon as onStart returns, so it reflects the notice given before the server's
        // answer.
        assertTrue(told.get());
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // Only the owner is in the group so far, hence a count of one.
        assertEquals("1人", ((TextView) row.findViewById(R.id.tv_item_group_add_members)).getText().toString());
        list.performItemClick(row, 0, 0);
        GroupUsersActivity members = Screens.next(groups, GroupUsersActivity.class);
        Screens.waitFor(() -> member(members, 0) != null);
        assertEquals("张三", member(members, 0).uname);

        Screens.click(members, R.id.tv_detail);
        GroupDetailIsMineActivity detail = Screens.next(members, GroupDetailIsMineActivity.class);
        TextView number = detail.findViewById(R.id.tv_group_num);
        Screens.waitFor(() -> number.getText().length() > 0);
        // The number shown on the detail screen is the group's id.
        assertEquals(String.valueOf(group.id), number.getText().toString());
        Screens.click(detail, R.id.civ_group_name);
        Dialog rename = ShadowDialog.getLatestDialog();
        Screens.typeInDialog("市场群");
        Screens.waitFor(() -> !rename.isShowing());
        // The new name must reach both the server record and the screen's name row.
        assertEquals("市场群", group.name);
        assertEquals("市场群", ((ContactItemView) detail.findViewById(R.id.civ_group_name)).getContent());

        // The icon before the new picture; the wait below ends once the server holds a different
        // one.
        String icon = group.icon;
        Screens.pickPicture(detail, R.id.iv_group_icon);
        Screens.waitFor(() -> !icon.equals(group.icon));

        Bitmap qr = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // getPixels yields ARGB ints row by row, the form RGBLuminanceSource takes, so zxing can
        // decode the bitmap the screen shows.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("http://h5.app.example/group?gid=" + group.id, new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        // A long press saves the code into DCIM/Camera under a name carrying the group id.
        detail.findViewById(R.id.rl_qr_code).performLongClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/EZhiBang_" + group.id + ".jpg").exists());
    }

    @Test
    public void othersFindAGroupByNumberJoinItAndAddItsMembers() throws Exception {
        Server.User owner = AddTab.user("13610000052", "李四");
        // The two groups differ only in expiry, a year ahead against yesterday, so the join
        // results below depend on die_time alone.
        AddApi.Group open = group(owner, "老乡群", LocalDate.now().plusYears(1));
        AddApi.Group expired = group(owner, "旧群", LocalDate.now().minusDays(1));
        Server.User me = AddTab.signIn("13610000051", "张三");
        GroupAddActivity groups = AddTab.open(R.id.tv_add_group, GroupAddActivity.class);
        Screens.click(groups, R.id.tv_group_add_search);
        AddGroupSearchActivity search = Screens.next(groups, AddGroupSearchActivity.class);
        // A number far above the ids group() hands out, so the search finds nothing.
        search(search, "99999");
        Screens.waitFor(() -> search.findViewById(R.id.tv_group_none).getVisibility() == View.VISIBLE);

        search(search, String.valueOf(expired.id));
        GroupDetailNoAddActivity outsider = Screens.next(search, GroupDetailNoAddActivity.class);
        Screens.click(outsider, R.id.btn_into_group);
        // Joining the expired group is refused with a toast, and the outsider screen stays open.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(outsider.getString(R.string.add_join_to_group_error), ShadowToast.getTextOfLatestToast());
        assertFalse(outsider.isFinishing());

        search(search, String.valueOf(open.id));
        outsider = Screens.next(search, GroupDetailNoAddActivity.class);
        assertEquals("老乡群", ((ContactItemView) outsider.findViewById(R.id.civ_group_name)).getContent());
        Screens.click(outsider, R.id.btn_into_group);
        GroupUsersActivity members = Screens.next(outsider, GroupUsersActivity.class);
        // Waits for a second member, so the joining user has been added next to the owner.
        Screens.waitFor(() -> member(members, 1) != null);
        // The owner is listed first.
        assertEquals(owner.id, member(members, 0).uid);
        Screens.click(members, R.id.group_member_bottom);
        // The bottom button makes the owner one of my contacts, which the server then reports.
        Screens.waitFor(() -> AddApi.isMine(me, owner.id));
        Screens.click(members, R.id.tv_detail);
        // Once joined, the detail opens the screen for members who are not the owner.
        Screens.next(members, GroupDetailNoMineActivity.class);
        assertTrue(open.members.contains(me.id));
    }

    static AddApi.Group group(Server.User owner, String name, LocalDate until) {
        AddApi.Group group = new AddApi.Group();
        // Ids follow the map's size: an empty map gives 20000, the next group 20001.
        group.id = 20000 + AddApi.GROUPS.size();
        group.uid = owner.id;
        group.name = name;
        // LocalDate's toString gives the yyyy-MM-dd form.
        group.die_time = until.toString();
        // The owner counts as a member from the start.
        group.members.add(owner.id);
        AddApi.GROUPS.put(group.id, group);
        return group;
    }

    static void search(AddGroupSearchActivity search, String number) {
        ((EditText) search.findViewById(R.id.et_search_key)).setText(number);
        Screens.click(search, R.id.tv_group_search);
    }

    /** The member in this row of the list, or null before it is loaded. */
    static GroupUsersBean.UserData member(GroupUsersActivity members, int position) {
        // The list's adapter counts a leading row before the members, so member position 0 is
        // adapter item 1. A count of at least 2 is therefore needed before position 0 returns
        // anything.
        ListAdapter adapter = ((PullToRefreshListView) members.findViewById(R.id.group_member_lists)).getRefreshableView().getAdapter();
        return adapter == null || adapter.getCount() <= position + 1 ? null : (GroupUsersBean.UserData) adapter.getItem(position + 1);
    }
}
