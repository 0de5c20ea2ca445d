/*
 * Holds the shared constants for the app's network code: fixed host addresses, endpoint addresses,
 * request and reply field names, and numeric flag and status codes. Most endpoint fields are not
 * literals. Each one is filled once, when the class is first initialized, by looking up a named
 * key through UrlPrefences.getString with the MyApplication instance as context. That lookup runs
 * inside the static initializer, so the application instance it reads must already be usable the
 * first time any field here is touched. The remaining final fields are plain literals that callers
 * use as parameter names, reply keys and values to compare against.
 */
package com.wellevex.yunyi.yizhibang.network;

import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.UrlPrefences;

/**
 * Every member is static and no constructor is declared, so the class is used only through its
 * name. The implicit public constructor would build an object with no state of its own.
 */
public class ApiInterface {

    /**
     * Base address of the main API host. It ends in a slash, so a relative path joined to it by
     * plain concatenation should not start with one, or the result holds a double slash.
     */
    public static final String HTTP = "http://api.app.example/"; //网络请求地址

    /**
     * Host for H5 pages, kept apart from HTTP so pages and API calls can be served from different
     * hosts. It has the same trailing-slash shape as HTTP.
     */
    public static final String HTTP_H5 = "http://h5.app.example/"; //H5请求地址

    public static final String HTTP_PICTURE = "http://oss1.app.example/"; //图片地址

    /**
     * This, SPREAD_ARTICLES_REPRINT and SPREAD_ARTICLE_EDIT are full addresses that repeat the
     * HTTP host as text instead of being built from HTTP. Changing HTTP alone leaves these three
     * on the old host.
     */
    public static final String APP_APIS = "http://api.app.example/app/apis";

    /**
     * Holds only a path segment that begins with a slash, not a full address. Its final form
     * depends entirely on whatever base the caller puts in front of it.
     */
    public static final String E_BRAND_TAKE_ARTICLE = "/takeArticle";

    public static final String SPREAD_ARTICLES_REPRINT = "http://api.app.example/spreadArticles/reprint";

    public static final String SPREAD_ARTICLE_EDIT = "http://api.app.example/spreadArticle/edit";

    /**
     * REGISTER and SHARE_REGISTER both hold "register". Code that branches on the string value
     * cannot tell which of the two names produced it.
     */
    public static final String REGISTER = "register";

    public static final String SHARE_REGISTER = "register";

    /**
     * Share type tokens. The plain and sms_ variants differ only by a prefix: SHARE_EBRAND is
     * "ebrand" and SHARE_SMS_EBRAND is "sms_ebrand". A test such as endsWith("ebrand") would match
     * both, so callers that must tell them apart need exact equality.
     */
    public static final String SHARE_EBRAND = "ebrand";

    public static final String SHARE_CARD = "card";

    public static final String SHARE_SMS_REGISTER = "sms_register";

    public static final String SHARE_SMS_EBRAND = "sms_ebrand";

    /**
     * From here on, most endpoints are read from storage rather than written in code. Each field
     * calls UrlPrefences.getString with the application instance and a key that mirrors the field
     * name, for example AUTH_SETNEWPASSWORD reads "auth_setNewPassword". The calls run in
     * declaration order during static initialization, and only once. A value saved after this
     * class has loaded is not seen until some code assigns the field again. Because these fields
     * are not final, such an assignment changes what every later reader gets.
     */
    public static String AUTH_REGISTER =  UrlPrefences.getString(MyApplication.getInstance(), "auth_register"); //注册

    public static String AUTH_LOGIN =  UrlPrefences.getString(MyApplication.getInstance(), "auth_login"); //登录

    public static String USER_LOGOUT =  UrlPrefences.getString(MyApplication.getInstance(), "user_logout"); //注销登录

    public static String AUTH_SETNEWPASSWORD =  UrlPrefences.getString(MyApplication.getInstance(), "auth_setNewPassword"); //重置密码

    /**
     * Read from key "app_realtime" like its neighbours. Its value is fixed at class load, the same
     * as the login and logout addresses above it.
     */
    public static String APP_REALTIME =  UrlPrefences.getString(MyApplication.getInstance(), "app_realtime"); //时时换取地理坐标

    public static String USER_INDEX =  UrlPrefences.getString(MyApplication.getInstance(), "user_index"); //主页

    public static String USER_SETPASSWORD =  UrlPrefences.getString(MyApplication.getInstance(), "user_setPassword"); //修改密码

    /**
     * Each profile attribute has its own stored key and field, even though all of them share the
     * user_setting_type_ prefix. The avatar, name, industry, sex, region and the settings below
     * can therefore point at different addresses. Keeping field and key names aligned means adding
     * an attribute takes one new key such as "user_setting_type_xxx".
     */
    public static String USER_SETTING_TYPE_AVATAR =  UrlPrefences.getString(MyApplication.getInstance(), "user_setting_type_avatar"); //头像

    public static String USER_SETTING_TYPE_NAME =  UrlPrefences.getString(MyApplication.getInstance(), "user_setting_type_name"); //昵称

    public static String USER_SETTING_TYPE_INDUSTRY =  UrlPrefences.getString(MyApplication.getInstance(), "user_setting_type_industry"); //行业

    public static String USER_SETTING_TYPE_SEX =  UrlPrefences.getString(MyApplication.getInstance(), "user_setting_type_sex"); //性别

    public static String USER_SETTING_TYPE_REGION =  UrlPrefences.getString(MyApplication.getInstance(), "user_setting_type_region"); //地区

    public static String USER_SETTING_TYPE_PRIVACY =  UrlPrefences.getString(MyApplication.getInstance(), "user_setting_type_privacy"); //隐私范围

    public static String USER_SETTING_TYPE_PHONE =  UrlPrefences.getString(MyApplication.getInstance(), "user_setting_type_phone"); //手机号码

    public static String USER_SETTING_TYPE_TELEPHONE =  UrlPrefences.getString(MyApplication.getInstance(), "user_setting_type_telephone"); //固定电话

    public static String USER_SETTING_TYPE_QQ =  UrlPrefences.getString(MyApplication.getInstance(), "user_setting_type_qq"); //QQ

    public static String USER_SETTING_TYPE_WECHAT =  UrlPrefences.getString(MyApplication.getInstance(), "user_setting_type_wechat"); //微信

    public static String USER_SETTING_TYPE_POSITION =  UrlPrefences.getString(MyApplication.getInstance(), "user_setting_type_position"); //职务

    public static String USER_SETTING_TYPE_COMPANY =  UrlPrefences.getString(MyApplication.getInstance(), "user_setting_type_company"); //公司

    public static String USER_SETTING_TYPE_ADDRESS =  UrlPrefences.getString(MyApplication.getInstance(), "user_setting_type_address"); //地址

    public static String USER_BALANCE =  UrlPrefences.getString(MyApplication.getInstance(), "user_balance"); //钱包

    /**
     * The email bind and unbind endpoints use separate keys, "user_sendValidateEmail" and
     * "user_unbindingEmail". Either one can change without the other.
     */
    public static String USER_SENDVALIDATEEMAIL =  UrlPrefences.getString(MyApplication.getInstance(), "user_sendValidateEmail"); //发送绑定邮箱验证码

    public static String USER_UNBINDINGEMAIL =  UrlPrefences.getString(MyApplication.getInstance(), "user_unbindingEmail"); //解绑邮箱

    public static String USER_SENDNOTICE =  UrlPrefences.getString(MyApplication.getInstance(), "user_sendNotice"); //发送通知

    public static String USER_NOTICE =  UrlPrefences.getString(MyApplication.getInstance(), "user_notice"); //通知

    /**
     * Loaded from key "user_privacy" with no inline description. It is a separate key from the
     * contact-level "contacts_changePrivacy" further down, so the two addresses can differ.
     */
    public static String USER_PRIVACY = UrlPrefences.getString(MyApplication.getInstance(), "user_privacy");

    public static String INDUSTRY_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "industry_lists"); //行业列表

    /**
     * Reads key "user_shareRegister". It is distinct from the literal share tokens near the top,
     * which are fixed text and are never looked up.
     */
    public static String USER_SHAREREGISTER =  UrlPrefences.getString(MyApplication.getInstance(), "user_shareRegister"); //发送分享注册验证码

    /**
     * The ebrand_ keys form one group. EBRAND_ARTICLE and EBRAND_ARTICLES read different keys,
     * "ebrand_article" and "ebrand_articles", so they can hold different addresses even though
     * both inline notes describe an article list.
     */
    public static String EBRAND_BASIC =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_basic"); //微商品牌

    public static String EBRAND_CATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_category"); //基础分类

    public static String EBRAND_EDITCATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_editCategory"); //编辑基础分类

    public static String EBRAND_SETBRANDNAME =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_setBrandName"); //品牌昵称

    public static String EBRAND_SETQRCODE =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_setQrcode"); //品牌二维码

    /**
     * EBRAND_GETLOGO and EBRAND_SETLOGO read separate keys, "ebrand_getLogo" and "ebrand_setLogo".
     * Reading the logo list and setting a logo can therefore go to different addresses.
     */
    public static String EBRAND_GETLOGO =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_getLogo"); //Logo列表

    public static String EBRAND_SETLOGO =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_setLogo"); //Logo设置

    public static String EBRAND_SETPOINT =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_setPoint"); //设置坐标

    public static String EBRAND_TOPARTICLE =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_topArticle"); //推荐的文章列表

    /**
     * The template-related keys ("ebrand_tplCategory", "ebrand_template", "ebrand_change",
     * "ebrand_searchTpl") are looked up one by one. A missing stored entry affects only the field
     * that reads it.
     */
    public static String EBRAND_TPLCATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_tplCategory"); //模板分类

    public static String EBRAND_TEMPLATE =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_template"); //模板列表

    public static String EBRAND_CHANGE =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_change"); //切换模板

    public static String EBRAND_SEARCHTPL =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_searchTpl"); //模板搜索

    public static String EBRAND_ARTICLE =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_article"); //文章列表

    public static String EBRAND_ONEARTICLE =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_oneArticle"); //一条文章

    public static String EBRAND_ADDARTICLE =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_addArticle"); //新增文章

    /**
     * Putting an article on sale and taking it off use separate keys, "ebrand_putonArticle" and
     * "ebrand_putonCancel". The project group below has the same on/off pairing.
     */
    public static String EBRAND_PUTONARTICLE =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_putonArticle"); //微商文章上架

    public static String EBRAND_PUTONCANCEL =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_putonCancel"); //微商文章下架

    public static String EBRAND_DELETEARTICLE =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_deleteArticle"); //删除文章

    public static String EBRAND_EDITARTICLE =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_editArticle"); //修改文章

    /**
     * Preview keys begin with preview_ followed by the area name, here "preview_ebrandArticle".
     * PREVIEW_PROJECT ("preview_project") and PREVIEW_SPREADARTICLE ("preview_spreadArticle")
     * follow the same pattern.
     */
    public static String PREVIEW_EBRANDARTICLE =  UrlPrefences.getString(MyApplication.getInstance(), "preview_ebrandArticle"); //微商文章预览数据加载

    public static String EBRAND_TAGS =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_tags"); //标签

    public static String EBRAND_ARTICLES =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_articles"); //文章列表

    public static String EBRAND_SEARCHARTICLE =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_searchArticle"); //文章搜索

    public static String EBRAND_SHOWARTICLE =  UrlPrefences.getString(MyApplication.getInstance(), "ebrand_showArticle"); //查看文章

    /**
     * Diary category keys ("diary_category", "diary_addCategory", ...) and diary entry keys
     * ("diary_add", "diary_detail", ...) share one prefix but are separate fields. Category and
     * entry operations never share an address by construction.
     */
    public static String DIARY_CATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "diary_category"); //日志分类列表

    public static String DIARY_ADDCATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "diary_addCategory"); //新增日志分类

    public static String DIARY_EDITCATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "diary_editCategory"); //修改日志分类

    public static String DIARY_DELETECATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "diary_deleteCategory"); //删除日志分类

    public static String DIARY_ADD =  UrlPrefences.getString(MyApplication.getInstance(), "diary_add"); //新增日志

    public static String DIARY_DETAIL =  UrlPrefences.getString(MyApplication.getInstance(), "diary_detail"); //日志详情

    public static String DIARY_EDIT =  UrlPrefences.getString(MyApplication.getInstance(), "diary_edit"); //编辑日志

    public static String DIARY_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "diary_lists"); //日志列表

    public static String DIARY_DELETE =  UrlPrefences.getString(MyApplication.getInstance(), "diary_delete"); //删除日志

    public static String DIARY_SEARCH =  UrlPrefences.getString(MyApplication.getInstance(), "diary_search"); //日志搜索

    /**
     * Schedule keys follow the same add/list/detail/edit/delete shape as the diary group.
     * SCHEDULE_STATUS and SCHEDULE_ONOFF are extra keys for the reminder prompt and its switch.
     */
    public static String SCHEDULE_ADD =  UrlPrefences.getString(MyApplication.getInstance(), "schedule_add"); //新增日程

    public static String SCHEDULE_STATUS =  UrlPrefences.getString(MyApplication.getInstance(), "schedule_status"); //提示框状态

    public static String SCHEDULE_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "schedule_lists"); //日程列表

    public static String SCHEDULE_DETAIL =  UrlPrefences.getString(MyApplication.getInstance(), "schedule_detail"); //日程详情

    public static String SCHEDULE_EDIT =  UrlPrefences.getString(MyApplication.getInstance(), "schedule_edit"); //编辑日程

    public static String SCHEDULE_DELETE =  UrlPrefences.getString(MyApplication.getInstance(), "schedule_delete"); //删除日程

    public static String SCHEDULE_ONOFF =  UrlPrefences.getString(MyApplication.getInstance(), "schedule_onoff"); //提示开关日程

    /**
     * College keys. COLLEGE_SEARCH ("college_search") and COLLEGE_SEARCHARTICLE
     * ("college_searchArticle") are separate. Per their own notes, the first loads the search page
     * information and the second runs the search.
     */
    public static String COLLEGE_MY =  UrlPrefences.getString(MyApplication.getInstance(), "college_my"); //已关注分类列表

    public static String COLLEGE_INDEX =  UrlPrefences.getString(MyApplication.getInstance(), "college_index"); //推荐文章列表

    public static String COLLEGE_PUSH =  UrlPrefences.getString(MyApplication.getInstance(), "college_push"); //推送状态

    /**
     * Follow and unfollow read separate keys, "college_follow" and "college_removeFollow". A
     * caller picks the field by the action it takes, not by a flag.
     */
    public static String COLLEGE_FOLLOW =  UrlPrefences.getString(MyApplication.getInstance(), "college_follow"); //关注分类

    public static String COLLEGE_REMOVEFOLLOW =  UrlPrefences.getString(MyApplication.getInstance(), "college_removeFollow"); //取消关注分类

    public static String COLLEGE_HOT =  UrlPrefences.getString(MyApplication.getInstance(), "college_hot"); //热门文章列表

    public static String COLLEGE_CATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "college_category"); //全部分类列表

    public static String COLLEGE_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "college_lists"); //文章列表

    public static String COLLEGE_SEARCH =  UrlPrefences.getString(MyApplication.getInstance(), "college_search"); //搜索页信息

    public static String COLLEGE_HOTCATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "college_hotCategory"); //获取最热分类

    public static String COLLEGE_CATEGORIES =  UrlPrefences.getString(MyApplication.getInstance(), "college_categories"); //获取推荐阵线分类

    public static String COLLEGE_HOTKEYWORDS =  UrlPrefences.getString(MyApplication.getInstance(), "college_hotKeywords"); //获取推荐的关键字

    public static String COLLEGE_SEARCHARTICLE =  UrlPrefences.getString(MyApplication.getInstance(), "college_searchArticle"); //搜索

    public static String COLLEGE_AD =  UrlPrefences.getString(MyApplication.getInstance(), "college_ad"); //广告

    /**
     * Project keys reuse the college pattern of hot categories, categories, hot keywords and
     * search. Each is looked up under its own "project_" key, so the two areas can be moved
     * independently.
     */
    public static String PROJECT_MY =  UrlPrefences.getString(MyApplication.getInstance(), "project_my"); //我的项目列表

    public static String PROJECT_ADD =  UrlPrefences.getString(MyApplication.getInstance(), "project_add"); //新增项目

    public static String PROJECT_DETAIL =  UrlPrefences.getString(MyApplication.getInstance(), "project_detail"); //项目详情

    public static String PROJECT_EDIT =  UrlPrefences.getString(MyApplication.getInstance(), "project_edit"); //修改项目

    /**
     * PROJECT_PUTON and PROJECT_CANCEL are the on-sale and off-sale pair for projects. They match
     * the ebrand pair but read their own keys.
     */
    public static String PROJECT_PUTON =  UrlPrefences.getString(MyApplication.getInstance(), "project_puton"); //项目上架

    public static String PROJECT_DELETE =  UrlPrefences.getString(MyApplication.getInstance(), "project_delete"); //项目删除

    public static String PROJECT_CANCEL =  UrlPrefences.getString(MyApplication.getInstance(), "project_cancel"); //项目取消上架

    public static String PREVIEW_PROJECT =  UrlPrefences.getString(MyApplication.getInstance(), "preview_project"); //项目预览数据加载

    public static String PROJECT_HOTCATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "project_hotCategory"); //最热分类页数据

    public static String PROJECT_CATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "project_category"); //兴趣分类

    public static String PROJECT_CATEGORIES =  UrlPrefences.getString(MyApplication.getInstance(), "project_categories"); //推荐阵线分类

    public static String PROJECT_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "project_lists"); //项目列表

    public static String PROJECT_HOTKEYWORDS =  UrlPrefences.getString(MyApplication.getInstance(), "project_hotKeywords"); //获取推荐的关键字

    public static String PROJECT_SEARCH =  UrlPrefences.getString(MyApplication.getInstance(), "project_search"); //搜索

    /**
     * Contact keys all share the contacts_ prefix. CONTACTS_LISTS ("contacts_lists") and
     * CONTACTS_LISTSBYGROUP ("contacts_listsByGroup") are distinct: per their notes, the second
     * also returns group information.
     */
    public static String CONTACTS_SEARCH =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_search"); //通讯录搜索

    public static String CONTACTS_SHOW =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_show"); //联系人详细信息

    public static String CONTACTS_ADD =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_add"); //添加联系人

    /**
     * CONTACTS_CONTRAST and CONTACTS_GETLIST both deal with local address-book contacts. They are
     * kept as separate keys so comparing and syncing can target different addresses.
     */
    public static String CONTACTS_CONTRAST =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_contrast"); //对比通讯录本地联系人

    public static String CONTACTS_GETLIST =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_getList"); //同步系统联系人

    public static String CONTACTS_NEARBY =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_nearby"); //附近的联系人

    public static String CONTACTS_CLEARCOORDINATE =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_clearCoordinate"); //清除我的地址信息

    /**
     * Group management for contacts ("contacts_addGroup", "contacts_group", "contacts_editGroup",
     * "contacts_deleteGroup") is distinct from the cloud-group keys with the group_ prefix further
     * down.
     */
    public static String CONTACTS_ADDGROUP =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_addGroup"); //新增联系人分组

    public static String CONTACTS_GROUP =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_group"); //联系人分组列表

    public static String CONTACTS_EDITGROUP =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_editGroup"); //编辑联系人分组

    public static String CONTACTS_DELETEGROUP =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_deleteGroup"); //删除联系人分组

    public static String CONTACTS_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_lists"); //联系人列表

    public static String CONTACTS_LISTSBYGROUP =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_listsByGroup"); //联系人列表及分组信息

    public static String CONTACTS_TOREMARK =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_toRemark"); //添加备注

    public static String CONTACTS_MOVESOMEONE =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_moveSomeone"); //移动联系人至某分组

    public static String CONTACTS_DELETESOMEONE =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_deleteSomeone"); //删除联系人

    public static String CONTACTS_CHANGEPRIVACY =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_changePrivacy"); //联系人隐私范围

    /**
     * Follow-up keys use their own followup_ prefix, not contacts_. Their stored entries must be
     * saved under names like "followup_lists", or these fields read no address of their own.
     */
    public static String FOLLOWUP_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "followup_lists"); //跟进信息列表

    public static String FOLLOWUP_ADD =  UrlPrefences.getString(MyApplication.getInstance(), "followup_add"); //新增跟进信息

    public static String FOLLOWUP_EDIT =  UrlPrefences.getString(MyApplication.getInstance(), "followup_edit"); //编辑跟进信息

    public static String FOLLOWUP_DETAIL =  UrlPrefences.getString(MyApplication.getInstance(), "followup_detail"); //跟进信息详情

    public static String FOLLOWUP_DELETE =  UrlPrefences.getString(MyApplication.getInstance(), "followup_delete"); //删除跟进信息

    /**
     * The contacts_ group continues after the follow-up block. Key order in this file is only
     * declaration order and has no effect on which key each field reads.
     */
    public static String CONTACTS_SENDMESSAGE =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_sendMessage"); //发送短信邀请

    public static String CONTACTS_FILTER =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_filter"); //筛选联系人

    public static String CONTACTS_UPDATEEBRANDSTATUS =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_updateEbrandStatus"); //获取联系人微商状态

    public static String CONTACTS_ALL =  UrlPrefences.getString(MyApplication.getInstance(), "contacts_all"); //获取所有联系人

    /**
     * Cloud-group keys. GROUP_MEMBERTOCONTACTS links this area to contacts by adding a group
     * member as a contact. GROUP_SETICON and GROUP_SETNAME edit the group itself.
     */
    public static String GROUP_ADD =  UrlPrefences.getString(MyApplication.getInstance(), "group_add"); //新增云集团

    public static String GROUP_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "group_lists"); //云集团列表

    public static String GROUP_DETAIL =  UrlPrefences.getString(MyApplication.getInstance(), "group_detail"); //云集团详细信息

    public static String GROUP_MEMBERS =  UrlPrefences.getString(MyApplication.getInstance(), "group_members"); //云集团成员列表

    public static String GROUP_JOINTO =  UrlPrefences.getString(MyApplication.getInstance(), "group_joinTo"); //加入云集团

    public static String GROUP_MEMBERTOCONTACTS =  UrlPrefences.getString(MyApplication.getInstance(), "group_memberToContacts"); //云集团成员加为联系人

    public static String GROUP_SEARCH =  UrlPrefences.getString(MyApplication.getInstance(), "group_search"); //云集团搜索

    public static String GROUP_SETICON =  UrlPrefences.getString(MyApplication.getInstance(), "group_setIcon"); //设置云集团头像

    public static String GROUP_SETNAME =  UrlPrefences.getString(MyApplication.getInstance(), "group_setName"); //设置云集团名称

    /**
     * Ads come in four kinds, card, text, image and video, each with add/lists/edit/delete keys.
     * Text and image also have an _html key for their HTML content; video has no such field here.
     */
    public static String CARDAD_ADD =  UrlPrefences.getString(MyApplication.getInstance(), "cardad_add"); //新增名片广告

    public static String CARDAD_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "cardad_lists"); //名片广告列表

    public static String CARDAD_EDIT =  UrlPrefences.getString(MyApplication.getInstance(), "cardad_edit"); //编辑名片广告

    public static String CARDAD_DELETE =  UrlPrefences.getString(MyApplication.getInstance(), "cardad_delete"); //删除名片广告

    public static String TEXTAD_ADD =  UrlPrefences.getString(MyApplication.getInstance(), "textad_add"); //新增文字广告

    public static String TEXTAD_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "textad_lists"); //文字广告列表

    public static String TEXTAD_EDIT =  UrlPrefences.getString(MyApplication.getInstance(), "textad_edit"); //编辑文字广告

    public static String TEXTAD_DELETE =  UrlPrefences.getString(MyApplication.getInstance(), "textad_delete"); //删除文字广告

    public static String TEXTAD_HTML =  UrlPrefences.getString(MyApplication.getInstance(), "textad_html"); //文字广告HTML内容

    public static String IMAGEAD_ADD =  UrlPrefences.getString(MyApplication.getInstance(), "imagead_add"); //新增图片广告

    public static String IMAGEAD_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "imagead_lists"); //图片广告列表

    public static String IMAGEAD_EDIT =  UrlPrefences.getString(MyApplication.getInstance(), "imagead_edit"); //编辑图片广告

    public static String IMAGEAD_DELETE =  UrlPrefences.getString(MyApplication.getInstance(), "imagead_delete"); //删除图片广告

    public static String IMAGEAD_HTML =  UrlPrefences.getString(MyApplication.getInstance(), "imagead_html"); //图片广告HTML内容

    public static String VIDEOAD_ADD =  UrlPrefences.getString(MyApplication.getInstance(), "videoad_add"); //新增视频广告

    public static String VIDEOAD_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "videoad_lists"); //视频广告列表

    public static String VIDEOAD_EDIT =  UrlPrefences.getString(MyApplication.getInstance(), "videoad_edit"); //编辑视频广告

    public static String VIDEOAD_DELETE =  UrlPrefences.getString(MyApplication.getInstance(), "videoad_delete"); //删除视频广告

    /**
     * The singular spreadArticle_ keys and the plural spreadArticles_ keys are separate groups.
     * SPREADARTICLE_GETCONTENT ("spreadArticle_getContent") and SPREADARTICLES_GETCONTENT
     * ("spreadArticles_getContent") read different entries. The literal addresses
     * SPREAD_ARTICLE_EDIT and SPREAD_ARTICLES_REPRINT near the top follow the same singular/plural
     * split but are not read from storage.
     */
    public static String SPREADARTICLE_ADDCATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticle_addCategory"); //新增个人文章分类

    public static String SPREADARTICLE_CATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticle_category"); //个人文章分类列表

    public static String SPREADARTICLE_EDITCATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticle_editCategory"); //编辑个人文章分类

    public static String SPREADARTICLE_DELETECATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticle_deleteCategory"); //删除个人文章分类列表

    public static String SPREADARTICLE_GETCONTENT =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticle_getContent"); //个人文章主题列表

    public static String SPREADARTICLE_ADD =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticle_add"); //发布个人文章

    public static String PREVIEW_SPREADARTICLE =  UrlPrefences.getString(MyApplication.getInstance(), "preview_spreadArticle"); //个人文章预览

    public static String SPREADARTICLE_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticle_lists"); //个人文章列表

    public static String SPREADARTICLE_ONE =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticle_one"); //个人文章一条详细信息

    public static String SPREADARTICLE_DELETE =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticle_delete"); //删除个人文章

    public static String SPREADARTICLES_CATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticles_category"); //广场文章分类

    public static String SPREADARTICLES_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticles_lists"); //广场文章列表

    public static String SPREADARTICLES_SHOW =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticles_show"); //广场文章查看

    public static String SPREADARTICLES_GETCONTENT =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticles_getContent"); //获取广场文章内容

    public static String SPREADARTICLES_SEARCH =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticles_search"); //广场文章搜索

    /**
     * The music keys sit under the singular spreadArticle_ prefix ("spreadArticle_musicCategory",
     * "spreadArticle_music"). They belong with the personal article group, not the plaza group.
     */
    public static String SPREADARTICLE_MUSICCATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticle_musicCategory"); //个人文章音乐分类

    public static String SPREADARTICLE_MUSIC =  UrlPrefences.getString(MyApplication.getInstance(), "spreadArticle_music"); //个人文章音乐列表

    public static String MATTER_UPLOADIMAGE =  UrlPrefences.getString(MyApplication.getInstance(), "matter_uploadImage"); //图库上传图片

    /**
     * SMS_GET and SMS_CHECKPHONE work with the TYPE, TARGET and VCODE field names below. Per their
     * notes, those names carry the SMS type, its target and the code.
     */
    public static String SMS_GET =  UrlPrefences.getString(MyApplication.getInstance(), "sms_get"); //获取短信验证码

    public static String SMS_CHECKPHONE =  UrlPrefences.getString(MyApplication.getInstance(), "sms_checkPhone"); //验证手机号码和验证码

    /**
     * Payment keys. PAY_ALIPAYSTART and PAY_WECHATPAYSTART read separate entries, so each payment
     * channel's address can change on its own.
     */
    public static String PAY_GETQUOTA =  UrlPrefences.getString(MyApplication.getInstance(), "pay_getQuota"); //支付页面数据获取

    public static String PAY_ALIPAYSTART =  UrlPrefences.getString(MyApplication.getInstance(), "pay_alipayStart"); //充值请求支付宝参数

    public static String PAY_WECHATPAYSTART =  UrlPrefences.getString(MyApplication.getInstance(), "pay_wechatPayStart"); //充值请求微信参数

    public static String REGION_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "region_lists"); //地区列表

    /**
     * Information keys share the information_ prefix. INFORMATION_GETLIST ("information_getList")
     * differs from INFORMATION_LISTS ("information_lists"): per its note, it also returns the
     * caller's own information.
     */
    public static String INFORMATION_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "information_lists"); //名片信息列表

    public static String INFORMATION_DETAIL =  UrlPrefences.getString(MyApplication.getInstance(), "information_detail"); //名片信息详细信息

    public static String INFORMATION_DELETE =  UrlPrefences.getString(MyApplication.getInstance(), "information_delete"); //删除名片信息

    public static String INFORMATION_GETLIST =  UrlPrefences.getString(MyApplication.getInstance(), "information_getList"); //获取名片信息及自己信息

    public static String INFORMATION_CONTACT =  UrlPrefences.getString(MyApplication.getInstance(), "information_contact"); //消息发往指定联系人

    /**
     * A literal, not a stored key, even though it sits among the stored endpoints. It is not
     * final, so an assignment elsewhere would change it for every later reader.
     */
    public static String SYSTEM =  "system"; //系统消息

    public static String HELP_LISTS =  UrlPrefences.getString(MyApplication.getInstance(), "help_lists"); //获取问题列表

    public static String HELP_DETAIL =  UrlPrefences.getString(MyApplication.getInstance(), "help_detail"); //获取问题详情

    public static String HELP_SENDFEEDBACK =  UrlPrefences.getString(MyApplication.getInstance(), "help_sendFeedback"); //意见反馈

    public static String HELP_FEEDBACKCATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "help_feedbackCategory"); //意见反馈分类列表

    /**
     * The HTML help keys include ".html" in the key text itself, for example "help_service.html".
     * The stored entry must be saved under exactly that name, dot included, for the lookup to
     * match.
     */
    public static String HELP_EBRANINS_HTML =  UrlPrefences.getString(MyApplication.getInstance(), "help_ebranins.html"); //微商馆介绍

    public static String HELP_SERVICE_HTML =  UrlPrefences.getString(MyApplication.getInstance(), "help_service.html"); //服务协议

    public static String HELP_PRIVACY_HTML =  UrlPrefences.getString(MyApplication.getInstance(), "help_privacy.html"); //隐私协议

    public static String HELP_EMG_HTML =  UrlPrefences.getString(MyApplication.getInstance(), "help_emg.html"); //云广告协议

    public static String HELP_DESCRIPTION_HTML =  UrlPrefences.getString(MyApplication.getInstance(), "help_description.html"); //说明页面

    public static String REPORT_GETCATEGORY =  UrlPrefences.getString(MyApplication.getInstance(), "report_getCategory"); //获取举报分类

    public static String REPORT_SEND =  UrlPrefences.getString(MyApplication.getInstance(), "report_send"); //执行举报

    /**
     * Read from key "api_url_update", with no inline description. Its value is fixed at class load
     * like the rest of the stored fields.
     */
    public static String API_URL_UPDATE = UrlPrefences.getString(MyApplication.getInstance(), "api_url_update");

    /**
     * REPORT_COLLEGE, REPORT_USER and REPORT_PROJECT are literal tokens ("college", "user",
     * "project") that name what is being reported. They are not addresses. The request itself goes
     * to REPORT_SEND.
     */
    public static String REPORT_COLLEGE =  "college"; //学院文章举报标识

    public static String REPORT_USER =  "user"; //用户信息举报标识

    public static String REPORT_PROJECT =  "project"; //项目举报标识

    /**
     * The last stored endpoints. Like all the others, they are evaluated in declaration order when
     * the class initializes.
     */
    public static String AD_INDEX =  UrlPrefences.getString(MyApplication.getInstance(), "ad_index"); //获取广告

    public static String SHARE_GET =  UrlPrefences.getString(MyApplication.getInstance(), "share_get"); //获取文章分享信息

    public static String COLLECT_GET =  UrlPrefences.getString(MyApplication.getInstance(), "collect_get"); //收藏文章

    /**
     * A literal key name, not an address, and not final like the names that follow.
     */
    public static String IS_INIT ="is_init"; //初始化

    /**
     * From here on, the final strings are fixed field names used in requests and replies. Unlike
     * the stored endpoints, they cannot be reassigned at run time.
     */
    public static final String AUTHENTICATION ="authentication"; //权限

    public static final String APIKEY ="apikey"; //key值

    public static final String DATA ="data"; //data

    public static final String UID ="uid"; //用户ID

    /**
     * OLD_PHONE and NEW_PHONE pair with OLD_VCODE and NEW_VCODE below. A phone change carries a
     * phone number and a verification code for each side.
     */
    public static final String OLD_PHONE ="old_phone"; //旧手机号

    public static final String NEW_PHONE ="new_phone"; //新手机号

    public static final String TYPE ="type"; //发送短信的类型

    public static final String TARGET ="target"; //发送短信的目标

    public static final String VCODE ="vcode"; //验证码

    public static final String OLD_VCODE ="old_vcode"; //旧验证码

    /**
     * The literal "android", kept among the parameter names so callers can send it as a value
     * without writing the text inline.
     */
    public static final String ANDROID ="android"; //安卓

    public static final String NEW_VCODE ="new_vcode"; //新验证码

    /**
     * CODE and MSG name the reply fields for the status number and its text. The number read under
     * CODE is meant to be compared with the RESPONSE_ constants below.
     */
    public static final String CODE ="code"; //返回状态码

    public static final String MSG ="msg"; //返回文字消息

    public static final String VERSION ="version"; //版本信息

    /**
     * PASSWORD, REPASSWORD and OLDPASSWORD are three separate names. A change-password request can
     * carry the old password, the new one and its confirmation as distinct fields.
     */
    public static final String PASSWORD ="password"; //密码

    public static final String REPASSWORD ="repassword"; //确认密码

    public static final String OLDPASSWORD ="oldpassword"; //原密码

    public static final String AVATAR ="avatar"; //头像图片的二进制数据

    /**
     * INDID, PROID and CITID carry industry, province and city ids. PROVINCE and CITY further down
     * are separate names for the same two levels.
     */
    public static final String INDID ="indid"; //行业ID

    public static final String PROID ="proid"; //省份ID

    public static final String CITID ="citid"; //城市ID

    public static final String EMAIL ="email"; //邮箱地址

    public static final String NAME ="name"; //姓名

    public static final String SEX ="sex"; //性别

    public static final String REMARK ="remark"; //备注

    public static final String COMPANY ="company"; //公司

    public static final String POSITION ="position"; //职务

    public static final String QQ ="qq"; //QQ号码

    public static final String WECHAT ="wechat"; //微信

    public static final String ADDRESS ="address"; //地址

    public static final String EBID ="ebid"; //微商的ID

    public static final String LINK ="link"; //文章链接

    public static final String DESCRIPTION ="description"; //描述

    /**
     * GIDS and GID are plural and single forms of the same id name ("gids" and "gid"). The plural
     * form is a distinct field name, not a list-valued alias.
     */
    public static final String GIDS ="gids";

    public static final String GID ="gid";

    /**
     * Name of the page-number field sent with list requests.
     */
    public static final String PAGE ="page"; //分页码

    public static final String ID ="id";

    public static final String ICON ="icon"; //图标

    public static final String STATUS ="status"; //状态

    public static final String QUOTA ="quota"; //金额

    public static final String MACHINE ="machine"; //设备号

    /**
     * UPDATE_INFO, UPDATE_PASSWORD and UPDATE_TIME are key names. They hold text, not timestamps
     * or flags.
     */
    public static final String UPDATE_INFO = "update_info"; //更新个人信息

    public static final String UPDATE_PASSWORD = "update_password"; //更改密码

    public static final String UPDATE_TIME = "update_time"; //更新时间

    /**
     * Required/optional markers, 1 and 0. Unlike the flags below, they are not final and could be
     * reassigned.
     */
    public static int MUST_FILLED = 1; //必填

    public static int UN_MUST_FILLED = 0; //选填

    /**
     * Status codes fall into three bands: 0 and 1 for server failure and success, 99, 101 and 102
     * for login needed, exception and frozen user, and 400 and 200 for the connection. All seven
     * values are distinct, so one switch statement can list them together without duplicate case
     * labels.
     */
    public static final int RESPONSE_ERROE = 0; //服务器响应失败

    public static final int RESPONSE_SUCCESS = 1; //服务器响应成功

    /**
     * A reply whose code equals 99 means login is needed. It is distinct from RESPONSE_ERROE (0),
     * so a caller can tell a required sign-in apart from a plain failure.
     */
    public static final int RESPONSE_UN_LOGIN = 99; //需要登录

    public static final int RESPONSE_EXCEPTION = 101; //返回异常

    public static final int RESPONSE_FREEZE = 102; //用户冻结

    public static final int RESPONSE_LINK_ERROE = 400; //连接错误

    public static final int RESPONSE_LINK_SUCCESS = 200; //连接正常

    /**
     * Names for image fields. THUMB, IMAGES and LOGO are separate keys for a single image, an
     * image set and an icon.
     */
    public static final String THUMB ="thumb"; //图片

    public static final String IMAGES ="iamges"; //图片集

    public static final String LOGO ="logo"; //图标

    public static final String TAG ="tag"; //标签

    /**
     * COLID and CATID are different id names: per their notes, the hot category id and the
     * category id. Requests must use the one their endpoint expects.
     */
    public static final String COLID ="colid"; //最热分类ID

    public static final String CATID ="catid"; //分类ID

    public static final String SORT ="sort"; //排序

    public static final String KEYWORD ="keyword"; //关键字

    public static final String PRIVACY ="privacy"; //隐私范围

    public static final String SHIELDING ="shielding"; //屏蔽

    /**
     * Names for the coordinate fields sent with location requests, such as the APP_REALTIME and
     * EBRAND_SETPOINT endpoints.
     */
    public static final String LATITUDE ="latitude"; //纬度

    public static final String LONGITUDE ="longitude"; //经度

    public static final String TELEPHONE ="telephone"; //固定号码

    public static final String ACCOUNT ="account"; //账号

    public static final String PHONE ="phone"; //手机号码

    public static final String MONEY ="money"; //金额

    /**
     * TAG_NAME and TAG_LETTER are separate from TAG. TAG names a single tag, while these carry a
     * tag's name and its letter.
     */
    public static final String TAG_NAME ="tag_name"; //标签名称

    public static final String TAG_LETTER ="tag_letter"; //标签字母

    /**
     * PHONES is the plural "phones", distinct from PHONE, and carries a set of contact phone
     * numbers.
     */
    public static final String PHONES ="phones"; //联系人手机号码集

    public static final String CONTENT ="content"; //内容

    public static final String TITLE ="title"; //标题

    public static final String QRCODE ="qrcode"; //二维码图标

    /**
     * TPLID ("tplid") and TPL ("tpl") are distinct: one carries a template id, the other a
     * template.
     */
    public static final String TPLID ="tplid"; //模板ID

    public static final String PROVINCE ="province"; //省

    public static final String CITY ="city"; //市

    public static final String TPL ="tpl"; //模板

    /**
     * GROUP_NO_MINE/GROUP_IS_MINE and GROUP_NO_JOIN/GROUP_IS_JOIN both use 0 and 1. An int alone
     * does not say which question it answers, so compare it only against the pair that matches the
     * field read.
     */
    public static final int GROUP_NO_MINE= 0; //不属于自己创建的云集团

    public static final int GROUP_IS_MINE= 1; //属于自己创建的云集团

    public static final int GROUP_NO_JOIN= 0; //没有加入云集团

    public static final int GROUP_IS_JOIN= 1; //已经加入云集团

    /**
     * IS_REGISTER (1) marks a system user and UN_REGISTER (0) a non-system user. This 0/1 pair
     * overlaps the other flag pairs here, so the same number must be read in context.
     */
    public static final int IS_REGISTER = 1; //系统用户

    public static final int UN_REGISTER = 0; //非系统用户

    /**
     * Two privacy scales share values. PRIVACY_OPEN/PRIVACY_SHIELD use 0 and 1, while
     * PRIVACY_ALL_ABLE, PRIVACY_ALL_UNABLE and PRIVACY_MY_ADDED_ABLE use 1 to 3. The value 1 means
     * shielded on the first scale and visible to strangers on the second.
     */
    public static final int PRIVACY_OPEN = 0; //所有人

    public static final int PRIVACY_SHIELD = 1; //屏蔽

    public static final int PRIVACY_ALL_ABLE = 1; //陌生人可见

    public static final int PRIVACY_ALL_UNABLE = 2; //全部人不可见

    public static final int PRIVACY_MY_ADDED_ABLE = 3; //我添加的人可见

    /**
     * IS_MINE (1) marks the user's own ebrand and UN_MINE (0) a shared article. The numbers match
     * GROUP_IS_MINE and GROUP_NO_MINE but apply to a different field.
     */
    public static final int IS_MINE = 1; //我的微商（非共享）

    public static final int UN_MINE = 0; //共享的微商文章

    /**
     * STATUS_PUBLISH (1) means on sale and STATUS_UN_PUBLISH (0) means not on sale. These compare
     * against the STATUS field of a reply or request.
     */
    public static final int STATUS_PUBLISH = 1; //已上架

    public static final int STATUS_UN_PUBLISH = 0; //未上架

    /**
     * Here 0 marks shielded and 1 marks not shielded. That is the reverse of PRIVACY_SHIELD, where
     * 1 means shielded, so each value must be checked against the constant meant for its own
     * field.
     */
    public static final int IS_IMPOSED = 0; //屏蔽

    public static final int UN_IMPOSED = 1; //未屏蔽

}
