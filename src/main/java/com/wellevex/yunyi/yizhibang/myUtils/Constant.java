/*
 * Collects the app's shared constants in one interface: string keys, integer codes for starting
 * screens and reading their results, regular expressions for form input, number pairs and image
 * addresses, grouped into nested interfaces by feature. Nothing here runs; other code reads fields
 * by qualified name such as Constant.IUserInfo.USER_NAME. Fields in an interface are implicitly
 * public static final and nested interfaces implicitly static, so the repeated modifiers change
 * nothing. String and int fields set from literals are compile-time constants that javac copies
 * into every class using them, so after changing a value each such class must be recompiled too.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

public interface Constant {
    String EZHIBANG = "EZhiBang";
    /**
     * Decimal 10000, larger than every other int field in this interface (the next largest is
     * 0X15BD, 5565), so it cannot coincide with any of them.
     */
    int REQUESTCODE_INSTALL_APK = 10000;
    /**
     * Holds a file name with a .json extension rather than a bare key like its neighbours.
     */
    String APP_API_URL_JSON = "app_api_url.json";

    /** 微信appid **/
    String WECAHT_APP_ID = "YOUR_WECHAT_APP_ID";

    /** API **/
    String CHECK_TIME = "check_time";
    /**
     * Key strings are matched exactly and case-sensitively, so changing one letter of a value
     * addresses a different entry.
     */
    String IS_CREATE_CHECK_UP_DATA = "is_create_check_up_data";
    /** end **/


    String NAME_REGX = "^([\u4E00-\u9FA5]*[a-zA-Z]*\\d*)*$";
    String E_MAIL_REGX = "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)$";
    /**
     * Matches either an 11-digit mobile number starting 13x, 14x, 15x, 17x or 18x (16x is not
     * listed here, unlike PHONE_REGX), or a landline of 0, an area part of 10, 2 plus a digit, or
     * three digits starting 3 to 9, then a hyphen and 7 or 8 digits. Examples: 010-12345678 takes
     * 0, 10, then eight digits; 0755-1234567 takes 0, 755, then seven digits.
     */
    String TELEPEPHONE_REGX = "^(((13[0-9])|(15[0-9])|(14[0-9])|(17[0-9])|(18[0-9]))\\d{8})|(0((10)|(2[0-9])|([3-9]\\d{2}))-(\\d){7,8})$";
    /**
     * Mobile number only: a three-digit prefix from 130 to 189 followed by eight digits, eleven in
     * all; 13812345678 splits as 138 plus 12345678, while 19912345678 fails because 19x is not
     * listed.
     */
    String PHONE_REGX = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
    /**
     * A leading digit 1 to 9 then 4 to 10 more digits, so 5 to 11 digits with no leading zero:
     * 10000 is the shortest match and 01234 fails.
     */
    String QQ_REGX = "^[1-9]\\d{4,10}$";

    /** PreferencesUtils **/
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String FIRST_RUN = "first_run";

    String DISPLAY_WIDTH = "display_width";
    /**
     * The value is spelled display_heigh; entries are found only by this exact text, so correcting
     * the spelling would leave any value already saved under it unread.
     */
    String DISPLAY_HEIGH = "display_heigh";
    /** end **/
    /**是够更新**/
    String VERSION_CODE = "version_code";
    String VERSION_NAME = "version_name";
    String UPDATE_DIALOG_CANCEL = "update_dialog_cancel";
    String IS_CLICK_UPDATE = "is_click_update";

    /**
     * Prefixed com.wellevex.yunyi, while the permission and action strings in IMyBrand use
     * com.yunyi.wellevex; each string must be used character for character by every party that
     * sends or checks it.
     */
    String UPDATE_ACTION = "com.wellevex.yunyi.yizhibang.UPDATE";
    /** end **/

    /** 登录 **/
    public interface ILogin {

        /**
         * 0X17 is 23; its paired success result 0X3E8 is 1000, the same number as
         * IExtend.ARTICLE_REFUND_GROUP_ID, which only matters if both reach the same comparison.
         */
        public static final int REQUEST_FIND_PASSWOED = 0X17;
        public static final int REUSLT_CODE_FIND_PASSWORD_SUCCESS = 0X3E8;
        /**
         * These keys are snake_case, so IS_LOGIN (is_login) and IPreferences.ISLOGIN (isLogin) are
         * different strings and never address the same entry.
         */
        public static final String IS_LOGIN = "is_login";
        public static final String CODE_NUM = "code_num";
        public static final String PHONE_NUM = "phone_num";

        public static final String MUST_FILL = "must_fill";

    }


    /**
     * 我的企业信息
     **/
    public interface IBrandInfo {
        /**
         * Most values here repeat same-named fields in IUserInfo (brand_id, brand_name, brand_map,
         * brand_logo and others); when both groups write to one store they overwrite each other's
         * entries rather than keep separate copies.
         */
        public static final String BRAND_NAME = "brand_name";
        public static final String BRAND_ID = "brand_id";
        public static final String BRAND_TELEPHONE = "brand_telephone";
        public static final String BRAND_COMPANY = "brand_company";
        public static final String BRAND_READ_NUM = "brand_read_num";
        public static final String BRAND_MAP = "brand_map";
        public static final String BRAND_LOGO = "brand_logo";
        public static final String BRAND_ADDRESS = "brand_address";
        public static final String BRAND_QR_CODE = "brand_qr_code";
        public static final String BRAND_TPLID = "brand_tplid";
        public static final String BRAND_INDUSTRY = "brand_industry";
        public static final String BRAND_INDID = "brand_indid";
        public static final String BRAND_POSITION = "brand_position";
    }

    /**
     * 个人充值
     **/
    public interface IRecharge {
        public static final String MONEY = "money";
        public static final String ACCOUNT = "account";
    }

    /**
     * 图片url
     **/
    public interface IMAGECARDAD {
        /**
         * Eight card image addresses on one static host; the first file name carries no digit and
         * the rest are numbered 2 to 8, so the field number matches the file suffix only from 2
         * upward.
         */
        public static final String IMAGECAR1 = "http://static.example/static/images/card.png";
        public static final String IMAGECAR2 = "http://static.example/static/images/card2.png";
        public static final String IMAGECAR3 = "http://static.example/static/images/card3.png";
        public static final String IMAGECAR4 = "http://static.example/static/images/card4.png";
        public static final String IMAGECAR5 = "http://static.example/static/images/card5.png";
        public static final String IMAGECAR6 = "http://static.example/static/images/card6.png";
        public static final String IMAGECAR7 = "http://static.example/static/images/card7.png";
        public static final String IMAGECAR8 = "http://static.example/static/images/card8.png";

        /** 视频url **/
        public static final String VEDIOCARD1 = "http://static.example/static/images/video.png";
        public static final String VEDIOCARD2 = "http://static.example/static/images/video2.png";
        public static final String VEDIOCARD3 = "http://static.example/static/images/video3.png";
        public static final String VEDIOCARD4 = "http://static.example/static/images/video4.png";
        public static final String VEDIOCARD5 = "http://static.example/static/images/video5.png";
        public static final String VEDIOCARD6 = "http://static.example/static/images/video6.png";
        public static final String VEDIOCARD7 = "http://static.example/static/images/video7.png";
        public static final String VEDIOCARD8 = "http://static.example/static/images/video8.png";
    }

    public interface IMessage{
        public static final String  IS_HISTORY="is_history";
    }

    public interface NOTEBOOK {
        /**
         * 0X15BC is 5564 and 0X15BD is 5565; EXTENT below holds the same two numbers and the same
         * two classify key strings, so any code comparing these values treats NOTEBOOK and EXTENT
         * as one.
         */
        public static final int ENOTEBOOK_GROUP_FOR_RESULT = 0X15BC;
        public static final String NOTEBOOK_GROUP_CLASSIFY_ID = "article_classify_id";
        public static final String NOTEBOOK_GROUP_CLASSIFY_NAME = "article_classify_name";
        public static final int NOTEBOOK_GROUP_ID = 0X15BD;
    }

    /**
     * A value-for-value copy of NOTEBOOK under other field names; editing one group's numbers or
     * keys without the other ends that equality.
     */
    public interface EXTENT {
        public static final int EXTENT_ACTIVITY_FOR_RESULT = 0X15BC;
        public static final String EXTENT_ARTICLE_CLASSIFY_ID = "article_classify_id";
        public static final String EXTENT_ARTICLE_CLASSIFY_NAME = "article_classify_name";
        public static final int EXTENT_GROUP_ID = 0X15BD;
    }

    public interface IReport {
        public static final String FEEDBACK_CATEGORY = "feedback_category";
        public static final String REASON_ID = "reason_id";
        public static final String REASON_TARGET = "reason_target";
        public static final String REPORT_ID = "target_id";
        /**
         * Request codes 0X7D1 and 0X7D2 are 2001 and 2002; the result code 0X19 is 25, the same
         * number as IMyBrand.REQUEST_CODE_ARTICLE_DETAIL, which is harmless because Android hands
         * request and result codes to onActivityResult as separate arguments.
         */
        public static final int REQUEST_CODE_FEEDBACK = 0X7D2;
        public static final int REQUEST_CODE_FINISH = 0X7D1;
        public static final int RESULT_CODE_FINISH = 0X19;
    }

    public interface IUpdate {
        /**
         * Four outcomes numbered 0 to 3 in order, so a switch over them needs four cases and a new
         * outcome would take 0X4.
         */
        public static final int DEFAULT_RESULT = 0X0;
        public static final int ERROR_RESULT = 0X1;
        public static final String IS_IMPOSED_UPDATE = "is_imposed_update";
        public static final int UN_LOGIN_RESULT = 0X2;
        public static final int UPDATE_UN_IMPOSED_UPDATE = 0X3;
    }

    public interface IInvite {
        /**
         * 0X4B1 is 1201; IAdd has a field of the same name with value 0XF (15), so the enclosing
         * interface must be written out to get the intended number.
         */
        public static final int REQUEST_CODE_ADD_CONTACT = 0X4B1;
    }

    public interface IPicture {
        /**
         * The value user_photo also belongs to ICameraUtils.PHOTO_TYPE and IMine.USER_PHOTO, so
         * all three address the same key.
         */
        public static final String USER_AVATAR_NAME = "user_photo";
    }

    public interface IFilter {
        /**
         * Request 0X386 (902) pairs with result 0X1B (27), while the parent classify pair below
         * runs the other way round: request 0X10 (16), result 0X385 (901), one below this request.
         */
        public static final int REQUEST_CODE_PEOPLE_FILTER = 0X386;
        public static final int RESULT_CODE_PEOPLE_FILTER = 0X1B;
        public static final String FILTER_CITY_ID = "filter_city_id";
        public static final String FILTER_SECT_ID = "filter_sect_id";
        public static final String IS_EDIT_USER = "is_edit_user";

        public static final String IS_PROJECT = "is_project";

        public static final int REQUEST_CODE_PARENT_CLASSIFY = 0X10;
        public static final int RESULT_CODE_PARENT_CLASSIFY = 0X385;
        public static final String PARENT_CLASSIFY = "parent_classify";
        public static final String CHILD_CLASSIFY = "child_classify";
    }

    public interface IProject {

        /**
         * temp_title, temp_content, temp_desc and temp_picture appear again in IMyBrand, so both
         * groups share those entries in any common store.
         */
        public static final String TEMP_AREA = "temp_area";
        public static final String TEMP_CLASSIFY = "temp_classify";

        public static final String TEMP_TITLE = "temp_title";
        public static final String TEMP_CONTENT = "temp_content";
        public static final String TEMP_DESC = "temp_desc";
        public static final String TEMP_BUNDLE = "temp_bundle";
        public static final String TEMP_PICTURE = "temp_picture";

        public static final String TEMP_TRADE = "temp_trade";
    }

    public interface IAlbum {
        public static final String PHOTO_PATH = "photo_path";
        public static final String PHOTO_POSITION = "photo_position";
        public static final String RESPONSE_JSON = "response_json";
        /**
         * List is 1 and grid is 0, so an int left at Java's default of 0 selects the grid value.
         * The field name mixes case as List_VIEW_PHOTO.
         */
        int List_VIEW_PHOTO = 0X1;
        int GRID_VIEW_PHOTO = 0X0;
        /**
         * 0X800 is 2048.
         */
        int RESULT_SELECTOR_ALBUM = 0X800;
        String PHOTO_NAME_LIST = "photo_name_list";
    }

    public interface IUserInfo {
        /**
         * The largest key group; its brand_* values and BRAND_QR_CODE_PATH and BRAND_LOGO_PATH
         * repeat keys from IBrandInfo and IMyBrand and so address the same entries.
         */
        public static final String USER_LOGO_PATH = "user_logo_path";
        public static final String USER_PHOTO_PATH = "user_photo_path";
        public static final String USER_NAME = "user_name";
        public static final String USER_ACCOUNT = "user_account";
        public static final String USER_NOTICE = "user_notice";

        public static final String USER_HOT = "user_hot";
        public static final String USER_FOLLOW = "user_follow";

        public static final String USER_PROVINCE = "user_province";
        public static final String USER_CITY = "user_city";
        public static final String USER_REGION = "user_region";
        public static final String USER_ADDRESS = "user_address";

        public static final String USER_POSITION = "user_position";
        public static final String USER_TRADE = "user_trade";
        public static final String USER_INDUSTRY = "user_industry";
        public static final String USER_INDID = "user_indid";
        public static final String USER_COMPANY = "user_company";
        public static final String BRAND_SITE_URL = "brand_site_url";

        public static final String USER_PRIVACY = "user_privacy";

        public static final String USER_PHONE = "user_phone";
        public static final String USER_TELEPHONE = "user_telephone";
        public static final String USER_EMAIL = "user_email";
        public static final String USER_SEX = "user_sex";

        public static final String OLD_PHONE = "old_phone";
        /**
         * The value is olde_code, not old_code; lookups succeed only with this exact text.
         */
        public static final String OLD_CODE = "olde_code";

        public static final String BRAND_ID = "brand_id";
        public static final String BRAND_NAME = "brand_name";
        public static final String BRAND_MAP = "brand_map";
        public static final String BRAND_TPLID = "brand_tplid";
        public static final String BRAND_INDID = "brand_indid";
        public static final String BRAND_INDUSTRY = "brand_industry";
        public static final String BRAND_LOGO = "brand_logo";
        public static final String BRAND_QR_CODE = "brand_qr_code";
        public static final String BRAND_READ_NUM = "brand_read_num";
        public static final String USER_BRAND_ID = "user_brand_id";

        public static final String USER_ECURRENCY = "user_ecurrency";

        public static final String USER_ID = "user_id";
        public static final String USER_LATITUDE = "user_latitude";
        public static final String USER_LONGITUDE = "user_longitude";
        public static final String USER_DESTINATION_LATITUDE = "user_destination_latitude";
        public static final String USER_DESTINATION_LONGITUDE = "user_destination_longitude";
        public static final String USER_BRAND = "user_brand";
        public static final String USER_CREATE_TIME = "user_create_time";
        public static final String USER_LAST_TIME = "user_last_time";
        public static final String USER_RESET_PASSWORD = "user_reset_password";
        public static final String USER_QR_CODE = "user_qr_code";

        public static final String USER_QQ = "user_qq";
        public static final String USER_WX = "user_wx";

        public static final String BRAND_QR_CODE_PATH = "brand_qr_code_path";
        public static final String BRAND_LOGO_PATH = "brand_logo_path";
        public static final String USER_REC_UID = "user_rec_uid";
        public static final String USER_REC_UNAME = "user_rec_uname";
        public static final String USER_REGISTER_URL = "user_register_url";
    }

    public interface ICameraUtils {
        /**
         * Request codes in this group run from 0X2BC to 0X2CA, 700 to 714, each number used
         * exactly once, so a new request code here would start at 0X2CB (715).
         */
        int REQUEST_CODE_CAPTURE_PHOTO_IMAGE_ACTIVITY = 0X2BC;
        /**
         * Type numbers 0, 1, 2, 6, 8, 11, 13 and 100 never equal the crop result codes 3, 4, 5, 7,
         * 9 and 12, so an int holding one kind cannot be mistaken for the other.
         */
        int TYPE_USER_PHOTO = 0;
        /**
         * Same text as IPicture.USER_AVATAR_NAME.
         */
        String PHOTO_TYPE = "user_photo";
        int REQUEST_CODE_CROP_IMAGE = 0X2BD;
        int REQUEST_CODE_PICK_IMAGE = 0X2BE;
        int RESULT_CODE_CROP_IMAGE_FINISH = 0X3;
        /**
         * Each pair holds the two numbers named in its field, e.g. FIXED_16_9 is {16, 9};
         * FIXED_16_8 is kept as {16, 8}, not reduced to {2, 1}. Array fields are not compile-time
         * constants, so they are built once when the interface initialises and every reader shares
         * that single instance.
         */
        int[] FIXED_1_1 = {1, 1};
        int[] FIXED_4_3 = {4, 3};
        int[] FIXED_16_9 = {16, 9};
        int[] FIXED_16_8 = {16, 8};
        int[] FIXED_71_20 = {71, 20};
        int[] FIXED_108_71 = {108, 71};

        /**
         * Two ints in the order the name gives, e.g. SAVE_SIZE_680_348 is {680, 348}; the two
         * 720-wide entries differ in their second number, 720 and 80.
         */
        int[] SAVE_SIZE_168_168 = {168, 168};
        int[] SAVE_SIZE_720_720 = {720, 720};
        int[] SAVE_SIZE_680_348 = {680, 348};
        int[] SAVE_SIZE_50_50 = {50, 50};
        int[] SAVE_SIZE_281_158 = {281, 158};
        int[] SAVE_SIZE_720_80 = {720, 80};
        String IS_SET_CROP_WINDOW = "is_set_crop_window";
        String PATH = "path";

        String CROP_ACTIVITY_CODE = "crop_activity_code";
        String FIXED_MODE = "fixed_mode";
        String FIXED_ABLE = "fixed_able";
        String RECT_VALUES = "rect_values";
        /**
         * 1, the same number as MEDIA_TYPE_IMAGE and TYPE_USER_LOGO; these are different kinds of
         * value and only need to differ within their own comparison.
         */
        int ACIVITY_16_9 = 0X1;


        String CARD_AD_TYPE = "card_ad_photo";
        /**
         * At 100 the card ad type stays clear of the small type numbers used elsewhere in this
         * group.
         */
        int TYPE_CARD_AD_PHOTO = 100;

        int REQUEST_CODE_CAPTURE_LOGO_IMAGE_ACTIVITY = 0X2C2;
        int REQUEST_CODE_PICK_LOGO_IMAGE = 0X2BF;
        int RESULT_CODE_CROP_LOGO_IMAGE_FINISH = 0X4;
        int REQUEST_CODE_CROP_LOGO_IMAGE = 0X2C0;

        int REQUEST_CODE_CAPTURE_QR_CODE_IMAGE_ACTIVITY = 0X2C3;
        int RESULT_CODE_CROP_QR_CODE_IMAGE_FINISH = 0X5;
        int REQUEST_CODE_PICK_QR_CODE_IMAGE = 0X2C1;

        int TYPE_USER_QR_CODE = 0X2;
        int TYPE_USER_LOGO = 0X1;

        int REQUEST_CODE_CAPTURE_BRAND_ARTICLE_ICON_IMAGE_ACTIVITY = 0X2C4;
        int RESULT_CODE_CROP_BRAND_ARTICLE_ICON_IMAGE_FINISH = 0X7;
        int TYPE_BRAND_ARTICLE_ICON = 0X6;

        /**
         * Media kinds are 1 and 2; 0 is unassigned, so an int left at its default matches neither.
         */
        int MEDIA_TYPE_IMAGE = 0X1;
        int MEDIA_TYPE_VIDEO = 0X2;

        int REQUEST_CODE_CAPTURE_CATEGORY_IMAGE_ACTIVITY = 0X2C5;
        int RESULT_CODE_CROP_BRAND_CATEGORY_IMAGE_FINISH = 0X9;
        int TYPE_BRAND_CATEGORY = 0X8;
        int REQUEST_CODE_PICK_BRAND_CATEGORY_IMAGE = 0X2C6;
        int REQUEST_CODE_CAPTURE_GROUP_ICON_IMAGE_ACTIVITY = 0X2C7;
        int RESULT_CODE_CROP_GROUP_ICON_IMAGE_FINISH = 0XC;
        int REQUEST_CODE_PICK_GROUP_ICON_IMAGE = 0X2C8;
        int TYPE_GROUP_ICON = 0XB;
        int REQUEST_CODE_PICK_BRAND_IMAGE = 0X2C9;
        int TYPE_USER_BRAND = 0XD;
        int REQUEST_CODE_PICK_ARTICLE_ICON = 0X2CA;
    }

    public interface ITrade {
        /**
         * Request 0XA (10) pairs with result 0X25A (602), one above IMine.RESULT_CODE_JUMP_PROJECT
         * (0X259, 601).
         */
        public static final int REQUEST_CODE_TRADE = 0XA;

        public static final int RESULT_CODE_TRADE = 0X25A;

        /**
         * A time key plus a JSON key, matching the load_area_time and city_json pair in ICity and
         * load_model_tpl_time and model_tpl_json in IMyBrand.
         */
        public static final String LOAD_INDUSTRY_TIME = "load_industry_time";
        public static final String INDUSTRY_JSON = "industry_json";

        public static final String ID = "id";
        public static final String SECTRADE = "sectrade";
        public static final String CHILD = "child";
        public static final String SECT_ID = "sect_id";

        public static final String POSITION = "position";
        public static final String SECT_POSITION = "sect_position";

        public static final String TRADE_ID = "trade_id";
        public static final String TRADE = "trade";
    }

    public interface IExtend {
        /**
         * Decimal 1000.
         */
        public static final int ARTICLE_REFUND_GROUP_ID = 0X3E8;
        public static final String CARD_AD_PATH = "card_ad_path";

        /**
         * Each of the six article_published_* values is its field name in lower case.
         */
        public static final String ARTICLE_PUBLISHED_ID = "article_published_id";
        public static final String ARTICLE_PUBLISHED_TITLE = "article_published_title";
        public static final String ARTICLE_PUBLISHED_CONTENT = "article_published_content";
        public static final String ARTICLE_PUBLISHED_GROUP = "article_published_group";
        public static final String ARTICLE_PUBLISHED_PICTURE = "article_published_picture";
        public static final String ARTICLE_PUBLISHED_BUNDLE = "article_published_bundle";

    }

    public interface ICollege {
        /**
         * Each college_* value is its field name in lower case.
         */
        public static final String COLLEGE_ID = "college_id";
        public static final String COLLEGE_NAME = "college_name";

        public static final String COLLEGE_DETAIL_LIST_TITLE = "college_detail_list_title";
        public static final String COLLEGE_DETAIL_LIST_ICON = "college_detail_list_icon";
        public static final String COLLEGE_DETAIL_LIST_CONTENT = "college_detail_list_content";
        public static final String COLLEGE_DETAIL_LIST_BUNDLE = "college_detail_list_bundle";
        public static final String COLLEGE_DETAIL_LIST_PICTURES = "college_detail_list_pictures";
    }

    public interface IAdd {

        public static final String JUMP_TO_DETAIL_CODE = "jump_to_detail_code";
        /**
         * 0 and 1; because 0 is also an int's default, a value read with a default of 0 comes out
         * equal to FROM_NEAR_PEOPLE.
         */
        public static final int FROM_NEAR_PEOPLE = 0X0;
        public static final int FROM_CONTACT_DETAIL = 0X1;

        public static final int REQUEST_CODE_ADD_CONTACT = 0XF;
        public static final String GROUP_ID = "group_id";
        /**
         * 0X16 is 22 and REQUEST_SEND_SMS 0X1C is 28.
         */
        public static final int REQUEST_CODE_SEARCH_GROUP = 0X16;
        public static final int REQUEST_SEND_SMS = 0X1C;

        public static final String GROUP_NUMBER = "group_number";
        public static final String GROUP_NAME = "group_name";
        public static final String GROUP_QR_CODE = "group_qr_code";
        public static final String GROUP_ICON_PATH = "group_icon_path";
        public static final String GROUP_DIE_TIME = "group_die_time";
        public static final String GROUP_IS_MINE = "group_is_mine";

        public static final String PEOPLE_INFO_BUNDLE = "people_info_bundle";

        public static final String PEOPLE_INFO_UID = "people_info_uid";
        public static final String PEOPLE_INFO_ID = "people_info_id";
        public static final String PEOPLE_INFO_AVATAR = "people_info_avatar";
        public static final String PEOPLE_INFO_NAME = "people_info_name";
        public static final String PEOPLE_INFO_INDUSTRY = "people_info_industry";
        public static final String PEOPLE_INFO_INDID = "people_info_indid";
        public static final String PEOPLE_INFO_COMPANY = "people_info_company";

        public static final String PEOPLE_INFO_ACCOUNT = "people_info_account";

        public static final String PEOPLE_INFO_EMAIL = "people_info_email";
        public static final String PEOPLE_INFO_TELEPHONE = "people_info_telephone";
        /**
         * Unlike every other PEOPLE_INFO_* value, this one is upper case; keys are case-sensitive,
         * so people_info_phone would not find it.
         */
        public static final String PEOPLE_INFO_PHONE = "PEOPLE_INFO_PHONE";
        public static final String PEOPLE_INFO_ADDRESS = "people_info_address";

        public static final String PEOPLE_INFO_IS_MINE = "people_info_is_mine";

        public static final String PEOPLE_INFO_NOTICE = "people_info_notice";

        public static final String PEOPLE_INFO_QQ = "people_info_qq";
        public static final String PEOPLE_INFO_WECHAT = "people_info_wechat";

        public static final String PEOPLE_INFO_SEX = "people_info_sex";

        public static final String PEOPLE_INFO_QR_CODE = "people_info_qr_code";

        public static final String PEOPLE_INFO_PROVINCE = "people_info_province";
        public static final String PEOPLE_INFO_CITY = "people_info_city";
        public static final String PEOPLE_INFO_REGION = "people_info_region";

        public static final String PEOPLE_INFO_POSITION = "people_info_position";

        public static final String PEOPLE_INFO_PHOTO = "people_info_photo";

        public static final String PEOPLE_INFO_EBRAND_URL = "people_info_ebrand_url";

        public static final String PEOPLE_INFO_EBID = "people_info_ebid";
    }

    public interface IMain {
        public static final String PEOPLE_PROJECT_IS_SELECTED = "people_project_is_selected";
    }

    public interface IMineProject {
        /**
         * Request codes 5, 6, 7 and 0X11 (17) in this group pair with result codes 0X12D to 0X130
         * (301 to 304).
         */
        public static final int REQUEST_CODE_SELECT_CLASSIFY = 0X5;
        public static final int RESULT_CODE_SELECTED_CLASSIFY = 0X12D;
        public static final String SELECT_CLASSIFY_TITLE = "select_classify_title";

        public static final int REQUEST_CODE_SELECT_AREA = 0X6;
        /**
         * The field is spelled PROVICE_ID; its value province_id equals ICity.PROVINCE_ID, and
         * CITY equals ICity.CITY.
         */
        public static final String PROVICE_ID = "province_id";
        public static final String CITY = "city";

        public static final int REQUEST_CODE_PROJECT_DETAIL = 0X7;
        public static final String PROJECT_MANAGER_DETAIL = "project_manager_detail";
        public static final String PROJECT_MANAGER_DETAIL_PICTURE = "project_manager_detail_picture";
        public static final String PROJECT_MANAGER_DETAIL_POSITION = "project_manager_detail_position";
        public static final String PROJECT_MANAGER_DETAIL_CLASSIFY = "project_manager_detail_classify";
        public static final String PROJECT_MANAGER_DETAIL_AREA = "project_manager_detail_area";
        public static final String PROJECT_MANAGER_DETAIL_TITLE = "project_manager_detail_title";
        public static final String PROJECT_MANAGER_DETAIL_CONTENT = "project_manager_detail_content";
        public static final int RESULT_CODE_PROJECT_MANAGER_DETAIL_DELETE = 0X12F;
        public static final String MY_PROJECT_ID = "my_project_id";
        public static final String MY_PROJECT_BEAN = "my_project_bean";

        /**
         * Upper-case value, unlike the project_manager_detail_* keys above; it must be used
         * exactly as written.
         */
        public static final String PROJECT_MANAGER_DETAIL_PUBLISH = "PROJECT_MANAGER_DETAIL_PUBLISH";
        public static final int RESULT_CODE_PROJECT_MANAGER_DETAIL_PUBLISH = 0X12E;
        public static final int RESULT_CODE_PROJECT_MANAGER_DETAIL_PUBLISH_CITY = 0X130;
        public static final int REQUEST_CODE_PROJECT_DETAIL_PUBLISH = 0X11;
        public static final String MY_PROJECT_AUDIT = "my_project_audit";
    }

    public interface IInstructions {
        /**
         * The codes 0XC9 to 0XCD are 201 to 205 in order, so a sixth would be 0XCE (206);
         * INSTRUCTIONS holds brand_instructions although the other codes in the group are named
         * for register, recharge, about and function pages.
         */
        public static final String INSTRUCTIONS = "brand_instructions";
        public static final int BRAND_INSTRUCTIONS_CODE = 0XC9;
        public static final int REGISTER_INSTRUCTIONS_CODE = 0XCA;
        public static final int RECHARGE_INSTRUCTIONS_CODE = 0XCB;
        public static final int ABOUT_US_INSTRUCTIONS_CODE = 0XCC;
        int FUNCTION_INTRODUCE_CODE = 0XCD;
    }

    public interface ICity {
        public static final String PROVINCE = "province";
        public static final String PROVINCE_ID = "province_id";
        public static final String PROVINCE_POSITION = "province_position";
        public static final String CITY_POSITION = "city_position";
        /**
         * 1 for the province request; results are 0X191 (401) for city and 0X192 (402) for
         * province.
         */
        public static final int REQUEST_CODE_SELECT_PROVINCE = 0X1;
        public static final String CITY = "city";
        public static final String CITY_ID = "city_id";

        public static final int RESULT_CODE_SELECT_CITY = 0X191;
        public static final String LOAD_AREA_TIME = "load_area_time";
        public static final String CITY_JSON = "city_json";
        public static final int RESULT_CODE_SELECT_PROVINCE = 0X192;
    }

    public interface IPeople {
        public static final String CONTACT_FRAGMENT_RADIO_BUTTON_CHECK = "contact_fragment_radio_button_check";
        public static final String CONTACT_FRAGMENT = "contact_fragment";
        public static final String PROJECT_FRAGMENT = "project_fragment";
        /**
         * 0X1F5 (501) is the filter request; the result codes below run 0X1F6 to 0X1FB (502 to
         * 507) with none repeated, so the next free result would be 0X1FC (508).
         */
        public static final int REQUEST_CODE_FILTER = 0X1F5;
        public static final int RESULT_CODE_ADD_CONTACT = 0X1F6;
        public static final int ADD_CONTACT = 0X2;

        public static final String FOLLOW_UP_ID = "follow_up_id";
        public static final String FOLLOW_UP_TITLE = "follow_up_title";
        public static final String FOLLOW_UP_DATE = "follow_up_date";
        public static final String FOLLOW_UP_BUNDLE = "follow_up_bundle";
        public static final String FOLLOW_UP_PICTURE = "follow_up_picture";
        public static final String FOLLOW_UP_CONTENT = "follow_up_content";

        public static final String CONTACT_AVATAR = "contact_avatar";
        public static final String CONTACT_NAME = "contact_name";
        public static final String CONTACT_ID = "contact_id";
        public static final String CONTACT_TRADE = "contact_trade";
        public static final String CONTACT_COMPANY = "contact_company";
        public static final String CONTACT_PHOTO = "contact_photo";
        public static final String CONTACT_BRAND_URL = "contact_brand_url";

        public static final String PROJECT_TITLE = "project_title";
        /**
         * The field name mixes case as PROJECT_Group_ID, but its value is all lower case.
         */
        public static final String PROJECT_Group_ID = "project_group_id";
        public static final String CONTACT_BUNDLE = "contact_bundle";

        public static final String JUMP_GROUP = "jump_group";
        public static final int MOVE_GROUP = 0X1;

        /**
         * Request codes 0X15, 0X1F, 0X20 and 0X21 are 21, 31, 32 and 33.
         */
        public static final int REQUEST_CODE_FOLLOW_UP_EDIT = 0X15;
        public static final int RESULT_CODE_FOLLOW_UP_EDIT = 0X1F7;

        public static final int REQUEST_CODE_CONTACT_DETAIL = 0X1F;
        public static final int RESULT_CODE_CONTACT_DETAIL = 0X1F8;

        public static final int RESULT_CODE_CONTACT_DELETE = 0X1F9;

        public static final int RESULT_CODE_GROUP_DELETE = 0X1FA;

        public static final int REQUEST_CODE_GROUP_MANAGER = 0X20;

        public static final int RESULT_CODE_CHANGE_FRAGMENT = 0X1FB;

        public static final int REQUEST_CODE_PEOPLE_FRAGMENT = 0X21;

        public static final String IS_LOAD = "is_load";
    }

    public interface IMyBrand {

        /**
         * EDIT_INFO_REQUEST_CODE and SELECT_MODEL_REQUEST_CODE are both 0, so code receiving
         * request 0 cannot tell these two apart by the number alone.
         */
        public static final int EDIT_INFO_REQUEST_CODE = 0X0;
        public static final int RESULT_EDIT_INFO = 0X65;
        public static final String EDIT_BUNDLE = "edit_bundle";
        public static final String EDIT_CONTENT = "edit_content";
        public static final String EDIT_POSITION = "edit_position";
        /**
         * Result codes in this group span 0X64 to 0X71 (100 to 113) with 0X6D (109) unassigned and
         * each other number used once, so a new result could take 109 or 0X72 (114).
         */
        public static final int RESULT_SELECTED_MODEL = 0X64;
        public static final int RESULT_CODE_SELECTED_MODEL_GROUP = 0X66;
        public static final int RESULT_CODE_SELECTED_MODEL_GROUP_POSITION_0 = 0X67;
        public static final int REQUEST_CODE_SELECTED_MODEL_GROUP = 0X3;
        public static final int RESULT_CODE_SELECTED_ARTICLE_CLASSIFY = 0X68;
        public static final int REQUEST_CODE_SELECTED_ARTICLE_CLASSIFY = 0X4;
        public static final int RESULT_CODE_NEW_ARTICLE_STEP_1 = 0X69;
        public static final int RESULT_CODE_NEW_ARTICLE_STEP_2 = 0X6A;
        public static final int RESULT_CODE_NEW_ARTICLE_STEP_2_SUBMIT = 0X6B;
        /**
         * Request codes in this group are 0, 1, 3, 4, 0XB (11), 0XC (12), 0X14 (20), 0X18 (24),
         * 0X19 (25), 0X1B (27) and 0X1E (30).
         */
        public static final int REQUEST_CODE_NEW_ARTICLE = 0XB;

        public static final String NEW_ARTICLE_TITLE = "new_article_title";
        public static final String NEW_ARTICLE_CLASSIFY = "new_article_classify";
        public static final String NEW_ARTICLE_DESC = "new_article_desc";
        public static final String NEW_ARTICLE_BUNDLE = "new_article_bundle";
        public static final String NEW_ARTICLE_SORT = "new_article_sort";
        public static final String NEW_ARTICLE_PUBLISH="new_article_publish";

        public static final int REQUEST_CODE_NEW_ARTICLE_STEP_1 = 0XC;
        /**
         * Written with a lower-case hex digit; the value is still 108.
         */
        public static final int RESULT_EDITOR_MODE = 0X6c;
        public static final String JUMP_MICRO_BRAND = "jump_micro_brand";
        public static final String JUMP_MICRO_BRAND_NAME = "jump_micro_brand_name";
        public static final String JUMP_MICRO_BRAND_ID = "jump_micro_brand_id";
        public static final String JUMP_MICRO_BRAND_URL = "jump_micro_brand_url";
        public static final String JUMP_MICRO_BRAND_AVATAR = "jump_micro_brand_avatar";

        public static final String JUMP_ARTICLE_DETAIL = "jump_article_detail";
        public static final int REQUEST_CODE_ARTICLE_DETAIL = 0X19;
        public static final int REQUEST_CODE_BRAND_MODE = 0X14;
        public static final int JUMP_MICRO_BRAND_FROM_MICRO_PREVIEW = 0X0;

        public static final String SELECT_MODEL_TITLE = "select_model_title";
        public static final String SELECT_MODEL_ID = "select_model_id";

        /**
         * Both strings start com.yunyi.wellevex, the reverse of the prefix in UPDATE_ACTION; a
         * permission or action only matches where the identical string is declared or checked.
         */
        public static final String PERMISSION_CHANGE_MODEL = "com.yunyi.wellevex.permission.CHANGE_MODEL";
        public static final String ACTICON_CHANGE_MODEL_SUCCESS = "com.yunyi.wellevex.CHANGE_MODE_SUCCESS";


        int SELECT_MODEL_REQUEST_CODE = 0;
        public static final String CLASSIFY_ID = "classify_id";
        public static final String CLASSIFY_TAG_NAME = "classify_tag_name";
        public static final String CLASSIFY_GROUP_NAME = "classify_group_name";
        public static final String COLUMN_TITLE = "column_title";
        public static final int REQUEST_CODE_SEARCH_MODEL = 0X1E;
        public static final int RESULT_CODE_SEARCH_MODEL = 0X70;

        public static final int RESULT_TAKE_ARTICLE = 0X6E;
        public static final int RESULT_CODE_NEW_ARTICLE_FINISH = 0X71;
        public static final String TEMP_TITLE = "temp_title";
        public static final String TEMP_PUBLISH = "temp_publish";
        public static final String TEMP_CONTENT = "temp_content";
        public static final String TEMP_GROUP = "temp_group";
        public static final String TEMP_DESC = "temp_desc";
        public static final String TEMP_PICTURE = "temp_picture";
        public static final String TEMP_SORT = "temp_sort";
        public static final String TEMP_ICON = "temp_icon";
        /**
         * Upper-case value, unlike NEW_ARTICLE_ICON_PATH and the other new_article_* keys.
         */
        public static final String NEW_ARTICLE_CLASSIFY_ID = "NEW_ARTICLE_CLASSIFY_ID";
        public static final String NEW_ARTICLE_ICON_PATH = "new_article_icon_path";

        public static final String ARTICLE_LIBRARY_TITLE = "article_library_title";
        public static final String ARTICLE_LIBRARY_ID = "article_library_id";
        public static final String NEW_ARTICLE_ARTICLE_CLASSIFY = "new_article_article_classify";
        public static final String ARTICLE_DETAIL_LIST = "article_detail_list";
        public static final String BRAND_CATEGORY_PATH = "brand_category_path";
        /**
         * BRAND_QR_CODE_PATH and BRAND_LOGO_PATH repeat IUserInfo values, so both groups address
         * the same entries.
         */
        public static final String BRAND_QR_CODE_PATH = "brand_qr_code_path";
        public static final String BRAND_CATEGORY_HTTP_PATH = "brand_category_http_path";
        public static final String BRAND_LOGO_PATH = "brand_logo_path";
        public static final String BRAND_ARTICLE_ICON_PATH = "brand_article_icon_path";
        public static final String BRAND_ARTICLE_ID = "brand_article_id";

        public static final String EDITOR_MODE_NAME = "editor_mode_name";
        public static final String EDITOR_MODE_NUM = "editor_mode_num";
        public static final String EDITOR_MODE_ID = "editor_mode_id";
        public static final String EDITOR_MODE_THUMB = "editor_mode_thumb";
        public static final int REQUEST_CODE_ARTICLE_LIBRARY = 0X18;
        public static final String MODEL_NAME = "model_name";
        public static final String MODEL_TPL_JSON = "model_tpl_json";
        public static final String MODEL_UPDATE_TIME = "model_update_time";
        public static final String LOAD_MODEL_TPL_TIME = "load_model_tpl_time";

        public static final int REQUEST_CODE_CLASSIFY_LIST = 0X1B;
        /**
         * 1, while the classify list request is 0X1B (27) and its result 0X6F (111).
         */
        public static final int CLASSIFY_MODEL_REQUEST_CODE = 0X1;
        public static final int RESULT_CODE_CLASSIFY_LIST = 0X6F;
    }

    public interface IMine {
        /**
         * The plain load_time, a separate key from the load_*_time keys in ITrade, ICity and
         * IMyBrand.
         */
        public static final String LOAD_TIME = "load_time";
        /**
         * Request codes here are 8 and 0XD (13); the result below is 0X259 (601).
         */
        int REQUEST_CODE_PROJECT_MANAGER = 0X8;
        public static final String HELP_ARTICLE_ID = "help_article_id";
        public static final String HELP_DATE = "help_date";
        public static final String HELP_URL = "help_url";
        public static final String HELP_TITLE = "help_title";
        public static final String HELP_BUNDLE = "help_bundle";
        /**
         * Same text as IPicture.USER_AVATAR_NAME and ICameraUtils.PHOTO_TYPE.
         */
        public static final String USER_PHOTO = "user_photo";

        public static final int REQUEST_CODE_SELECT_AREA = 0XD;

        public static final String SYSTEM_MESSAGE_ID = "system_message_id";
        public static final String SYSTEM_MESSAGE_DATE = "system_message_date";
        public static final String SYSTEM_MESSAGE_TITLE = "system_message_title";
        public static final String SYSTEM_MESSAGE_BUNDLE = "system_message_bundle";

        public static final int RESULT_CODE_JUMP_PROJECT = 0X259;
        public static final String MINE_FRAGMENT_JUMP_PROJECT = "mine_fragment_jump_project";
    }

    public interface IPreferences {

        /**
         * These keys use camelCase or plain words, unlike the snake_case keys elsewhere, so
         * ISLOGIN and ILogin.IS_LOGIN are different strings and therefore different entries.
         */
        public static final String ISLOGIN = "isLogin";
        public static final String USERNAME = "username";
        public static final String PASSWORD = "password";
        public static final String COMPANY = "company";
        public static final String JOB = "job";
        public static final String PHONE_NUMBER = "phone_number";
        public static final String NAVIGATION = "navigation";
        /**
         * Three separate explist_* keys, one each for the expanded group position and the selected
         * group and child.
         */
        public static final String EXPLIST_EXPAND_GROUP_POSITION = "explist_expand_group_position";
        public static final String EXPLIST_SELECTED_GROUP = "explist_selected_group";
        public static final String EXPLIST_SELECTED_CHILD = "explist_selected_child";

    }

}
