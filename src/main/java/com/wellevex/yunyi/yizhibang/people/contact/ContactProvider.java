/*
 * Lets other components insert, update and delete rows in the "contact" table of a per-user
 * database. onCreate reads the stored user id, builds the database helper for that user and gets
 * the shared ContactDBManager. Each write fetches a writable database from the manager and works
 * on "contact" whatever URI path was matched. It then notifies observers on a URI built from the
 * matched code. Insert and delete hand the database back through closeDatabase in a finally block.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.wellevex.yunyi.yizhibang.db.ContactDBManager;
import com.wellevex.yunyi.yizhibang.db.EZhiBangDBHelper;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;

public class ContactProvider extends ContentProvider {
    private final String TAG = ContactProvider.class.getSimpleName();

    /**
     * Maps paths under one authority to the integer codes below; "query/#" matches only a numeric
     * last segment. In the shown methods the code is used only to build the notification URI,
     * never to choose the table or the operation.
     */
    private static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int INSERT = 1;
    private static final int DELETE = 2;
    private static final int UPDATE = 3;
    private static final int QUERY = 4;
    private static final int QUERYONE = 5;
    private static final int MOVE_GROUP = 6;

    private EZhiBangDBHelper helper;
    private ContactDBManager manager;

    static {
        matcher.addURI("com.wellevex.yunyi.yizhibang.db.contactprovider", "insert", INSERT);
        matcher.addURI("com.wellevex.yunyi.yizhibang.db.contactprovider", "delete", DELETE);
        matcher.addURI("com.wellevex.yunyi.yizhibang.db.contactprovider", "update", UPDATE);
        matcher.addURI("com.wellevex.yunyi.yizhibang.db.contactprovider", "query", QUERY);
        matcher.addURI("com.wellevex.yunyi.yizhibang.db.contactprovider", "query/#", QUERYONE);
        matcher.addURI("com.wellevex.yunyi.yizhibang.db.contactprovider", "moveGroup", MOVE_GROUP);
    }

    public ContactProvider() {
    }

    @Override
    public boolean onCreate() {
        // The stored user id selects which database the helper opens. onCreate must have run
        // before any write, since insert, delete and update all go through manager.
        int id = PreferencesUtils.getInt(getContext(), "user_id");
        helper = new EZhiBangDBHelper(getContext(), id);
        manager = ContactDBManager.getInstance(helper);
        return false;
    }


    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        int code = matcher.match(uri);
        Uri result = null;
        // The database comes from the manager and is returned by closeDatabase in the finally
        // block. That block runs on success, on the -1 early return and on exceptions alike.
        SQLiteDatabase db = manager.getWritableDatabase();
        try {
            String table = "contact";
            Log.d(TAG, "insert: " + db);
            long l = db.insert(table, null, values);
            // SQLiteDatabase.insert returns -1 when the row could not be inserted. The caller then
            // gets null and no change notification is sent.
            if (l == -1) {
                return null;
            }
            // The notification URI is the match code as text. For example, a URI ending in
            // "insert" gives code 1 and so the URI "1", while an unmatched path gives
            // UriMatcher.NO_MATCH (-1) and so "-1". Observers must register on these strings.
            result = Uri.parse(String.valueOf(code));
            Context context = getContext();
            if (context != null) {
                context.getContentResolver().notifyChange(result, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {

            manager.closeDatabase();
        }
        // On success the caller gets back its own URI, not a URI carrying the new row id.
        return uri;
    }

    @Override
    public int delete(Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int code = matcher.match(uri);
        int result = 0;
        SQLiteDatabase db = manager.getWritableDatabase();
        try {
            String table = "contact";
            // A null selection removes every row of the table. If an exception is thrown, result
            // stays 0 and no notification is sent.
            result = db.delete(table, selection, selectionArgs);
            Uri uri1 = Uri.parse(String.valueOf(code));
            Context context = getContext();
            if (context != null) {
                context.getContentResolver().notifyChange(uri1, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            manager.closeDatabase();
        }
        return result;
    }

    @Override
    public int update(Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        int code = matcher.match(uri);
        int rows = 0;
        SQLiteDatabase db = manager.getWritableDatabase();
        String table = "contact";
        // Unlike insert and delete, there is no try block here, so exceptions from the update
        // reach the caller directly.
        rows = db.update(table, values, selection, selectionArgs);
        Uri uri1 = Uri.parse(String.valueOf(code));
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri1, null);
        }
        return rows;
    }
}
