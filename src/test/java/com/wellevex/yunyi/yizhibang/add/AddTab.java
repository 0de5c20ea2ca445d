package com.wellevex.yunyi.yizhibang.add;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.camera.CropActivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.myUtils.GZipUtils;
import com.wellevex.yunyi.yizhibang.myUtils.UrlPrefences;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import server.AccountApi;
import server.Server;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the add tab tests: a signed-in user as the splash leaves it, the tab, the phone book. */
public class AddTab {

    /**
     * Saves the /app/apis answer as SaveAppApis does; ApiInterface, read once when first loaded,
     * gets the addresses it missed.
     */
    public static Server.User signIn(String phone, String name) throws Exception {
        Server.start();
        String json;
        try (InputStream in = new URL(Server.HOST + "/app/apis").openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> apis = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        Context context = RuntimeEnvironment.getApplication();
        apis.forEach((key, url) -> UrlPrefences.putString(context, key, url));
        for (Field field : ApiInterface.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                for (Map.Entry<String, String> api : apis.entrySet()) {
                    if (api.getKey().equalsIgnoreCase(field.getName())) {
                        field.set(null, api.getValue());
                    }
                }
            }
        }
        GZipUtils.unZip(context.getAssets().open("region.zip"), new FileOutputStream(new File(context.getFilesDir(), "region.db")));
        return Screens.signIn(phone, name);
    }

    /** Another user at the server. */
    public static Server.User user(String phone, String name) {
        Server.User user = AccountApi.newUser(phone, "123456");
        user.name = name;
        return user;
    }

    /** Opens the main screen on the add tab and clicks one of its entries. */
    public static <T extends Activity> T open(int entry, Class<T> screen) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_rb3).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return Screens.next(main, screen);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Hands the finished child's result back to the screen that started it. */
    public static void returnTo(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** Opens the photo dialog with the trigger, picks a picture in the album and crops it as it is. */
    public static void pickPicture(Activity activity, int trigger) throws Exception {
        click(activity, trigger);
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.dialog_edit_photo_album);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        File picture = new File(activity.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        CropActivity crop = Screens.next(activity, CropActivity.class);
        click(crop, R.id.tv_ok);
        Screens.waitFor(crop::isFinishing);
        returnTo(activity, crop);
    }

    /** The phone book: contacts (initial, name, number) with one number each, under the contacts authority. */
    public static void phoneBook(String... rows) {
        PhoneBook book = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        for (int i = 0; i < rows.length; i += 3) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, i / 3 + 1);
            row.put("phonebook_label", rows[i]);
            row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, rows[i + 1]);
            row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, rows[i + 2]);
            row.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
            book.db.insert("phones", null, row);
        }
    }

    /** A phone book provider: every uri reads the one table of phone rows. */
    public static class PhoneBook extends ContentProvider {
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT,"
                    + " data1 TEXT, phonebook_label TEXT, has_phone_number INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // every contact has the same photo; a contact uri (.../contacts/ID) names its contact
            if (uri.getPathSegments().contains(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)) {
                MatrixCursor photo = new MatrixCursor(new String[]{ContactsContract.Contacts.Photo.PHOTO});
                try (InputStream in = getContext().getResources().openRawResource(R.mipmap.photo)) {
                    photo.addRow(new Object[]{in.readAllBytes()});
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return photo;
            }
            if (uri.getPathSegments().size() == 2 && uri.getPathSegments().get(0).equals("contacts")) {
                selection = "contact_id = " + Long.parseLong(uri.getLastPathSegment());
                String[] columns = {"contact_id AS _id", "display_name", "has_phone_number"};
                return db.query("phones", columns, selection, null, null, null, null);
            }
            return db.query("phones", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
