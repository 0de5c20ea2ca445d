/*
 * Describes one group in a two-level contact list: its id, name, status, total and member
 * contacts.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import java.util.List;

/**
 * 联系人组别的bean(二级列表的bean)
 */

public class PeopleContactsGroupBean {

    public int groupID;
    public String groupName;
    public int gStatus;//分组状态
    public int gTotal;//组总数
    public List<PeopleContactsBean> contactsList;//对应的联系人集合

}
