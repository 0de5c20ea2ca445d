/*
 * Opens brand_model.db at version 1 and creates the model table the first time the file is made;
 * the dao gets its readable and writable handles from it.
 */
package com.wellevex.yunyi.yizhibang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 描述：品牌车型数据库
 */
public class BrandModelDBHelper extends SQLiteOpenHelper {


    public BrandModelDBHelper(Context context){
        super(context, BrandModelDB.NAME, null, BrandModelDB.VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建车型列表
        db.execSQL(BrandModelDB.TableModel.CREATE_MODEL_TABLE_SQL);
    }

    /**
     * Empty, so raising VERSION would leave an existing file's schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
