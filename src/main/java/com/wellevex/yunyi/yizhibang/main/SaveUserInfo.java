/*
 * Copies each shown field of a user record into preferences, one key per field under a user_
 * prefix. It also derives the combined user_region string that PeopleFragment later splits at the
 * slash. It keeps no state, so each call overwrites the values from the previous call.
 */
package com.wellevex.yunyi.yizhibang.main;

import android.content.Context;
import android.text.TextUtils;

import com.wellevex.yunyi.yizhibang.bean.UserInfoBean;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;

public class SaveUserInfo {

    /**
     * data must be non-null, because every field is read without a check. Ints go through putInt
     * and text fields through putString.
     */
    public void save(Context context, UserInfoBean.UserInfoData data) {
        PreferencesUtils.putInt(context, "user_account", data.account);
        PreferencesUtils.putString(context, "user_photo_path", data.avatar);
        PreferencesUtils.putString(context, "user_address", data.address);
        PreferencesUtils.putString(context, "user_city", data.city);
        PreferencesUtils.putString(context, "user_company", data.company);
        PreferencesUtils.putString(context, "user_create_time", data.create_time);
        PreferencesUtils.putInt(context, "user_ecurrency", data.ecurrency);
        PreferencesUtils.putString(context, "user_email", data.email);
        PreferencesUtils.putInt(context, "user_follow", data.follow);
        PreferencesUtils.putInt(context, "user_hot", data.hot);
        PreferencesUtils.putInt(context, "user_id", data.id);
        PreferencesUtils.putInt(context, "user_indid", data.indid);
        PreferencesUtils.putString(context, "user_industry", data.industry);
        PreferencesUtils.putString(context, "user_last_time", data.last_time);
        PreferencesUtils.putString(context, "user_latitude", data.latitude);
        PreferencesUtils.putString(context, "user_longitude", data.longitude);
        PreferencesUtils.putString(context, "user_name", data.name);
        PreferencesUtils.putString(context, "user_notice", data.notice);
        PreferencesUtils.putString(context, "user_phone", data.phone);
        PreferencesUtils.putString(context, "user_position", data.position);
        PreferencesUtils.putInt(context, "user_privacy", data.privacy);
        PreferencesUtils.putString(context, "user_province", data.province);
        PreferencesUtils.putString(context, "user_qq", data.qq);
        PreferencesUtils.putString(context, "user_qr_code", data.qrcode);
        PreferencesUtils.putInt(context, "user_rec_uid", data.rec_uid);
        PreferencesUtils.putString(context, "user_register_url", data.register_url);
        PreferencesUtils.putString(context, "user_sex", data.sex);
        PreferencesUtils.putString(context, "user_telephone", data.telephone);
        PreferencesUtils.putString(context, "user_wx", data.wechat);
        PreferencesUtils.putString(context, "user_rec_uname", data.rec_uname);
        // user_region is written only when province and city are both non-null, non-blank after
        // trimming, and not the literal "false". Otherwise the earlier region stays as it was. For
        // example, province P and city C store "P/C".
        if (data.province != null && data.city != null && !TextUtils.isEmpty(data.province.trim()) && !TextUtils.isEmpty(data.city.trim()) && !data.province.equals("false") && !data.city.equals("false") ) {
            String area = data.province + "/" + data.city;
            PreferencesUtils.putString(context, "user_region", area);
        }

    }
}
