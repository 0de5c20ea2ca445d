/*
 * Wraps the app's contact content provider: each method sends one insert, update or delete to a
 * provider path and turns the result into a boolean. Every update and delete selects rows with
 * "uid=?" and the uid as a string argument. The update and delete methods return true only when at
 * least one row changed; insert returns true when the provider hands back a Uri. The class keeps
 * only the ContentResolver taken from the context at construction, and each call opens a fresh
 * request to the provider.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class ContactResolver {

    private Context context;
    private final ContentResolver contentResolver;

    /**
     * Only the ContentResolver is kept from the context; the context field stays unassigned.
     */
    public ContactResolver(Context context) {
        contentResolver = context.getContentResolver();
    }

    // 更新备注
    public boolean updataRemark(String remark, int uid) {

        // Writes only the remark column, through the provider's update path, for rows whose uid
        // matches.
        Uri uri = Uri.parse("content://com.wellevex.yunyi.yizhibang.db.contactprovider/update");
        ContentValues values = new ContentValues();
        values.put("remark", remark);

        String where = "uid=?";
        String[] selectionArgs = new String[]{
                String.valueOf(uid)
        };
        int update = contentResolver.update(uri, values, where, selectionArgs);
        // False means no row matched, for example when no contact has this uid.
        return update > 0;
    }

    // 移动分组
    public boolean moveGroup(int groupId, int uid) {

        // Uses the separate moveGroup path and sets group_id, so whichever group a contact row
        // points to, it is replaced by the new id.
        Uri uri = Uri.parse("content://com.wellevex.yunyi.yizhibang.db.contactprovider/moveGroup");
        ContentValues values = new ContentValues();
        values.put("group_id", groupId);

        String where = "uid=?";
        String[] selectionArgs = new String[]{
                String.valueOf(uid)
        };
        int update = contentResolver.update(uri, values, where, selectionArgs);
        return update > 0;
    }

    // 更新EBrand ： update_ebrand
    public boolean updateEBrand(int uid) {

        Uri uri = Uri.parse("content://com.wellevex.yunyi.yizhibang.db.contactprovider/update");
        ContentValues values = new ContentValues();
        // Sets the flag column to 0; per the inline note, 1 means true.
        values.put("update_ebrand", 0);  // true : 1, false: 0

        String where = "uid=?";
        String[] selectionArgs = new String[]{
                String.valueOf(uid)
        };
        int update = contentResolver.update(uri, values, where, selectionArgs);
        return update > 0;
    }


    // 更新Notice
    public boolean updateNotice(int uid) {

        Uri uri = Uri.parse("content://com.wellevex.yunyi.yizhibang.db.contactprovider/update");
        ContentValues values = new ContentValues();
        // Same 0 write as updateEBrand, on update_notice instead.
        values.put("update_notice", 0);  // true : 1, false: 0

        String where = "uid=?";
        String[] selectionArgs = new String[]{
                String.valueOf(uid)
        };
        int update = contentResolver.update(uri, values, where, selectionArgs);
        return update > 0;
    }


    // 删除联系人
    public boolean deleteContact(int uid) {

        // Deletes through the provider's delete path every row whose uid matches; the result is
        // true if at least one row was removed.
        Uri uri = Uri.parse("content://com.wellevex.yunyi.yizhibang.db.contactprovider/delete");

        String where = "uid=?";
        String[] selectionArgs = new String[]{
                String.valueOf(uid)
        };
        int delete = contentResolver.delete(uri, where, selectionArgs);
        return delete > 0;
    }


    // 添加联系人
    public boolean insertContact(int uid, String avatar, int account, String company,
                                 String remark, String name, String sex, String region,
                                 String phone, String telephone, String qq, String wechat,
                                 String position, String address, String notice, String email,
                                 String industry, int ebid, String ebrand_url, int shielding,
                                 String card_url, String letter) {
        // Each parameter goes into the column of the same name, except name, which is stored as
        // uname, and letter, which is stored as first_letter. The int fields uid, account, ebid
        // and shielding are put as integers.
        Uri uri = Uri.parse("content://com.wellevex.yunyi.yizhibang.db.contactprovider/insert");
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("avatar", avatar);
        values.put("account", account);
        values.put("company", company);
        values.put("remark", remark);
        values.put("uname", name);  // 联系人名字
        values.put("sex", sex);
        values.put("region", region);
        values.put("phone", phone);
        values.put("telephone", telephone);
        values.put("qq", qq);
        values.put("wechat", wechat);
        values.put("position", position);
        values.put("address", address);
        values.put("notice", notice);
        values.put("email", email);
        values.put("industry", industry);
        values.put("ebid", ebid);
        values.put("ebrand_url", ebrand_url);
        values.put("shielding", shielding);
        values.put("card_url", card_url);
        values.put("first_letter", letter);
        Uri insert = contentResolver.insert(uri, values);
        // The provider returning a null Uri is reported as false.
        return insert != null;
    }

}
