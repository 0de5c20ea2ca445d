/*
 * Defines the name, version and schema of the brand and model SQLite database as constants; the
 * helper passes NAME and VERSION to SQLiteOpenHelper, and the dao builds its queries from these
 * column names.
 */
package com.wellevex.yunyi.yizhibang.db;

/**
 * 描述：品牌车型数据库结构
 */
public interface BrandModelDB {
    /**
     * 品牌车型数据库名称
     */
    String NAME = "brand_model.db";

    int VERSION = 1;

    /**
     * 车型表
     */
    interface TableModel {
        /**
         * model_id is unique, so inserting an id that already exists fails instead of adding a
         * second row.
         */
        String TABLE_MODEL_NAME = "model";

        //自增长
        String COLUMN_ID = "_id";
        //车型id
        String COLUMN_MODEL_ID = "model_id";
        //车型名称
        String COLUMN_MODEL_NAME = "model_name";
        //车型缩略图
        String COLUMN_MODEL_THUMB = "model_thumb";
        //首字母
        String COLUMN_MODEL_LETTER = "model_letter";
        //品牌id
        String COLUMN_MODEL_INDID = "model_indid";

        //创建表
        String CREATE_MODEL_TABLE_SQL = "create table " +
                TABLE_MODEL_NAME + "(" +
                COLUMN_ID + " integer primary key autoincrement," +
                COLUMN_MODEL_ID + " integer unique," +
                COLUMN_MODEL_NAME + " text," +
                COLUMN_MODEL_THUMB + " text," +
                COLUMN_MODEL_LETTER + " text," +
                COLUMN_MODEL_INDID + " integer)";
    }
}
