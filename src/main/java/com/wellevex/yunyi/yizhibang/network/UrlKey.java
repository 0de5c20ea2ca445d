/*
 * Holds only compile-time constants and no behaviour: int flags for registration, ownership, group
 * membership and post visibility, plus many string keys. Most string values follow the pattern
 * lowercase area prefix, underscore, then an action name in camelCase, such as "group_joinTo". A
 * few values break that pattern by carrying extra underscores or a ".html" suffix. Declarations of
 * one area are not always contiguous, so search by prefix rather than reading one block.
 */
package com.wellevex.yunyi.yizhibang.network;

/**
 * Every field is public static final with a literal initializer, so each is a compile-time
 * constant. Java copies such values into each class that reads them, so changing a value here only
 * takes effect in callers once they are recompiled. They can also serve as switch case labels.
 */
public class UrlKey {

    /**
     * Zero is shared by UN_REGISTER, UN_MINE, GROUP_NO_JOIN and GROUP_NO_MINE. A bare int 0
     * therefore says nothing about which flag it came from; the meaning rests on which field it
     * was read from.
     */
    public static final int UN_REGISTER = 0; //未注册

    public static final int UN_MINE = 0; //不是我的

    /**
     * Visibility values run 1, 2, 3 with no 0 among them. An int of 0 or 4 matches none of the
     * three constants, so a switch over them falls through to its default branch.
     */
    public static final int PRIVACY_ALL_ABLE = 1; // 动态公开

    public static final int PRIVACY_ALL_UNABLE = 2; // 动态不公开

    public static final int PRIVACY_MY_ADDED_ABLE = 3; // 动态都是公开的，除了我所设置禁止查看我未来动态的人外

    /**
     * String keys compare case-sensitively under String.equals and as hash keys. A value must be
     * matched character for character, including the camelCase part after the underscore.
     */
    public static final String IS_INIT = "is_init";

    public static final String INFORMATION_LISTS = "information_lists";

    public static final String INFORMATION_GETLIST = "information_getList";

    public static final String INFORMATION_CONTACT = "information_contact";

    public static final String INFORMATION_DELETE = "information_delete";

    public static final String INFORMATION_DETAIL = "information_detail";

    public static final String CONTACTS_ALL = "contacts_all";

    public static final String CONTACTS_ADD = "contacts_add";

    public static final String CONTACTS_GROUP = "contacts_group";

    /**
     * The action part keeps its inner capitals. "contacts_addGroup" and "contacts_addgroup" are
     * different strings, so a lowercased copy matches no constant here.
     */
    public static final String CONTACTS_ADDGROUP = "contacts_addGroup";

    public static final String CONTACTS_EDITGROUP = "contacts_editGroup";

    public static final String CONTACTS_GETLIST = "contacts_getList";

    public static final String CONTACTS_FILTER = "contacts_filter";

    public static final String CONTACTS_CHANGEPRIVACY = "contacts_changePrivacy";

    public static final String CONTACTS_SHOW = "contacts_show";

    public static final String CONTACTS_LISTS = "contacts_lists";

    /**
     * Join flags use 0 and 1, the same two values as the registration and ownership flags.
     * Comparing against the wrong family still compiles and can still match.
     */
    public static final int GROUP_NO_JOIN = 0; //未加入该群

    public static final int GROUP_IS_JOIN = 1; //已加入该群

    /**
     * Same values as GROUP_NO_JOIN and GROUP_IS_JOIN but declared separately. Swapping a
     * membership constant for an ownership one changes no behaviour today, yet the names stop
     * describing the field they are compared with.
     */
    public static final int GROUP_NO_MINE = 0;

    public static final int GROUP_IS_MINE = 1;

    public static final String GROUP_LISTS = "group_lists";

    public static final String GROUP_SEARCH = "group_search";

    public static final String GROUP_JOINTO = "group_joinTo";

    public static final String GROUP_DETAIL = "group_detail";

    public static final String GROUP_SETNAME = "group_setName";

    public static final String GROUP_SETICON = "group_setIcon";

    public static final String GROUP_MEMBERS = "group_members";

    public static final String GROUP_MEMBERTOCONTACTS = "group_memberToContacts";

    public static final String GROUP_ADD = "group_add";

    public static final String USER_INDEX = "user_index";

    public static final String USER_NOTICE = "user_notice";

    public static final String USER_SENDNOTICE = "user_sendNotice";

    /**
     * "ad_index" uses the bare "ad" prefix. The per-kind keys below use "imagead", "textad",
     * "cardad" and "videoad" instead, so a prefix test for "ad_" matches only this key.
     */
    public static final String AD_INDEX = "ad_index";

    public static final String SCHEDULE_LISTS = "schedule_lists";

    public static final String SCHEDULE_DELETE = "schedule_delete";

    public static final String SCHEDULE_STATUS = "schedule_status";

    public static final String SCHEDULE_ADD = "schedule_add";

    public static final String SCHEDULE_DETAIL = "schedule_detail";

    public static final String SCHEDULE_EDIT = "schedule_edit";

    public static final String SCHEDULE_ONOFF = "schedule_onoff";

    /**
     * Image and text ads each have lists, html, add, delete and edit keys. Card and video ads have
     * lists, add, edit and delete but no html key, so code that builds keys from kind plus verb
     * yields a string with no constant for those two.
     */
    public static final String IMAGEAD_LISTS = "imagead_lists";

    public static final String IMAGEAD_HTML = "imagead_html";

    public static final String IMAGEAD_ADD = "imagead_add";

    public static final String IMAGEAD_DELETE = "imagead_delete";

    public static final String IMAGEAD_EDIT = "imagead_edit";

    public static final String TEXTAD_LISTS = "textad_lists";

    public static final String TEXTAD_HTML = "textad_html";

    public static final String TEXTAD_ADD = "textad_add";

    public static final String TEXTAD_DELETE = "textad_delete";

    public static final String TEXTAD_EDIT = "textad_edit";

    public static final String CARDAD_LISTS = "cardad_lists";

    public static final String CARDAD_ADD = "cardad_add";

    public static final String CARDAD_EDIT = "cardad_edit";

    public static final String CARDAD_DELETE = "cardad_delete";

    public static final String VIDEOAD_LISTS = "videoad_lists";

    public static final String VIDEOAD_ADD = "videoad_add";

    public static final String VIDEOAD_DELETE = "videoad_delete";

    public static final String VIDEOAD_EDIT = "videoad_edit";

    public static final String COLLEGE_INDEX = "college_index";

    public static final String COLLEGE_HOT = "college_hot";

    public static final String COLLEGE_PUSH = "college_push";

    public static final String COLLEGE_AD = "college_ad";

    public static final String COLLEGE_CATEGORIES = "college_categories";

    public static final String COLLEGE_CATEGORY = "college_category";

    public static final String COLLEGE_FOLLOW = "college_follow";

    public static final String COLLEGE_REMOVEFOLLOW = "college_removeFollow";

    public static final String COLLEGE_LISTS = "college_lists";

    public static final String COLLEGE_SEARCH = "college_search";

    public static final String COLLEGE_SEARCHARTICLE = "college_searchArticle";

    public static final String COLLEGE_MY = "college_my";

    public static final String COLLEGE_HOTCATEGORY = "college_hotCategory";

    public static final String COLLEGE_HOTKEYWORDS = "college_hotKeywords";

    public static final String EBRAND_BASIC = "ebrand_basic";

    public static final String EBRAND_TEMPLATE = "ebrand_template";

    public static final String EBRAND_CHANGE = "ebrand_change";

    public static final String EBRAND_ARTICLES = "ebrand_articles";

    public static final String EBRAND_ONEARTICLE = "ebrand_oneArticle";

    /**
     * Pay keys sit between two runs of ebrand keys, and the ebrand run resumes right after them. A
     * new ebrand key can go in either run without changing any value.
     */
    public static final String PAY_GETQUOTA = "pay_getQuota";

    public static final String PAY_ALIPAYSTART = "pay_alipayStart";

    public static final String PAY_WECHATPAYSTART = "pay_wechatPayStart";

    /**
     * Verbs such as putonArticle and putonCancel keep "puton" in lowercase. The project keys later
     * use "project_puton" and "project_cancel" without an object suffix.
     */
    public static final String EBRAND_PUTONARTICLE = "ebrand_putonArticle";

    public static final String EBRAND_PUTONCANCEL = "ebrand_putonCancel";

    public static final String EBRAND_ARTICLE = "ebrand_article";

    public static final String EBRAND_ADDARTICLE = "ebrand_addArticle";

    public static final String EBRAND_EDITARTICLE = "ebrand_editArticle";

    public static final String EBRAND_DELETEARTICLE = "ebrand_deleteArticle";

    public static final String EBRAND_SEARCHARTICLE = "ebrand_searchArticle";

    public static final String EBRAND_TOPARTICLE = "ebrand_topArticle";

    public static final String EBRAND_SETPOINT = "ebrand_setPoint";

    public static final String EBRAND_CATEGORY = "ebrand_category";

    public static final String EBRAND_TPLCATEGORY = "ebrand_tplCategory";

    public static final String EBRAND_SEARCHTPL = "ebrand_searchTpl";

    public static final String EBRAND_GETLOGO = "ebrand_getLogo";

    public static final String EBRAND_EDITCATEGORY = "ebrand_editCategory";

    public static final String EBRAND_SETLOGO = "ebrand_setLogo";

    public static final String EBRAND_SETQRCODE = "ebrand_setQrcode";

    public static final String EBRAND_TAGS = "ebrand_tags";

    public static final String EBRAND_SHOWARTICLE = "ebrand_showArticle";

    public static final String EBRAND_SETBRANDNAME = "ebrand_setBrandName";

    public static final String DIARY_LISTS = "diary_lists";

    public static final String DIARY_CATEGORY = "diary_category";

    public static final String DIARY_ADDCATEGORY = "diary_addCategory";

    public static final String DIARY_EDITCATEGORY = "diary_editCategory";

    public static final String DIARY_DELETECATEGORY = "diary_deleteCategory";

    public static final String DIARY_ADD = "diary_add";

    public static final String DIARY_DETAIL = "diary_detail";

    public static final String DIARY_EDIT = "diary_edit";

    public static final String DIARY_DELETE = "diary_delete";

    public static final String DIARY_SEARCH = "diary_search";

    public static final String AUTH_LOGIN = "auth_login";

    public static final String AUTH_SETNEWPASSWORD = "auth_setNewPassword";

    public static final String AUTH_REGISTER = "auth_register";

    public static final String SMS_GET = "sms_get";

    public static final String SMS_CHECKPHONE = "sms_checkPhone";

    /**
     * This value holds two underscores. Splitting "api_url_update" at the first underscore gives
     * area "api" and action "url_update", unlike the single-underscore keys around it.
     */
    public static final String API_URL_UPDATE = "api_url_update";

    /**
     * Single-underscore keys from apps, user and collect areas appear here out of alphabetical and
     * area order. Their position in the class has no effect on their values.
     */
    public static final String APP_REALTIME = "app_realtime";

    public static final String USER_LOGOUT = "user_logout";

    public static final String COLLECT_GET = "collect_get";

    /**
     * Pairs with UN_REGISTER near the top of the class. One is the only registered value and zero
     * the only unregistered value declared, so any other int matches neither constant.
     */
    public static final int IS_REGISTER = 1; //已注册

    /**
     * Holds the same 1 as IS_REGISTER, GROUP_IS_JOIN and GROUP_IS_MINE. As with the zero flags,
     * the int alone cannot show which question it answers.
     */
    public static final int IS_MINE = 1;

    /**
     * These SPREADARTICLE keys use the singular prefix "spreadArticle". The SPREADARTICLES keys
     * further down use "spreadArticles". "spreadArticle_lists" and "spreadArticles_lists" differ
     * by one letter and are distinct keys, so picking the wrong constant yields the other string.
     */
    public static final String SPREADARTICLE_LISTS = "spreadArticle_lists";

    public static final String SPREADARTICLE_ONE = "spreadArticle_one";

    public static final String SPREADARTICLE_MUSIC = "spreadArticle_music";

    public static final String SPREADARTICLE_CATEGORY = "spreadArticle_category";

    public static final String SPREADARTICLE_GETCONTENT = "spreadArticle_getContent";

    public static final String REGION_LISTS = "region_lists";

    public static final String INDUSTRY_LISTS = "industry_lists";

    /**
     * Setting-type keys carry several underscores. "user_setting_type_avatar" split at the first
     * underscore gives "user" and "setting_type_avatar", so any code that splits keys sees these
     * as user-area actions with underscores inside.
     */
    public static final String USER_SETTING_TYPE_AVATAR = "user_setting_type_avatar";

    public static final String USER_SETTING_TYPE_NAME = "user_setting_type_name";

    public static final String USER_SETTING_TYPE_WECHAT = "user_setting_type_wechat";

    public static final String USER_SETTING_TYPE_QQ = "user_setting_type_qq";

    public static final String USER_SETTING_TYPE_POSITION = "user_setting_type_position";

    public static final String USER_SETTING_TYPE_PHONE = "user_setting_type_phone";

    public static final String USER_SETTING_TYPE_TELEPHONE = "user_setting_type_telephone";

    public static final String USER_SETTING_TYPE_COMPANY = "user_setting_type_company";

    public static final String USER_SETTING_TYPE_ADDRESS = "user_setting_type_address";

    public static final String USER_SETTING_TYPE_REGION = "user_setting_type_region";

    public static final String USER_SETTING_TYPE_INDUSTRY = "user_setting_type_industry";

    public static final String USER_SETTING_TYPE_PRIVACY = "user_setting_type_privacy";

    public static final String USER_SETTING_TYPE_SEX = "user_setting_type_sex";

    /**
     * Back to single-underscore user keys with camelCase actions, e.g. "user_setPassword". This
     * reads differently from the setting-type keys just above.
     */
    public static final String USER_BALANCE = "user_balance";

    public static final String USER_SETPASSWORD = "user_setPassword";

    public static final String FOLLOWUP_LISTS = "followup_lists";

    public static final String FOLLOWUP_DETAIL = "followup_detail";

    public static final String FOLLOWUP_ADD = "followup_add";

    public static final String FOLLOWUP_EDIT = "followup_edit";

    public static final String FOLLOWUP_DELETE = "followup_delete";

    public static final String SHARE_GET = "share_get";

    /**
     * More singular-prefix spread-article keys, covering category add, edit and delete plus
     * article add and delete. They extend the singular run declared earlier, not the plural one.
     */
    public static final String SPREADARTICLE_DELETECATEGORY = "spreadArticle_deleteCategory";

    public static final String SPREADARTICLE_DELETE = "spreadArticle_delete";

    public static final String SPREADARTICLE_EDITCATEGORY = "spreadArticle_editCategory";

    public static final String SPREADARTICLE_ADDCATEGORY = "spreadArticle_addCategory";

    public static final String SPREADARTICLE_ADD = "spreadArticle_add";

    public static final String CONTACTS_SEARCH = "contacts_search";

    public static final String MATTER_UPLOADIMAGE = "matter_uploadImage";

    public static final String PROJECT_MY = "project_my";


    /**
     * Keeps the camelCase action "musicCategory". It sits apart from "spreadArticle_music" though
     * both share the singular prefix.
     */
    public static final String SPREADARTICLE_MUSICCATEGORY = "spreadArticle_musicCategory";


    public static final String HELP_LISTS = "help_lists";

    public static final String HELP_DETAIL = "help_detail";

    public static final String HELP_FEEDBACKCATEGORY = "help_feedbackCategory";

    public static final String HELP_SENDFEEDBACK = "help_sendFeedback";

    /**
     * The help page values end in ".html", e.g. "help_privacy.html". The dot is part of the
     * string, so a lookup without the suffix misses.
     */
    public static final String HELP_DESCRIPTION_HTML = "help_description.html";

    public static final String HELP_SERVICE_HTML = "help_service.html";

    public static final String HELP_EBRANINS_HTML = "help_ebranins.html";

    public static final String HELP_PRIVACY_HTML = "help_privacy.html";

    public static final String HELP_EMG_HTML = "help_emg.html";

    /**
     * Contacts keys resume here after many other areas. "contacts_updateEbrandStatus" names ebrand
     * inside its action while its prefix stays "contacts".
     */
    public static final String CONTACTS_SENDMESSAGE = "contacts_sendMessage";

    public static final String CONTACTS_CONTRAST = "contacts_contrast";

    public static final String CONTACTS_UPDATEEBRANDSTATUS = "contacts_updateEbrandStatus";

    /**
     * Project keys continue the set started by PROJECT_MY. Hot keywords and hot category mirror
     * the college keys of the same names, but with a different prefix.
     */
    public static final String PROJECT_LISTS = "project_lists";

    public static final String PROJECT_EDIT = "project_edit";

    public static final String PROJECT_DELETE = "project_delete";

    public static final String PROJECT_ADD = "project_add";

    public static final String PROJECT_DETAIL = "project_detail";

    public static final String PROJECT_HOTKEYWORDS = "project_hotKeywords";

    public static final String PROJECT_HOTCATEGORY = "project_hotCategory";

    public static final String PROJECT_PUTON = "project_puton";

    public static final String PROJECT_CANCEL = "project_cancel";

    public static final String PROJECT_CATEGORIES = "project_categories";

    public static final String PROJECT_CATEGORY = "project_category";

    public static final String PROJECT_SEARCH = "project_search";

    /**
     * The area sits in the action part here: "preview_project" has prefix "preview" and action
     * "project". A split on the underscore puts these under "preview", not under the area they
     * name.
     */
    public static final String PREVIEW_SPREADARTICLE = "preview_spreadArticle";

    public static final String PREVIEW_EBRANDARTICLE = "preview_ebrandArticle";

    public static final String PREVIEW_PROJECT = "preview_project";

    public static final String REPORT_SEND = "report_send";

    public static final String REPORT_GETCATEGORY = "report_getCategory";

    /**
     * The remaining contacts keys cover remarks, coordinates, nearby, deleting and moving one
     * entry, deleting a group and listing by group. All share the "contacts_" prefix with the
     * earlier contacts keys.
     */
    public static final String CONTACTS_TOREMARK = "contacts_toRemark";

    public static final String CONTACTS_CLEARCOORDINATE = "contacts_clearCoordinate";

    public static final String CONTACTS_NEARBY = "contacts_nearby";

    public static final String CONTACTS_DELETESOMEONE = "contacts_deleteSomeone";

    public static final String CONTACTS_DELETEGROUP = "contacts_deleteGroup";

    public static final String CONTACTS_MOVESOMEONE = "contacts_moveSomeone";

    public static final String CONTACTS_LISTSBYGROUP = "contacts_listsByGroup";

    /**
     * Plural-prefix keys; see the singular ones above. Both families have lists, category and
     * getContent actions, which makes the one-letter difference easy to miss when choosing a
     * constant.
     */
    public static final String SPREADARTICLES_SHOW = "spreadArticles_show";

    public static final String SPREADARTICLES_LISTS = "spreadArticles_lists";

    public static final String SPREADARTICLES_CATEGORY = "spreadArticles_category";

    public static final String SPREADARTICLES_SEARCH = "spreadArticles_search";

    public static final String SPREADARTICLES_GETCONTENT = "spreadArticles_getContent";

    /**
     * "user_privacy" differs from USER_SETTING_TYPE_PRIVACY's "user_setting_type_privacy". The two
     * are separate keys even though both mention privacy.
     */
    public static final String USER_PRIVACY = "user_privacy";

    public static final String USER_SENDVALIDATEEMAIL = "user_sendValidateEmail";

    public static final String USER_UNBINDINGEMAIL = "user_unbindingEmail";

    /**
     * Last declared key; it keeps the single-underscore camelCase form. New keys can be added
     * anywhere in the class, since order affects no value.
     */
    public static final String USER_SHAREREGISTER = "user_shareRegister";


}
