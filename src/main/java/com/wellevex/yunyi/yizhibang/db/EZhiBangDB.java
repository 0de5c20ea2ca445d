/*
 * Declares the schema of the per-user app database as constants: a contact table and its group
 * table, plus a diary table and its own group table. The versions differ only in the contact
 * table's first_letter column. The create statement already includes that column for new files,
 * and the alter statement adds it to files made at version 1, so the helper runs one or the other
 * for a given file, never both. NAME is only a prefix; the helper completes the file name.
 */
package com.wellevex.yunyi.yizhibang.db;

/**
 * @describe 陞云数据结构
 */
public interface EZhiBangDB {
    /**
     * 异致邦数据库
     */
    String NAME = "ezhibang";

    /**
     * Raising this past 2 also needs a matching case in the helper's onUpgrade, which switches on
     * the new version.
     */
    int VERSION = 2;

    //通讯录表
    interface TableContact{
        String TABLE_NAME = "contact";
        //自增长
        String COLUMN_ID = "_id";
        //绑定手机用户的用户id
        String COLUMN_UID = "uid";
        //联系人的用户id
        String COLUMN_MID = "mid";
        //微信用户账户ID
        String COLUMN_ACCOUNT = "account";
        //联系人名称/备注
        String COLUMN_UNAME = "uname";
        //部门/群组表ID
        String COLUMN_GROUP_ID = "group_id";
        //备注
        String COLUMN_REMARK = "remark";
        //公司名称
        String COLUMN_COMPANY = "company";
        //头像缩略图
        String COLUMN_AVATAR = "avatar";
        //性别
        String COLUMN_SEX = "sex";
        //地区
        String COLUMN_REGION = "region";
        //省ID
        String COLUMN_PROVINCE = "province";
        //市ID
        String COLUMN_CITY = "city";
        //手机
        String COLUMN_PHONE = "phone";
        //电话
        String COLUMN_TELEPHONE = "telephone";
        //微信帐号
        String COLUMN_WECHAT = "wechat";
        //QQ
        String COLUMN_QQ = "qq";
        //职务
        String COLUMN_POSITION = "position";
        //地址
        String COLUMN_ADDRESS = "address";
        //备注
        String COLUMN_NOTICE = "notice";
        //EMAIL
        String COLUMN_EMAIL = "email";
        //名片地址
        String COLUMN_CARD_URL = "card_url";
        //绑定异致邦的id
        String COLUMN_EBID = "ebid";
        //陞云主页地址
        String COLUMN_EBRAND_URL = "ebrand_url";
        //是否屏蔽此联系人
        String COLUMN_SHIELDING = "shielding";
        //品牌id
        String COLUMN_INDID = "indid";
        //陞云页面是否要刷新
        String COLUMN_UPDATE_EBRAND = "update_ebrand";
        //备注是否要刷新
        String COLUMN_UPDATE_NOTICE = "update_notice";
        //行业
        String COLUMN_INDUSTRY = "industry";
        //首字母
        String COLUMN_FIRST_LETTER = "first_letter";

        /**
         * uid is unique, so a uid value can appear in only one row. Because first_letter is the
         * last column, a fresh table and a version 1 table altered by
         * ALTER_CONTACT_TABLE_SQL_VERSION_2 end up with the same columns in the same order.
         */
        String CREATE_CONTACT_TABLE_SQL = "create table " +
                TABLE_NAME + "(" +
                COLUMN_ID + " integer primary key autoincrement," +
                COLUMN_UID + " integer unique," +
                COLUMN_MID + " integer," +
                COLUMN_ACCOUNT + " integer," +
                COLUMN_UNAME + " text," +
                COLUMN_GROUP_ID + " integer," +
                COLUMN_REMARK + " text," +
                COLUMN_COMPANY + " text," +
                COLUMN_AVATAR + " text," +
                COLUMN_SEX + " varchar(2)," +
                COLUMN_REGION + " text," +
                COLUMN_PROVINCE + " integer," +
                COLUMN_CITY + " integer," +
                COLUMN_PHONE + " text," +
                COLUMN_TELEPHONE + " text," +
                COLUMN_QQ + " text," +
                COLUMN_WECHAT + " text," +
                COLUMN_POSITION + " text," +
                COLUMN_ADDRESS + " text," +
                COLUMN_NOTICE + " text," +
                COLUMN_EMAIL + " text," +
                COLUMN_CARD_URL + " text," +
                COLUMN_EBID + " integer," +
                COLUMN_EBRAND_URL + " text," +
                COLUMN_SHIELDING + " integer," +
                COLUMN_INDID + " integer," +
                COLUMN_UPDATE_EBRAND + " integer," +
                COLUMN_UPDATE_NOTICE + " integer," +
                COLUMN_INDUSTRY + " text," +
                COLUMN_FIRST_LETTER + " text)";

        /**
         * SQLite's alter table add appends the column at the end and gives existing rows null in
         * it.
         */
        String ALTER_CONTACT_TABLE_SQL_VERSION_2 = "alter table " +
                TABLE_NAME + " add " +
                COLUMN_FIRST_LETTER + " text";
    }

    //通讯录部门群组表
    interface TableContactGroup{
        String TABLE_GROUP_NAME = "contact_group";
        String COLUMN_ID = "_id";
        String COLUMN_GOURP_MID = "mid";
        //部门名称
        String COLUMN_GROUP_NAME = "group_name";
        //部门id
        String COLUMN_GROUP_ID = "group_id";
        //该部门下的总人数
        String COLUMN_GROUP_TOTAL = "g_total";

        /**
         * Here group_id, not group_name, is unique, so two groups may share a name but a group_id
         * can appear only once. g_total is a stored integer; SQL does not derive it from the
         * contact table.
         */
        String CREATE_GROUP_TABLE_SQL = "create table " +
                TABLE_GROUP_NAME + "(" +
                COLUMN_ID + " integer primary key autoincrement," +
                COLUMN_GOURP_MID + " integer," +
                COLUMN_GROUP_NAME + " varchar(15)," +
                COLUMN_GROUP_ID + " integer unique," +
                COLUMN_GROUP_TOTAL + " integer)";
    }

    //日记本表
    interface TableNotebook{
        String TABLE_NAME = "dialy";
        //自增长
        String COLUMN_ID = "_id";
        //分组表ID
        String COLUMN_GROUP = "dialy_group";
        //内容
        String CONTENT = "content";
        //创建时间
        String DATA = "data";
        //创建天数
        String DAYS = "days";
        //是否置顶
        String WINDER = "winder";

        /**
         * All four content columns are text, so dates, day counts and the pin flag are stored as
         * strings. dialy_group holds a group row's _id with no foreign key constraint.
         */
        String CREATE_NOTEBOOK_TABLE_SQL = "create table " +
                TABLE_NAME + "(" +
                COLUMN_ID + " integer primary key autoincrement," +
                COLUMN_GROUP + " integer," +
                CONTENT + " text," +
                DATA + " text," +
                DAYS + " text," +
                WINDER + " text)";
    }

    //日记本分组
    interface TableDialyGroup{
        String GROUP_TABLE_NAME = "dialy_group";
        String COLUMN_ID = "_id";
        //分组名称
        String COLUMN_GROUP_NAME = "group_name";

        /**
         * group_name is unique, so each diary group name can exist only once; unlike the contact
         * groups, there is no id column besides _id.
         */
        String CREATE_GROUP_TABLE_SQL = "create table " +
                GROUP_TABLE_NAME + "(" +
                COLUMN_ID + " integer primary key autoincrement," +
                COLUMN_GROUP_NAME + " varchar(15) unique)";
    }


}
