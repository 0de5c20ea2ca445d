/*
 * Stores and reads notebook entries and their groups in a database reached through an
 * EZhiBangDBHelper built for the user id saved in preferences when the DAO is constructed. Most
 * methods get a connection, run one statement and close it; query and queryGroup instead hand back
 * an open Cursor, which the caller must read and close.
 */
package com.wellevex.yunyi.yizhibang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;

import java.util.ArrayList;

public class NotebookDao {
    private final EZhiBangDBHelper mHelper;

    public NotebookDao(Context context) {

        // The id is read once here, so a later change to the stored user_id does not affect this
        // instance.
        int id = PreferencesUtils.getInt(context, "user_id");
        mHelper = new EZhiBangDBHelper(context, id);
    }

    public void insert(ContentValues values) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.insert("dialy", null, values);
        db.close();
    }

    /**
     * The database is left open because the returned Cursor still reads from it.
     */
    public Cursor query() {

        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor c = db.query("dialy", null, null, null, null, null, null);
        return c;
    }

    public void insertGroup(ContentValues values) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.insert("dialy_group", null, values);
        db.close();
    }

    /**
     * Resolves the name through queryGroupID first, which closes its own connection, so a fresh
     * one is taken here; an unknown name becomes the argument "-1".
     */
    public Cursor queryGroup(String groupName) {
        int groupID = queryGroupID(groupName);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String selection = "dialy_group=?";
        String[] selectionArgs = new String[]{groupID + ""};
        Cursor c = db.query("dialy_group", null, selection, selectionArgs, null, null, null);
        return c;
    }

    public int queryGroupID(String groupName) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String table = "dialy_group";
        String[] coulumns = new String[]{"_id"};
        String selection = "group_name=?";
        String[] selectionArgs = new String[]{groupName};
        Cursor cursor = db.query(table, coulumns, selection, selectionArgs, null, null, null);
        // Stays -1 when no group has this name; with several matches only the first row's _id is
        // returned.
        int i = -1;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                i = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        }
        db.close();
        return i;
    }
    static String temp0 = "";

    public ArrayList<Mode> fetchValue(String id) {

        ArrayList<Mode> shouCang = new ArrayList<Mode>();
        // Dialy names the same table as dialy in insert, since SQLite table names are
        // case-insensitive.
        String sql = "select * from Dialy" + " where _id=?";

        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        if (cursor != null && cursor.getCount() >= 0) {
            if (cursor.moveToFirst()) {
                do {
                    Mode wt = new Mode();
                    // Columns are read by position 2 to 5 of select *, so this depends on the
                    // table's column order rather than on names.
                    wt.setCONTENT(cursor.getString(2));
                    wt.setDATA(cursor.getString(3));
                    wt.setDAYS(cursor.getString(4));
                    wt.setWINDER(cursor.getString(5));

                    shouCang.add(wt);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
            db.close();
        }
        return shouCang;
    }

    public void update(String _id, String content) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String sql = "update Dialy " + " set content=?"
                + " where _id=?";
        // content goes through String.valueOf(Object), so a null content is stored as the text
        // null.
        db.execSQL(sql, new Object[]{String.valueOf(content), String.valueOf(_id)});
        db.close();
    }

}
