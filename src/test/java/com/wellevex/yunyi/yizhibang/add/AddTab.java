/*
 * Sets up the add tab tests. It signs a user in, creates other users at the Server, and opens the
 * main screen's add tab with one entry clicked, returning the screen that entry starts. It also
 * puts a fake phone book under the contacts authority, so the app's contact queries read rows the
 * test inserted into an in-memory SQLite table.
 */
package com.wellevex.yunyi.yizhibang.add;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.main.MainActivity;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;

import server.AccountApi;
import server.Server;

/** Helpers of the add tab tests: a signed-in user as the splash leaves it, the tab, the phone book. */
public class AddTab {

    /** Signs in with the region database the splash screen leaves. */
    public static Server.User signIn(String phone, String name) throws Exception {
        // The regions are unpacked before signing in, because the splash screen, which normally
        // does this, is skipped.
        Screens.unzipRegions();
        return Screens.signIn(phone, name);
    }

    /** Another user at the server. */
    public static Server.User user(String phone, String name) {
        // Every user made here has the password 123456 and is given the display name afterwards.
        Server.User user = AccountApi.newUser(phone, "123456");
        user.name = name;
        return user;
    }

    /** Opens the main screen on the add tab and clicks one of its entries. */
    public static <T extends Activity> T open(int entry, Class<T> screen) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting main_rb3 shows the add tab, so the entry view can be clicked.
        Screens.click(main, R.id.main_rb3);
        main.findViewById(entry).performClick();
        return Screens.next(main, screen);
    }

    /** The phone book: contacts (initial, name, number) with one number each, under the contacts authority. */
    public static void phoneBook(String... rows) {
        // Registering the provider under ContactsContract.AUTHORITY routes every contacts query
        // the app makes to this PhoneBook.
        PhoneBook book = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Rows come in triples of initial, name and number, and each triple gets contact id i / 3
        // + 1. For example, six strings give contacts 1 and 2.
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
        /**
         * SQLiteDatabase.create(null) opens a database that lives only in memory, so each provider
         * starts empty.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // The column names are the values of the ContactsContract constants used in phoneBook:
            // NUMBER is stored as data1.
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
            // A contacts/ID uri has two path segments. For contacts/1 the query selects rows with
            // contact_id = 1 and returns contact_id as _id, ignoring the caller's projection. A
            // non-numeric ID makes Long.parseLong throw.
            if (uri.getPathSegments().size() == 2 && uri.getPathSegments().get(0).equals("contacts")) {
                selection = "contact_id = " + Long.parseLong(uri.getLastPathSegment());
                String[] columns = {"contact_id AS _id", "display_name", "has_phone_number"};
                return db.query("phones", columns, selection, null, null, null, null);
            }
            // Every other uri reads the same table with the caller's own projection, selection and
            // order.
            return db.query("phones", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are ignored: insert returns null, and delete and update report zero rows.
         */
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
