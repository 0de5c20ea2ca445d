/*
 * Opens the contact database named by ContactDB.NAME at ContactDB.VERSION. When the file does not
 * yet exist, SQLiteOpenHelper calls onCreate, which creates the contact table and then the
 * department/group table. onUpgrade does nothing, so a higher version number keeps whatever tables
 * the file already has.
 */
package com.wellevex.yunyi.yizhibang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @describe 联系人数据库 (contact.db, see ContactDB)
 */
public class ContactDBHelper extends SQLiteOpenHelper {

    public ContactDBHelper(Context context) {
        super(context, ContactDB.NAME, null, ContactDB.VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //联系人表
        db.execSQL(ContactDB.TableContact.CREATE_CONTACT_TABLE_SQL);
        //部门/群组表
        db.execSQL(ContactDB.TableGroup.CREATE_GROUP_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists
    }
}
