/*
 * Declares the file name, version and two-table schema of the contact database as constants; the
 * contact table's contact_group column holds the _id of a row in the group table.
 */
package com.wellevex.yunyi.yizhibang.db;

/**
 * @describe 联系人数据库的结构
 */
public interface ContactDB {
    /**
     * 联系人数据库
     */
    String NAME = "contact.db";

    int VERSION = 1;

    //联系人表
    interface TableContact{
        String TABLE_NAME = "contact";
        //自增长
        String COLUMN_ID = "_id";
        //联系人id
        String COLUMN_CONTACT_ID = "contact_id";
        //头像缩略图
        String COLUMN_PHOTO = "avatar";
        //姓名
        String COLUMN_NAME = "name";
        //行业
        String COLUMN_TRADE = "trade";
        //地区
        String COLUMN_AREA = "area";
        //部门/群组表id
        String COLUMN_GROUP = "contact_group";
        //备注名/简称
        String COLUMN_COMMENT = "remark";
        //公司名称
        String COLUMN_COMPANY = "company";
        //地址
        String COLUMN_ADDRESS = "address";
        //手机
        String COLUMN_MOBILE_PHONE = "mobile_phone";
        //电话
        String COLUMN_TELEPHONE = "telephone";
        //职务
        String COLUMN_JOB = "job";
        //备注
        String COLUMN_NOTICE = "notice";

        /**
         * contact_id is unique, so a second insert with the same id fails. SQLite does not enforce
         * the varchar lengths, and mobile_phone has integer affinity, so numeric-looking text is
         * stored as an integer.
         */
        String CREATE_CONTACT_TABLE_SQL = "create table " +
                TABLE_NAME + "(" +
                COLUMN_ID + " integer primary key autoincrement," +
                COLUMN_CONTACT_ID + " integer unique," +
                COLUMN_NAME + " varchar(10)," +
                COLUMN_GROUP + " integer," +
                COLUMN_COMMENT + " varchar(20)," +
                COLUMN_PHOTO + " text," +
                COLUMN_TRADE + " text," +
                COLUMN_AREA + " text," +
                COLUMN_MOBILE_PHONE + " integer," +
                COLUMN_TELEPHONE + " text," +
                COLUMN_JOB + " text," +
                COLUMN_COMPANY + " text," +
                COLUMN_ADDRESS + " text," +
                COLUMN_NOTICE + " varchar(20))";
    }

    //通讯录部门群组表
    interface TableGroup{
        String GROUP_TABLE_NAME = "contact_group";
        String COLUMN_ID = "_id";
        //部门名称
        String COLUMN_GROUP_NAME = "group_name";

        /**
         * group_name is unique, so adding an existing name fails. The autoincrement _id starts at
         * 1, so a lookup result of 0 can never be a real group.
         */
        String CREATE_GROUP_TABLE_SQL = "create table " +
                GROUP_TABLE_NAME + "(" +
                COLUMN_ID + " integer primary key autoincrement," +
                COLUMN_GROUP_NAME + " varchar(15) unique)";
    }
}
