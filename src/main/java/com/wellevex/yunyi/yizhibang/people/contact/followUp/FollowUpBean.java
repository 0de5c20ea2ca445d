package com.wellevex.yunyi.yizhibang.people.contact.followUp;

/**
 * 跟进记录 bean. FollowUpActivity only declares a list of it; the rows it shows come from
 * FollowUpListsBean.ListData.
 */
public class FollowUpBean {
}
