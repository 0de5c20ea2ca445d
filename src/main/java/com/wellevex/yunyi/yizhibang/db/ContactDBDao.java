/*
 * Adds contacts and groups to the contact database, and looks up or changes a contact's group by
 * name. Each public method opens a database from the helper and closes it before returning.
 * Methods that combine steps (addContact, moveGroupID) therefore finish each lookup, which closes
 * its own handle, before they open the handle for their write.
 */
package com.wellevex.yunyi.yizhibang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ContactDBDao {
    private final ContactDBHelper mHelper;

    public ContactDBDao(Context context){
        mHelper = new ContactDBHelper(context);
    }

    /**
     * 添加联系人
     * @param name 联系人姓名
     * @param id 联系人id
     * @param group 联系人所属部门/群组
     * @return true:success/false:failed
     */
    public boolean addContact(String name, int id, String group){
        //查询联系人部门/群组表id（该查询会关闭数据库，须在打开写入库之前完成）
        int groupId = findGroupID(group);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String table = ContactDB.TableContact.TABLE_NAME;
        ContentValues values = new ContentValues();
        values.put(ContactDB.TableContact.COLUMN_CONTACT_ID, id);
        values.put(ContactDB.TableContact.COLUMN_NAME, name);
        values.put(ContactDB.TableContact.COLUMN_GROUP, groupId);
        // If the group name is unknown, groupId is 0 and the contact is still inserted with group
        // 0. A repeated contact id makes insert return -1, so the method returns false.
        long insert = db.insert(table, null, values);
        db.close();
        return insert != -1;
    }

    /**
     * 查询联系人id
     * @param name 联系人姓名
     * @return 联系人id，未找到时为-1
     */
    public int findContactID(String name){
        int id = -1;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String table = ContactDB.TableContact.TABLE_NAME;
        String[] columns = {ContactDB.TableContact.COLUMN_CONTACT_ID};
        String selection = ContactDB.TableContact.COLUMN_NAME + "=?";
        String[] selectionArgs = {name};
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
        if(cursor != null){
            // Only the first matching row is read, so when several contacts share a name, the id
            // of whichever row SQLite returns first is used.
            if(cursor.moveToNext()){
                id = cursor.getInt(cursor.getColumnIndex(ContactDB.
                        TableContact.COLUMN_CONTACT_ID));
            }
            cursor.close();
        }
        db.close();

        return id;
    }

    /**
     * 添加联系人所在的部门或群组
     * @param name 部门/群组名称
     * @return true:success/false:failed
     */
    public boolean addGroup(String name){
        SQLiteDatabase db = mHelper.getWritableDatabase();

        String groupTabel = ContactDB.TableGroup.GROUP_TABLE_NAME;
        ContentValues groupValues = new ContentValues();
        groupValues.put(ContactDB.TableGroup.COLUMN_GROUP_NAME, name);
        // A duplicate name breaks the unique constraint and insert returns -1, giving false.
        long insert = db.insert(groupTabel, null, groupValues);
        db.close();
        return insert != -1;
    }

    /**
     * 查询联系人部门/群组表id
     * @param name 部门/群组名称
     * @return 部门/群组表id，未找到时为0
     */
    public int findGroupID(String name){
        int id = 0;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String table = ContactDB.TableGroup.GROUP_TABLE_NAME;
        String[] columns = {ContactDB.TableGroup.COLUMN_ID};
        String selection = ContactDB.TableGroup.COLUMN_GROUP_NAME + "=?";
        String[] selectionArgs = {name};
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
        if(cursor != null){
            // When nothing matches, id stays 0.
            if(cursor.moveToNext()){
                id = cursor.getInt(cursor.getColumnIndex(ContactDB.
                        TableGroup.COLUMN_ID));
            }
            cursor.close();
        }
        db.close();

        return id;
    }

    /**
     * Returns true only when at least one contact row was updated. An unknown contact name gives
     * id -1, which matches no row unless a contact's id is -1. An unknown group name still goes
     * through and sets the group to 0.
     */
    public boolean moveGroupID(String contantName,String group){
        //查询联系人id
        int id = findContactID(contantName);
        //查询部门表id
        int gid = findGroupID(group);
        //更新联系人所在部门id
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String table = ContactDB.TableContact.TABLE_NAME;
        ContentValues values = new ContentValues();
        values.put(ContactDB.TableContact.COLUMN_GROUP,gid);
        String where = ContactDB.TableContact.COLUMN_CONTACT_ID + "=?";
        String [] whereArgs = {"" + id};
        int result = db.update(table, values, where, whereArgs);
        db.close();
        return result > 0;
    }
}
