/*
 * Copies every string field of an AppApis object into UrlPrefences, one putString call per field,
 * then writes the boolean is_init as false. All the work happens inside the constructor, so
 * creating the object performs the save, and the instance keeps no field but its log tag. Keys are
 * string literals equal to the AppApis field names, except the five help pages, which use their
 * dotted JSON keys such as help_privacy.html. The same context goes to every write, and the writes
 * run strictly in source order, which matters only if one of them throws.
 */
package com.wellevex.yunyi.yizhibang.network;

import android.content.Context;
import android.util.Log;

import com.wellevex.yunyi.yizhibang.myUtils.UrlPrefences;

/**
 * Has no methods and keeps nothing it is given. The constructor uses the context and the AppApis
 * only as parameters and stores neither in a field, so the saved values live only in UrlPrefences
 * once construction returns.
 */
public class SaveAppApis {
    /**
     * Tag for the single Log.e call below. As an instance field with an initializer, it is set
     * before the constructor body runs, so it already holds its value at the first logging line.
     */
    private final String TAG = "SaveAppApis";

    /**
     * Expects a non-null appApis: the log line dereferences it first, so a null argument throws
     * NullPointerException before any value is stored. Null fields are not checked; each goes to
     * UrlPrefences.putString unchanged, and that method decides how to handle it. If any write
     * throws, the values written before it stay stored, the ones after it are skipped, and is_init
     * is never written.
     */
    public SaveAppApis(Context context, AppApis appApis) {
        // Logs api_url_update at error level. String concatenation turns a null value into the
        // text null, so a missing key shows up as SaveAppApis: null rather than throwing here.
        Log.e(TAG, "SaveAppApis: " + appApis.api_url_update);

        // api_url_update is written before everything else, so it is stored even if a later write
        // fails partway through the constructor.
        UrlPrefences.putString(context, "api_url_update", appApis.api_url_update);

        // From here each key literal repeats the AppApis field name exactly. A typo in one literal
        // stores that value under a different key, and a lookup by the field's name will not find
        // what was written here.
        UrlPrefences.putString(context, "auth_register", appApis.auth_register);
        UrlPrefences.putString(context, "auth_login", appApis.auth_login);
        // user_logout is written before auth_setNewPassword, the reverse of their order in
        // AppApis. Write order does not follow field order, so when checking that every field is
        // saved, compare by name, not by position.
        UrlPrefences.putString(context, "user_logout", appApis.user_logout);
        UrlPrefences.putString(context, "auth_setNewPassword", appApis.auth_setNewPassword);
        UrlPrefences.putString(context, "app_realtime", appApis.app_realtime);
        UrlPrefences.putString(context, "user_index", appApis.user_index);
        UrlPrefences.putString(context, "user_setPassword", appApis.user_setPassword);
        // The twelve user_setting_type keys, avatar through address, are stored one by one.
        // user_setting_type_privacy, from the same family, is written much further down, next to
        // user_privacy.
        UrlPrefences.putString(context, "user_setting_type_avatar", appApis.user_setting_type_avatar);
        UrlPrefences.putString(context, "user_setting_type_name", appApis.user_setting_type_name);
        UrlPrefences.putString(context, "user_setting_type_industry", appApis.user_setting_type_industry);
        UrlPrefences.putString(context, "user_setting_type_sex", appApis.user_setting_type_sex);
        UrlPrefences.putString(context, "user_setting_type_region", appApis.user_setting_type_region);
        UrlPrefences.putString(context, "user_setting_type_phone", appApis.user_setting_type_phone);
        UrlPrefences.putString(context, "user_setting_type_telephone", appApis.user_setting_type_telephone);
        UrlPrefences.putString(context, "user_setting_type_qq", appApis.user_setting_type_qq);
        UrlPrefences.putString(context, "user_setting_type_wechat", appApis.user_setting_type_wechat);
        UrlPrefences.putString(context, "user_setting_type_position", appApis.user_setting_type_position);
        UrlPrefences.putString(context, "user_setting_type_company", appApis.user_setting_type_company);
        UrlPrefences.putString(context, "user_setting_type_address", appApis.user_setting_type_address);
        UrlPrefences.putString(context, "user_balance", appApis.user_balance);
        UrlPrefences.putString(context, "user_sendValidateEmail", appApis.user_sendValidateEmail);
        UrlPrefences.putString(context, "user_unbindingEmail", appApis.user_unbindingEmail);
        UrlPrefences.putString(context, "user_sendNotice", appApis.user_sendNotice);
        UrlPrefences.putString(context, "user_notice", appApis.user_notice);
        UrlPrefences.putString(context, "industry_lists", appApis.industry_lists);
        UrlPrefences.putString(context, "user_shareRegister", appApis.user_shareRegister);
        // The ebrand keys, including preview_ebrandArticle, are copied in the same order as they
        // are declared in AppApis, each under its unchanged field name.
        UrlPrefences.putString(context, "ebrand_basic", appApis.ebrand_basic);
        UrlPrefences.putString(context, "ebrand_category", appApis.ebrand_category);
        UrlPrefences.putString(context, "ebrand_editCategory", appApis.ebrand_editCategory);
        UrlPrefences.putString(context, "ebrand_setBrandName", appApis.ebrand_setBrandName);
        UrlPrefences.putString(context, "ebrand_setQrcode", appApis.ebrand_setQrcode);
        UrlPrefences.putString(context, "ebrand_getLogo", appApis.ebrand_getLogo);
        UrlPrefences.putString(context, "ebrand_setLogo", appApis.ebrand_setLogo);
        UrlPrefences.putString(context, "ebrand_setPoint", appApis.ebrand_setPoint);
        UrlPrefences.putString(context, "ebrand_topArticle", appApis.ebrand_topArticle);
        UrlPrefences.putString(context, "ebrand_tplCategory", appApis.ebrand_tplCategory);
        UrlPrefences.putString(context, "ebrand_template", appApis.ebrand_template);
        UrlPrefences.putString(context, "ebrand_change", appApis.ebrand_change);
        UrlPrefences.putString(context, "ebrand_searchTpl", appApis.ebrand_searchTpl);
        UrlPrefences.putString(context, "ebrand_article", appApis.ebrand_article);
        UrlPrefences.putString(context, "ebrand_oneArticle", appApis.ebrand_oneArticle);
        UrlPrefences.putString(context, "ebrand_addArticle", appApis.ebrand_addArticle);
        UrlPrefences.putString(context, "ebrand_putonArticle", appApis.ebrand_putonArticle);
        UrlPrefences.putString(context, "ebrand_putonCancel", appApis.ebrand_putonCancel);
        UrlPrefences.putString(context, "ebrand_deleteArticle", appApis.ebrand_deleteArticle);
        UrlPrefences.putString(context, "ebrand_editArticle", appApis.ebrand_editArticle);
        UrlPrefences.putString(context, "preview_ebrandArticle", appApis.preview_ebrandArticle);
        UrlPrefences.putString(context, "ebrand_tags", appApis.ebrand_tags);
        UrlPrefences.putString(context, "ebrand_articles", appApis.ebrand_articles);
        UrlPrefences.putString(context, "ebrand_searchArticle", appApis.ebrand_searchArticle);
        UrlPrefences.putString(context, "ebrand_showArticle", appApis.ebrand_showArticle);
        UrlPrefences.putString(context, "diary_category", appApis.diary_category);
        UrlPrefences.putString(context, "diary_addCategory", appApis.diary_addCategory);
        UrlPrefences.putString(context, "diary_editCategory", appApis.diary_editCategory);
        UrlPrefences.putString(context, "diary_deleteCategory", appApis.diary_deleteCategory);
        UrlPrefences.putString(context, "diary_add", appApis.diary_add);
        UrlPrefences.putString(context, "diary_detail", appApis.diary_detail);
        UrlPrefences.putString(context, "diary_edit", appApis.diary_edit);
        UrlPrefences.putString(context, "diary_lists", appApis.diary_lists);
        // diary_delete is written before diary_search, the reverse of their AppApis order. As with
        // user_logout, the order changes nothing unless a write throws partway.
        UrlPrefences.putString(context, "diary_delete", appApis.diary_delete);
        UrlPrefences.putString(context, "diary_search", appApis.diary_search);
        UrlPrefences.putString(context, "schedule_add", appApis.schedule_add);
        UrlPrefences.putString(context, "schedule_status", appApis.schedule_status);
        UrlPrefences.putString(context, "schedule_lists", appApis.schedule_lists);
        UrlPrefences.putString(context, "schedule_detail", appApis.schedule_detail);
        UrlPrefences.putString(context, "schedule_edit", appApis.schedule_edit);
        UrlPrefences.putString(context, "schedule_delete", appApis.schedule_delete);
        UrlPrefences.putString(context, "schedule_onoff", appApis.schedule_onoff);
        UrlPrefences.putString(context, "college_my", appApis.college_my);
        UrlPrefences.putString(context, "college_index", appApis.college_index);
        UrlPrefences.putString(context, "college_push", appApis.college_push);
        UrlPrefences.putString(context, "college_follow", appApis.college_follow);
        UrlPrefences.putString(context, "college_removeFollow", appApis.college_removeFollow);
        UrlPrefences.putString(context, "college_hot", appApis.college_hot);
        UrlPrefences.putString(context, "college_category", appApis.college_category);
        UrlPrefences.putString(context, "college_lists", appApis.college_lists);
        UrlPrefences.putString(context, "college_search", appApis.college_search);
        UrlPrefences.putString(context, "college_hotCategory", appApis.college_hotCategory);
        UrlPrefences.putString(context, "college_categories", appApis.college_categories);
        UrlPrefences.putString(context, "college_hotKeywords", appApis.college_hotKeywords);
        UrlPrefences.putString(context, "college_searchArticle", appApis.college_searchArticle);
        UrlPrefences.putString(context, "college_ad", appApis.college_ad);
        UrlPrefences.putString(context, "project_my", appApis.project_my);
        UrlPrefences.putString(context, "project_add", appApis.project_add);
        UrlPrefences.putString(context, "project_detail", appApis.project_detail);
        UrlPrefences.putString(context, "project_edit", appApis.project_edit);
        UrlPrefences.putString(context, "project_puton", appApis.project_puton);
        UrlPrefences.putString(context, "project_delete", appApis.project_delete);
        UrlPrefences.putString(context, "project_cancel", appApis.project_cancel);
        UrlPrefences.putString(context, "preview_project", appApis.preview_project);
        // project_hotCategory is stored together with the other project keys. The blank line that
        // separates it from project_category in AppApis has no effect on what is saved or under
        // which key.
        UrlPrefences.putString(context, "project_hotCategory", appApis.project_hotCategory);
        UrlPrefences.putString(context, "project_category", appApis.project_category);
        UrlPrefences.putString(context, "project_categories", appApis.project_categories);
        UrlPrefences.putString(context, "project_lists", appApis.project_lists);
        UrlPrefences.putString(context, "project_hotKeywords", appApis.project_hotKeywords);
        UrlPrefences.putString(context, "project_search", appApis.project_search);
        UrlPrefences.putString(context, "contacts_search", appApis.contacts_search);
        UrlPrefences.putString(context, "contacts_show", appApis.contacts_show);
        UrlPrefences.putString(context, "contacts_add", appApis.contacts_add);
        UrlPrefences.putString(context, "contacts_contrast", appApis.contacts_contrast);
        UrlPrefences.putString(context, "contacts_getList", appApis.contacts_getList);
        UrlPrefences.putString(context, "contacts_nearby", appApis.contacts_nearby);
        UrlPrefences.putString(context, "contacts_clearCoordinate", appApis.contacts_clearCoordinate);
        UrlPrefences.putString(context, "contacts_addGroup", appApis.contacts_addGroup);
        UrlPrefences.putString(context, "contacts_group", appApis.contacts_group);
        UrlPrefences.putString(context, "contacts_editGroup", appApis.contacts_editGroup);
        UrlPrefences.putString(context, "contacts_deleteGroup", appApis.contacts_deleteGroup);
        UrlPrefences.putString(context, "contacts_lists", appApis.contacts_lists);
        UrlPrefences.putString(context, "contacts_listsByGroup", appApis.contacts_listsByGroup);
        UrlPrefences.putString(context, "contacts_toRemark", appApis.contacts_toRemark);
        UrlPrefences.putString(context, "contacts_moveSomeone", appApis.contacts_moveSomeone);
        UrlPrefences.putString(context, "contacts_deleteSomeone", appApis.contacts_deleteSomeone);
        UrlPrefences.putString(context, "contacts_changePrivacy", appApis.contacts_changePrivacy);
        // The followup keys sit between contacts keys, matching their place in AppApis. They are
        // stored under their own names, with no contacts prefix.
        UrlPrefences.putString(context, "followup_lists", appApis.followup_lists);
        UrlPrefences.putString(context, "followup_add", appApis.followup_add);
        UrlPrefences.putString(context, "followup_edit", appApis.followup_edit);
        UrlPrefences.putString(context, "followup_detail", appApis.followup_detail);
        UrlPrefences.putString(context, "followup_delete", appApis.followup_delete);
        UrlPrefences.putString(context, "contacts_sendMessage", appApis.contacts_sendMessage);
        UrlPrefences.putString(context, "contacts_filter", appApis.contacts_filter);
        UrlPrefences.putString(context, "contacts_updateEbrandStatus", appApis.contacts_updateEbrandStatus);
        UrlPrefences.putString(context, "contacts_all", appApis.contacts_all);
        UrlPrefences.putString(context, "group_add", appApis.group_add);
        UrlPrefences.putString(context, "group_lists", appApis.group_lists);
        UrlPrefences.putString(context, "group_detail", appApis.group_detail);
        UrlPrefences.putString(context, "group_members", appApis.group_members);
        UrlPrefences.putString(context, "group_joinTo", appApis.group_joinTo);
        UrlPrefences.putString(context, "group_memberToContacts", appApis.group_memberToContacts);
        UrlPrefences.putString(context, "group_search", appApis.group_search);
        UrlPrefences.putString(context, "group_setIcon", appApis.group_setIcon);
        UrlPrefences.putString(context, "group_setName", appApis.group_setName);
        // cardad and videoad have four keys each; textad and imagead have five, the extra one
        // being their html key. Each value is copied as is, with nothing shared between the four
        // ad families.
        UrlPrefences.putString(context, "cardad_add", appApis.cardad_add);
        UrlPrefences.putString(context, "cardad_lists", appApis.cardad_lists);
        UrlPrefences.putString(context, "cardad_edit", appApis.cardad_edit);
        UrlPrefences.putString(context, "cardad_delete", appApis.cardad_delete);
        UrlPrefences.putString(context, "textad_add", appApis.textad_add);
        UrlPrefences.putString(context, "textad_lists", appApis.textad_lists);
        UrlPrefences.putString(context, "textad_edit", appApis.textad_edit);
        UrlPrefences.putString(context, "textad_delete", appApis.textad_delete);
        UrlPrefences.putString(context, "textad_html", appApis.textad_html);
        UrlPrefences.putString(context, "imagead_add", appApis.imagead_add);
        UrlPrefences.putString(context, "imagead_lists", appApis.imagead_lists);
        UrlPrefences.putString(context, "imagead_edit", appApis.imagead_edit);
        UrlPrefences.putString(context, "imagead_delete", appApis.imagead_delete);
        UrlPrefences.putString(context, "imagead_html", appApis.imagead_html);
        UrlPrefences.putString(context, "videoad_add", appApis.videoad_add);
        UrlPrefences.putString(context, "videoad_lists", appApis.videoad_lists);
        UrlPrefences.putString(context, "videoad_edit", appApis.videoad_edit);
        UrlPrefences.putString(context, "videoad_delete", appApis.videoad_delete);
        // The spreadArticle and spreadArticles keys differ by one letter and are written as two
        // separate sets. A literal that drops or adds the s would write one set's value to the
        // other set's key.
        UrlPrefences.putString(context, "spreadArticle_addCategory", appApis.spreadArticle_addCategory);
        UrlPrefences.putString(context, "spreadArticle_category", appApis.spreadArticle_category);
        UrlPrefences.putString(context, "spreadArticle_editCategory", appApis.spreadArticle_editCategory);
        UrlPrefences.putString(context, "spreadArticle_deleteCategory", appApis.spreadArticle_deleteCategory);
        UrlPrefences.putString(context, "spreadArticle_getContent", appApis.spreadArticle_getContent);
        UrlPrefences.putString(context, "spreadArticle_add", appApis.spreadArticle_add);
        UrlPrefences.putString(context, "preview_spreadArticle", appApis.preview_spreadArticle);
        UrlPrefences.putString(context, "spreadArticle_lists", appApis.spreadArticle_lists);
        UrlPrefences.putString(context, "spreadArticle_one", appApis.spreadArticle_one);
        UrlPrefences.putString(context, "spreadArticle_delete", appApis.spreadArticle_delete);
        UrlPrefences.putString(context, "spreadArticles_category", appApis.spreadArticles_category);
        UrlPrefences.putString(context, "spreadArticles_lists", appApis.spreadArticles_lists);
        UrlPrefences.putString(context, "spreadArticles_show", appApis.spreadArticles_show);
        UrlPrefences.putString(context, "spreadArticles_getContent", appApis.spreadArticles_getContent);
        UrlPrefences.putString(context, "spreadArticles_search", appApis.spreadArticles_search);
        // The two music keys come after the spreadArticles keys. api_url_update, which AppApis
        // declares between them, was already written at the start.
        UrlPrefences.putString(context, "spreadArticle_musicCategory", appApis.spreadArticle_musicCategory);
        UrlPrefences.putString(context, "spreadArticle_music", appApis.spreadArticle_music);
        UrlPrefences.putString(context, "matter_uploadImage", appApis.matter_uploadImage);
        UrlPrefences.putString(context, "sms_get", appApis.sms_get);
        UrlPrefences.putString(context, "sms_checkPhone", appApis.sms_checkPhone);
        UrlPrefences.putString(context, "pay_getQuota", appApis.pay_getQuota);
        UrlPrefences.putString(context, "pay_alipayStart", appApis.pay_alipayStart);
        UrlPrefences.putString(context, "pay_wechatPayStart", appApis.pay_wechatPayStart);
        UrlPrefences.putString(context, "region_lists", appApis.region_lists);
        UrlPrefences.putString(context, "information_lists", appApis.information_lists);
        UrlPrefences.putString(context, "information_detail", appApis.information_detail);
        UrlPrefences.putString(context, "information_delete", appApis.information_delete);
        UrlPrefences.putString(context, "information_getList", appApis.information_getList);
        UrlPrefences.putString(context, "information_contact", appApis.information_contact);
        UrlPrefences.putString(context, "help_lists", appApis.help_lists);
        UrlPrefences.putString(context, "help_detail", appApis.help_detail);
        UrlPrefences.putString(context, "help_sendFeedback", appApis.help_sendFeedback);
        UrlPrefences.putString(context, "help_feedbackCategory", appApis.help_feedbackCategory);
        // user_privacy and user_setting_type_privacy are saved next to each other here, although
        // AppApis declares them after the help pages.
        UrlPrefences.putString(context, "user_privacy", appApis.user_privacy);
        UrlPrefences.putString(context, "user_setting_type_privacy", appApis.user_setting_type_privacy);
        UrlPrefences.putString(context, "report_getCategory", appApis.report_getCategory);
        UrlPrefences.putString(context, "report_send", appApis.report_send);
        // ad_index follows report_send here, while AppApis lists it before user_privacy. Write
        // order only decides which values are already stored if a later write throws.
        UrlPrefences.putString(context, "ad_index", appApis.ad_index);
        UrlPrefences.putString(context, "share_get", appApis.share_get);
        UrlPrefences.putString(context, "collect_get", appApis.collect_get);
        // The five help pages are stored under their dotted JSON keys rather than the underscore
        // field names. A lookup by help_privacy_html will not find the value saved as
        // help_privacy.html.
        UrlPrefences.putString(context, "help_ebranins.html", appApis.help_ebranins_html);
        UrlPrefences.putString(context, "help_service.html", appApis.help_service_html);
        UrlPrefences.putString(context, "help_privacy.html", appApis.help_privacy_html);
        UrlPrefences.putString(context, "help_emg.html", appApis.help_emg_html);
        UrlPrefences.putString(context, "help_description.html", appApis.help_description_html);
        // is_init is written last and only ever as false. Because it comes after every string, it
        // is reached only if all the putString calls above return normally.
        UrlPrefences.putBoolean(context, "is_init", false);
    }
}
