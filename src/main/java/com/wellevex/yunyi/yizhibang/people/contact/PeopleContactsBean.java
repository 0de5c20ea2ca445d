package com.wellevex.yunyi.yizhibang.people.contact;

/**
 * 联系人子项的bean
 */

public class PeopleContactsBean {
    public String name;
    public String remark;//备注
    /**
     * This is filled from the server's uid and passed on as the "contact_id" extra.
     */
    public int contact_id;
    public String company;//公司名
    public int update_ebrand;//是否有未读的电子品牌更新  1有更新
    public int update_notice;//是否有未读的通知消息 1有更新
    public String avatar;
}
