/*
 * Opens the region database named by RegionDB.NAME at RegionDB.VERSION. When the file is first
 * created, onCreate makes the province table and then the city table. onUpgrade does nothing, so a
 * higher version keeps the tables already in the file.
 */
package com.wellevex.yunyi.yizhibang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @describe 省市数据库 (region.db among the app's databases, see RegionDB)
 */
public class RegionDBHelper extends SQLiteOpenHelper {

    public RegionDBHelper(Context context) {
        super(context, RegionDB.NAME, null, RegionDB.VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //省表
        db.execSQL(RegionDB.TableProvince.CREATE_PROVINCE_TABLE_SQL);
        //市表
        db.execSQL(RegionDB.TableCity.CREATE_CITY_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists
    }
}
