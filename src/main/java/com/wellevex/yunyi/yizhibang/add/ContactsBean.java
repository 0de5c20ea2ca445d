package com.wellevex.yunyi.yizhibang.add;

/**
 * 读取手机联系人bean类
 */
public class ContactsBean {
    /**
     * id
     */
    public long id;
    /**
     * 联系人姓名
     */
    public String name;
    /**英文名*/
    public String eName;
    /**
     * 电话号码
     */
    public long number;
    /**
     * 头像
     */
    public String avatar;
    /**
     * 首字母排序key
     */
    public String sort_key;
    /**是否是注册联系人*/
    public int is_register;
    /**是否是我的联系人*/
    public int is_mine;
    /**注册联系人的UID*/
    public int uid;
}
