/*
 * Holds one contact group's name, ids and list selection flag.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

/**
 * 通讯录分组名与ID
 */

public class ContactGroupBean {

    public int id;
    public String groupName;
    public int groupID;
    public boolean isChecked;
}
