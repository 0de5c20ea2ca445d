/*
 * Runs under Robolectric against the in-process Server, started once before all tests. One test
 * drives registration and login through IRequest via Screens.post; the others unzip the region
 * database from the assets and query it, and store and rename a contact group. Each checks only
 * what the app would read back: the answer's code, city names, group names.
 */
package com.wellevex.yunyi.yizhibang;

import android.content.Context;

import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.db.LocalRegionDao;
import com.wellevex.yunyi.yizhibang.filter.RegionBean;
import com.wellevex.yunyi.yizhibang.myUtils.GZipUtils;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shared pieces every screen stands on: requests to the backend, the region and contact stores. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Server.start();
    }

    @Test
    public void postEncodesParamsAndHandsBackTheServersAnswer() throws Exception {
        String phone = "13900000101";
        // &, =, + and Chinese characters test the form encoding: login with the same text succeeds
        // only if the server stored the password exactly as sent.
        String password = "a&b=c+中文";
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("tpl", "register");
        // Registration first needs an SMS code; Server.smsCode reads back the one this request
        // issued.
        assertEquals(1, Screens.post(Server.HOST + "/sms/get", params).getInt("code"));
        params = new RequestParams();
        params.put("phone", phone);
        params.put("password", password);
        params.put("repassword", password);
        params.put("code", Server.smsCode(phone, "register"));
        params.put("agree", "1");
        assertEquals(1, Screens.post(Server.HOST + "/auth/register", params).getInt("code"));

        params = new RequestParams();
        params.put("phone", phone);
        params.put("password", "a");
        JSONObject wrong = Screens.post(Server.HOST + "/auth/login", params);
        // Code 0 for a wrong password, 1 for the right one, which also carries a non-empty apikey.
        assertEquals(0, wrong.getInt("code"));
        params.put("password", password);
        JSONObject right = Screens.post(Server.HOST + "/auth/login", params);
        assertEquals(1, right.getInt("code"));
        assertTrue(right.getJSONObject("data").getString("apikey").length() > 0);
    }

    @Test
    public void regionDatabaseFromTheAssetListsAProvincesCities() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Written as region.db in the app's files directory before any query.
        GZipUtils.unZip(context.getAssets().open("region.zip"),
                new FileOutputStream(new File(context.getFilesDir(), "region.db")));
        List<String> names = new ArrayList<>();
        for (RegionBean city : new LocalRegionDao(context).findCityFromProvinceID(44)) {
            names.add(city.name);
        }
        assertTrue(names.toString(), names.contains("深圳市"));
        // An unknown province id gives an empty list, not null or an error.
        assertTrue(new LocalRegionDao(context).findCityFromProvinceID(-1).isEmpty());
    }

    @Test
    public void contactGroupsAreKeptInTheUsersDatabase() {
        ContactDao dao = new ContactDao(RuntimeEnvironment.getApplication());
        assertTrue(dao.addGroup("同事", 7));
        assertEquals("同事", dao.findGroupName(7));
        assertTrue(dao.editGroup(7, "客户"));
        assertEquals("客户", dao.findGroupName(7));
        // A group id never added reads back as null.
        assertEquals(null, dao.findGroupName(8));
    }
}
