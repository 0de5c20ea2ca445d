package com.wellevex.yunyi.yizhibang.people;

import android.app.Dialog;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.myUtils.GZipUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.myUtils.UrlPrefences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import server.AccountApi;
import server.PeopleApi;
import server.Server;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the people tab tests: the endpoint list the splash screen would have saved. */
class PeopleTab {

    /**
     * Saves the /app/apis answer as SaveAppApis does. ApiInterface reads the list once, when it is
     * first loaded; a class loaded earlier without the list gets the addresses it missed.
     */
    static void saveApis() throws Exception {
        Server.start();
        String json;
        try (InputStream in = new URL(Server.HOST + "/app/apis").openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> apis = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        Context context = RuntimeEnvironment.getApplication();
        for (Map.Entry<String, String> api : apis.entrySet()) {
            UrlPrefences.putString(context, api.getKey(), api.getValue());
        }
        for (Field field : ApiInterface.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.get(null) == null) {
                for (Map.Entry<String, String> api : apis.entrySet()) {
                    if (api.getKey().equalsIgnoreCase(field.getName())) {
                        field.set(null, api.getValue());
                    }
                }
            }
        }
    }

    /** Signs in with the endpoint list and the region database the splash screen leaves. */
    static Server.User signIn(String phone, String name) throws Exception {
        saveApis();
        Context context = RuntimeEnvironment.getApplication();
        GZipUtils.unZip(context.getAssets().open("region.zip"),
                new FileOutputStream(new File(context.getFilesDir(), "region.db")));
        return Screens.signIn(phone, name);
    }

    /** Another user, kept in the owner's book at the server. */
    static Server.User contact(Server.User owner, String phone, String name, String company, int gid) {
        Server.User user = AccountApi.newUser(phone, "123456");
        user.name = name;
        user.company = company;
        PeopleApi.addContact(owner, user, gid);
        return user;
    }

    /** The main screen on the people tab, contacts shown. */
    static MainActivity peopleTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_rb4).performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** The first view with this id and type under the root, or null. */
    static <T extends View> T find(View root, int id, Class<T> type) {
        if (root.getId() == id && type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), id, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Hands the contact provider's change notes (bare URIs such as "3") to the observers of its
     * authority, as the platform's observer tree does for a URI without an authority.
     */
    static void deliverChanges() {
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        Uri authority = Uri.parse("content://com.wellevex.yunyi.yizhibang.db.contactprovider");
        for (ShadowContentResolver.NotifiedUri notified : new ArrayList<>(resolver.getNotifiedUris())) {
            for (ContentObserver observer : resolver.getContentObservers(authority)) {
                observer.dispatchChange(false, notified.uri);
            }
        }
        resolver.getNotifiedUris().clear();
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks a row of the popup window or dialog shown last. */
    static void clickInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Types into the input dialog shown last and presses its OK. */
    static void typeInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_info_editor)).setText(text);
        dialog.findViewById(R.id.dialog_edit_info_ok).performClick();
    }
}
