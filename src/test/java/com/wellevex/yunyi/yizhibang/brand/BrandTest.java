package com.wellevex.yunyi.yizhibang.brand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.camera.CropActivity;
import com.wellevex.yunyi.yizhibang.my.MyBrandActivity;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.AppApis;
import com.wellevex.yunyi.yizhibang.network.SaveAppApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The micro brand from the mine tab: the brand page, base info, templates, columns and the article library. */
@RunWith(RobolectricTestRunner.class)
public class BrandTest {

    /** A signed-in user with the endpoint list saved as the splash screen saves it. */
    static Server.User signIn(String phone) throws Exception {
        Server.start();
        try (InputStream in = new URL(Server.HOST + "/app/apis").openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            new SaveAppApis(RuntimeEnvironment.getApplication(), new Gson().fromJson(json, AppApis.class));
        }
        return Screens.signIn(phone, "品牌" + phone.substring(7));
    }

    /** The text a page of the stand-in answers. */
    static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        Screens.waitFor(() -> true);
    }

    static void clickInDialog(int id) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        Screens.waitFor(() -> true);
    }

    @Test
    public void myBrandPreviewShowsTheSiteOfTheBrand() throws Exception {
        Server.User user = signIn("13640000001");
        MyBrandActivity mine = Robolectric.buildActivity(MyBrandActivity.class).setup().get();
        Screens.waitFor(() -> PreferencesUtils.getString(mine, "brand_site_url") != null);
        click(mine, R.id.brand_micro_preview_btn);
        H5MyBrandActivity h5 = Screens.next(mine, H5MyBrandActivity.class);
        String url = shadowOf((WebView) h5.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(server.BrandApi.siteUrl(user.id), url);
        assertTrue(page(url).contains("营销"));
    }
}
