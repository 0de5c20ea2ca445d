/*
 * Opens a separate SQLite file for each mid value. It creates all four tables the first time the
 * file is made, or adds the first-letter column when a version 1 file is opened.
 */
package com.wellevex.yunyi.yizhibang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @describe 陞云数据库存储
 */
public class EZhiBangDBHelper extends SQLiteOpenHelper {

    public EZhiBangDBHelper(Context context,int mid){
        // Example: mid 42 opens ezhibang_42.db, so each mid gets its own file.
        super(context,EZhiBangDB.NAME + "_" + mid + ".db",null,EZhiBangDB.VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //通讯录表
        db.execSQL(EZhiBangDB.TableContact.CREATE_CONTACT_TABLE_SQL);
        //通讯录分組表
        db.execSQL(EZhiBangDB.TableContactGroup.CREATE_GROUP_TABLE_SQL);
        //日记本表
        db.execSQL(EZhiBangDB.TableNotebook.CREATE_NOTEBOOK_TABLE_SQL);
        //日记本分组表
        db.execSQL(EZhiBangDB.TableDialyGroup.CREATE_GROUP_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Keyed on newVersion alone, so opening a version 1 file at version 2 runs the alter. A
        // new file never reaches this point, because onCreate already includes the column.
        switch(newVersion){
            case 2:
                updateVersion2(db);
                break;
        }
    }

    /**
     * 联系人列表添加首字母字段
     * @param db 数据库
     */
    private void updateVersion2(SQLiteDatabase db){
        //添加一栏，首字母
        db.execSQL(EZhiBangDB.TableContact.ALTER_CONTACT_TABLE_SQL_VERSION_2);
    }
}
