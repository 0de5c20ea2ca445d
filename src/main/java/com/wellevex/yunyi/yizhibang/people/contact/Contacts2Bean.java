/*
 * Data holder for a contact-list reply: a code, a message, a letter and a list of per-contact
 * records with uid, uname, remark, avatar, company, province, city and other integer fields.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import java.util.List;

public class Contacts2Bean {
    public String letter;
    public String msg;
    public int code;
    public List<Contact2Data> data;

    public class Contact2Data {
        public int uid;
        public int update_ebrand;
        public String avatar;
        public String company;
        public int gid;
        public int province;
        public int city;
        public int indid;
        public String uname;
        public String remark;
        public String letter;
        public int update_notice;
    }
}
