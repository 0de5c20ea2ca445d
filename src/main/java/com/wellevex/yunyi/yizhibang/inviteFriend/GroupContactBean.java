/*
 * A plain holder with public fields and no logic. Both fields stay null until a caller sets them.
 */
package com.wellevex.yunyi.yizhibang.inviteFriend;

import com.wellevex.yunyi.yizhibang.bean.InviteFriendsBean;

import java.util.List;

/**
 * 按首字母分组的通讯录联系人: one group of the invite list, all its contacts sharing sortKey.
 */
public class GroupContactBean {
    public String sortKey;
    public List<InviteFriendsBean.FriendsData> datas;
}
