package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The endpoint list the app reads at start (/app/apis, on every host), the location and version
 * report (app_realtime) and the download of a newer version.
 */
public class AppApi {

    /** The app's own version (android:versionCode in AndroidManifest.xml). */
    public static final int VERSION = 1;

    /** When true, app_realtime offers version VERSION + 1 (tests set it). */
    public static boolean newerVersion;

    /** Whether that newer version must be installed (update 0) rather than may (update 1). */
    public static boolean imposedUpdate;

    /** Marks this list; the app fetches the list again when app_realtime names another one. */
    public static final String API_URL_UPDATE = Server.HOST + "/app/apis?v=1";

    /** Every key of the list; each one's path is made by Server.path(). */
    static final String KEYS = """
            app_realtime auth_register auth_login auth_setNewPassword user_logout user_index user_setPassword
            user_setting_type_avatar user_setting_type_name user_setting_type_industry user_setting_type_sex
            user_setting_type_region user_setting_type_phone user_setting_type_telephone user_setting_type_qq
            user_setting_type_wechat user_setting_type_position user_setting_type_company user_setting_type_address
            user_balance user_sendValidateEmail user_unbindingEmail user_sendNotice user_notice industry_lists
            user_shareRegister ebrand_basic ebrand_category ebrand_editCategory ebrand_setBrandName ebrand_setQrcode
            ebrand_getLogo ebrand_setLogo ebrand_setPoint ebrand_topArticle ebrand_tplCategory ebrand_template
            ebrand_change ebrand_searchTpl ebrand_article ebrand_oneArticle ebrand_addArticle ebrand_putonArticle
            ebrand_putonCancel ebrand_deleteArticle ebrand_editArticle preview_ebrandArticle ebrand_tags ebrand_articles
            ebrand_searchArticle ebrand_showArticle diary_category diary_addCategory diary_editCategory
            diary_deleteCategory diary_add diary_detail diary_edit diary_lists diary_search diary_delete schedule_add
            schedule_status schedule_lists schedule_detail schedule_edit schedule_delete schedule_onoff college_my
            college_index college_push college_follow college_removeFollow college_hot college_category college_lists
            college_search college_hotCategory college_categories college_hotKeywords college_searchArticle college_ad
            project_my project_add project_detail project_edit project_puton project_delete project_cancel
            preview_project project_hotCategory project_category project_categories project_lists project_hotKeywords
            project_search contacts_search contacts_show contacts_add contacts_contrast contacts_getList contacts_nearby
            contacts_clearCoordinate contacts_addGroup contacts_group contacts_editGroup contacts_deleteGroup
            contacts_lists contacts_listsByGroup contacts_toRemark contacts_moveSomeone contacts_deleteSomeone
            contacts_changePrivacy followup_lists followup_add followup_edit followup_detail followup_delete
            contacts_sendMessage contacts_filter contacts_updateEbrandStatus contacts_all group_add group_lists
            group_detail group_members group_joinTo group_memberToContacts group_search group_setIcon group_setName
            cardad_add cardad_lists cardad_edit cardad_delete textad_add textad_lists textad_edit textad_delete
            textad_html imagead_add imagead_lists imagead_edit imagead_delete imagead_html videoad_add videoad_lists
            videoad_edit videoad_delete spreadArticle_addCategory spreadArticle_category spreadArticle_editCategory
            spreadArticle_deleteCategory spreadArticle_getContent spreadArticle_add preview_spreadArticle
            spreadArticle_lists spreadArticle_one spreadArticle_delete spreadArticles_category spreadArticles_lists
            spreadArticles_show spreadArticles_getContent spreadArticles_search api_url_update
            spreadArticle_musicCategory spreadArticle_music matter_uploadImage sms_get sms_checkPhone pay_getQuota
            pay_alipayStart pay_wechatPayStart region_lists information_lists information_detail information_delete
            information_getList information_contact help_lists help_detail help_sendFeedback help_feedbackCategory
            help_ebranins.html help_service.html help_privacy.html help_emg.html help_description.html ad_index
            user_privacy user_setting_type_privacy report_getCategory report_send share_get collect_get
            """;

    static void routes() {
        Server.route("/app/apis", req -> apis());
        Server.route("/app/download/yizhibang.apk", req -> apk());
        Server.userApi("app_realtime", AppApi::realtime);
    }

    /** Answered as a plain object of URLs, the shape AppApis is parsed from. */
    public static Map<String, String> apis() {
        Map<String, String> apis = new LinkedHashMap<>();
        for (String key : KEYS.trim().split("\\s+")) {
            // the help pages are H5 pages
            apis.put(key, (key.endsWith(".html") ? "http://h5.app.example" : Server.HOST) + Server.path(key));
        }
        apis.put("api_url_update", API_URL_UPDATE);
        return apis;
    }

    /** Keeps the user's position and answers the current version (bean RealTimeBean). */
    static Object realtime(Server.Request req, Server.User user) {
        String latitude = req.param("latitude");
        String longitude = req.param("longitude");
        if (latitude == null || longitude == null) {
            return Server.fail("缺少坐标");
        }
        user.latitude = latitude;
        user.longitude = longitude;
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("version", newerVersion ? VERSION + 1 : VERSION);
        version.put("name", newerVersion ? "1.1" : "1.0");
        version.put("update", newerVersion && imposedUpdate ? 0 : 1);
        version.put("apk", Server.HOST + "/app/download/yizhibang.apk");
        version.put("description", newerVersion ? "1.修复已知问题\\n2.优化使用体验" : "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", version);
        data.put("new_info", user.newInfo);
        data.put("api_url_update", API_URL_UPDATE);
        return Server.ok(data);
    }

    /** The download of the newer version: an archive the app then checks before installing. */
    static byte[] apk() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(String.valueOf(newerVersion ? VERSION + 1 : VERSION).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
