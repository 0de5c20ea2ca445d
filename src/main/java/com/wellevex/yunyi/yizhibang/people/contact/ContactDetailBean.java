/*
 * Holds one contact's profile details as public mutable fields with no methods or checks; int
 * fields stay 0 and String fields null until assigned.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

/**
 * @desc: 通讯录-个人资料详情 bean
 */
public class ContactDetailBean {

    public int contact_id;
    public int update_ebrand;
    public int update_notice;
    public int groupId;
    public String company;
    public String notice;
    public String avatar;
    public String name;
    public String phone;
    public String telephone;
    public String trade;
    public String address;
    public String sex;
    public String job;
    public String wx;
    public String qq;
    public String area;
    public String remark;
}
