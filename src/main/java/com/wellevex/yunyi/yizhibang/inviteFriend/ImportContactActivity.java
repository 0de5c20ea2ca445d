package com.wellevex.yunyi.yizhibang.inviteFriend;

import com.wellevex.yunyi.yizhibang.add.ContactsActivity;

/**
 * 导入手机通讯录: the phone contacts screen of add/ContactsActivity, under the name the invite page
 * opens it with.
 */
public class ImportContactActivity extends ContactsActivity {
}
