package server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Account endpoints: SMS codes, register, login, new password, logout, the user's profile and its
 * settings, and the trade and region lists that the profile points into.
 */
public class AccountApi {

    record SubTrade(int id, String name, int pid) {
    }

    record Trade(int id, String name, List<SubTrade> child) {
    }

    record City(int id, int pid, String name) {
    }

    record Province(int id, int pid, String name, List<City> child) {
    }

    static final List<Trade> TRADES = new ArrayList<>();
    /** Provinces and cities by their administrative codes. */
    static final List<Province> PROVINCES = new ArrayList<>();

    static {
        trade(1, "互联网/IT", "软件开发", "电子商务", "网络游戏");
        trade(2, "金融", "银行", "保险", "证券");
        trade(3, "教育培训", "学校", "职业培训");
        trade(4, "医疗健康", "医院", "医药");
        trade(5, "房地产", "房地产开发", "物业管理");
        trade(6, "批发零售", "超市", "服装", "食品");
        try {
            // the same provinces and cities, with the same ids, as the app's region database (region.zip)
            for (String line : Files.readAllLines(Paths.get(System.getProperty("server.regions", "stubs/server/regions.txt")))) {
                String[] f = line.split("\t");
                if (f.length == 2) {
                    PROVINCES.add(new Province(Integer.parseInt(f[0]), 0, f[1], new ArrayList<>()));
                } else if (f.length == 3) {
                    PROVINCES.get(PROVINCES.size() - 1).child().add(new City(Integer.parseInt(f[0]), Integer.parseInt(f[2]), f[1]));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void trade(int id, String name, String... subNames) {
        List<SubTrade> child = new ArrayList<>();
        for (int i = 0; i < subNames.length; i++) {
            child.add(new SubTrade(id * 100 + i + 1, subNames[i], id));
        }
        TRADES.add(new Trade(id, name, child));
    }

    static void routes() {
        Server.api("sms_get", AccountApi::smsGet);
        Server.api("auth_register", AccountApi::register);
        Server.api("auth_login", AccountApi::login);
        Server.api("auth_setNewPassword", AccountApi::setNewPassword);
        Server.userApi("user_index", (req, user) -> Server.ok(user));
        Server.userApi("user_logout", AccountApi::logout);
        for (String field : new String[]{"name", "sex", "company", "position", "address", "telephone", "qq", "wechat"}) {
            Server.userApi("user_setting_type_" + field, (req, user) -> setField(req, user, field));
        }
        Server.userApi("user_setting_type_region", AccountApi::setRegion);
        Server.userApi("user_setting_type_industry", AccountApi::setIndustry);
        Server.userApi("user_setting_type_privacy", AccountApi::setPrivacy);
        Server.api("industry_lists", req -> Server.ok(TRADES));
        Server.api("region_lists", req -> Server.ok(PROVINCES));
        // the mine tab's account screens
        Server.userApi("user_setting_type_avatar", AccountApi::setAvatar);
        Server.userApi("user_setPassword", AccountApi::setPassword);
        Server.userApi("sms_checkPhone", AccountApi::checkPhone);
        Server.userApi("user_setting_type_phone", AccountApi::setPhone);
        Server.userApi("user_sendValidateEmail", AccountApi::sendValidateEmail);
        Server.userApi("user_unbindingEmail", AccountApi::unbindingEmail);
        Server.route("/user/validateEmail", AccountApi::validateEmail);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** tpl "register" needs a new phone, "update_password" a registered one; others only a phone. */
    static Object smsGet(Server.Request req) {
        String phone = req.param("phone", "").trim();
        String tpl = req.param("tpl", "");
        if (!phone.matches("1\\d{10}")) {
            return Server.fail("请输入正确的手机号码");
        }
        if (tpl.isEmpty()) {
            return Server.fail("短信类型错误");
        }
        if (tpl.equals("register") && Server.userByPhone(phone) != null) {
            return Server.fail("该手机号已注册");
        }
        if (tpl.equals("update_password") && Server.userByPhone(phone) == null) {
            return Server.fail("该手机号未注册");
        }
        Server.sendSms(phone, tpl);
        return Server.ok("验证码已发送", null);
    }

    /** Null when the password may be used, else why not. */
    private static String checkPassword(String password, String repassword) {
        if (password == null || !password.matches("[^\\s]{6,}")) {
            return "密码不能少于6位，且不能含空格";
        }
        return password.equals(repassword) ? null : "两次输入的密码不一致";
    }

    static Object register(Server.Request req) {
        String phone = req.param("phone", "").trim();
        if (!phone.matches("1\\d{10}")) {
            return Server.fail("请输入正确的手机号码");
        }
        if (Server.userByPhone(phone) != null) {
            return Server.fail("该手机号已注册");
        }
        if (!"1".equals(req.param("agree"))) {
            return Server.fail("请阅读并同意服务协议");
        }
        String error = checkPassword(req.param("password"), req.param("repassword"));
        if (error != null) {
            return Server.fail(error);
        }
        if (!Server.checkSms(phone, "register", req.param("code"))) {
            return Server.fail("验证码错误");
        }
        Server.User user = newUser(phone, req.param("password"));
        // the referee may be given by phone or account number
        String inviter = req.param("inviter", "").trim();
        for (Server.User other : Server.USERS.values()) {
            if (inviter.equals(other.phone) || inviter.equals(String.valueOf(other.account))) {
                user.rec_uid = other.id;
                user.rec_uname = other.name != null ? other.name : other.phone;
            }
        }
        return Server.ok("注册成功", Server.login(user));
    }

    /** Keeps a new user with this phone and password. */
    public static synchronized Server.User newUser(String phone, String password) {
        Server.User user = new Server.User();
        user.id = Server.USERS.size() + 1;
        user.account = 100000 + user.id;
        user.phone = phone;
        user.password = password;
        user.create_time = now();
        user.last_time = user.create_time;
        user.register_url = "http://h5.app.example/register?uid=" + user.id;
        user.qrcode = user.register_url;
        Server.USERS.put(user.id, user);
        return user;
    }

    /** Answers the api key and must_fill: 1 when name and region are filled in, else 0. */
    static Object login(Server.Request req) {
        String phone = req.param("phone", "").trim();
        String password = req.param("password", "");
        if (phone.isEmpty() || password.isEmpty()) {
            return Server.fail("请输入手机号码和密码");
        }
        Server.User user = Server.userByPhone(phone);
        if (user == null) {
            return Server.fail("该手机号未注册");
        }
        if (!user.password.equals(password)) {
            return Server.fail("密码错误");
        }
        user.last_time = now();
        boolean filled = user.name != null && user.province != null && user.city != null;
        return Server.ok("登录成功", Map.of("apikey", Server.login(user), "must_fill", filled ? 1 : 0));
    }

    static Object setNewPassword(Server.Request req) {
        String phone = req.param("phone", "").trim();
        Server.User user = Server.userByPhone(phone);
        if (user == null) {
            return Server.fail("该手机号未注册");
        }
        String error = checkPassword(req.param("password"), req.param("repassword"));
        if (error != null) {
            return Server.fail(error);
        }
        if (!Server.checkSms(phone, "update_password", req.param("code"))) {
            return Server.fail("验证码错误");
        }
        user.password = req.param("password");
        return Server.ok("密码修改成功", null);
    }

    static Object logout(Server.Request req, Server.User user) {
        Server.SESSIONS.remove(user.apikey);
        user.apikey = null;
        return Server.ok("已退出登录", null);
    }

    /** Saves one text field of the profile, sent under the field's own name; answers the value. */
    static Object setField(Server.Request req, Server.User user, String field) throws Exception {
        String value = req.param(field);
        if (value == null) {
            return Server.fail("修改失败");
        }
        value = value.trim();
        if (field.equals("name") && value.isEmpty()) {
            return Server.fail("姓名不能为空");
        }
        if (field.equals("sex") && !value.equals("男") && !value.equals("女")) {
            return Server.fail("性别只能是男或女");
        }
        Server.User.class.getField(field).set(user, value);
        return Server.ok("修改成功", value);
    }

    /** Province and city ids in; answers "province/city". */
    static Object setRegion(Server.Request req, Server.User user) {
        int provinceId = req.intParam("province", 0);
        int cityId = req.intParam("city", 0);
        for (Province province : PROVINCES) {
            for (City city : province.child()) {
                if (province.id() == provinceId && city.id() == cityId) {
                    user.province = province.name();
                    user.city = city.name();
                    return Server.ok("修改成功", user.province + "/" + user.city);
                }
            }
        }
        return Server.fail("请选择地区");
    }

    /** The id of a sub-trade in; answers its name. */
    static Object setIndustry(Server.Request req, Server.User user) {
        int indid = req.intParam("indid", 0);
        for (Trade trade : TRADES) {
            for (SubTrade sub : trade.child()) {
                if (sub.id() == indid) {
                    user.indid = indid;
                    user.industry = sub.name();
                    return Server.ok("修改成功", user.industry);
                }
            }
        }
        return Server.fail("请选择行业");
    }

    /** 1 strangers may see, 2 nobody, 3 those I added; answers the level kept. */
    static Object setPrivacy(Server.Request req, Server.User user) {
        int privacy = req.intParam("privacy", 0);
        if (privacy < 1 || privacy > 3) {
            return Server.fail("隐私范围错误");
        }
        user.privacy = privacy;
        return Server.ok("修改成功", String.valueOf(privacy));
    }

    // ---- the mine tab's account screens ----

    /** Mail links not yet opened: token -> user id and the address to bind, "" to unbind. */
    private static final Map<String, String[]> MAIL_LINKS = new java.util.concurrent.ConcurrentHashMap<>();
    /** The last link mailed to each address; what a test opens. */
    private static final Map<String, String> MAILS = new java.util.concurrent.ConcurrentHashMap<>();

    public static String mailLink(String email) {
        return MAILS.get(email);
    }

    /** The picture sent as "avatar" becomes the user's; answers its address. */
    static Object setAvatar(Server.Request req, Server.User user) {
        Server.Upload avatar = req.file("avatar");
        if (avatar == null || avatar.bytes.length == 0) {
            return Server.fail("请选择头像");
        }
        user.avatar = MineApi.keep(avatar);
        return Server.ok("修改成功", user.avatar);
    }

    static Object setPassword(Server.Request req, Server.User user) {
        if (!user.password.equals(req.param("oldpassword"))) {
            return Server.fail("原密码错误");
        }
        String error = checkPassword(req.param("password"), req.param("repassword"));
        if (error != null) {
            return Server.fail(error);
        }
        user.password = req.param("password");
        return Server.ok("密码修改成功", null);
    }

    /** Whether vcode is the code last sent to phone for changing the bound phone; it stays usable. */
    static Object checkPhone(Server.Request req, Server.User user) {
        String code = Server.smsCode(req.param("phone", "").trim(), "update_info");
        return code != null && code.equals(req.param("vcode")) ? Server.ok("验证成功", null) : Server.fail("验证码错误");
    }

    /** Moves the user to the new phone with the codes sent to both; the user then logs in again. */
    static Object setPhone(Server.Request req, Server.User user) {
        String oldPhone = req.param("old_phone", "").trim();
        String newPhone = req.param("new_phone", "").trim();
        if (!oldPhone.equals(user.phone)) {
            return Server.fail("原手机号码不正确");
        }
        if (!newPhone.matches("1\\d{10}")) {
            return Server.fail("请输入正确的手机号码");
        }
        if (Server.userByPhone(newPhone) != null) {
            return Server.fail("该手机号已注册");
        }
        if (!req.param("old_vcode", "").equals(Server.smsCode(oldPhone, "update_info"))
                || !req.param("new_vcode", "").equals(Server.smsCode(newPhone, "update_info"))) {
            return Server.fail("验证码错误");
        }
        Server.checkSms(oldPhone, "update_info", req.param("old_vcode"));
        Server.checkSms(newPhone, "update_info", req.param("new_vcode"));
        user.phone = newPhone;
        logout(req, user);
        return Server.ok("修改成功", newPhone);
    }

    private static String mail(Server.User user, String to, String email) {
        byte[] bytes = new byte[12];
        new java.security.SecureRandom().nextBytes(bytes);
        String token = java.util.HexFormat.of().formatHex(bytes);
        MAIL_LINKS.put(token, new String[]{String.valueOf(user.id), email});
        String link = Server.HOST + "/user/validateEmail?token=" + token;
        MAILS.put(to, link);
        // Nothing is mailed here: the link is only printed and kept for mailLink, where the real
        // server would send it to the address.
        System.out.println("server: mail to " + to + ": " + link);
        return link;
    }

    /** Mails a link to the address; the address is bound once the link is opened. */
    static Object sendValidateEmail(Server.Request req, Server.User user) {
        String email = req.param("email", "").trim();
        if (!email.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)$")) {
            return Server.fail("邮箱格式不正确");
        }
        for (Server.User other : Server.USERS.values()) {
            if (email.equalsIgnoreCase(other.email) && other != user) {
                return Server.fail("该邮箱已被绑定");
            }
        }
        mail(user, email, email);
        return Server.ok("验证邮件已发送，请查收", null);
    }

    /** Mails a link to the bound address; the address is unbound once the link is opened. */
    static Object unbindingEmail(Server.Request req, Server.User user) {
        if (user.email == null || user.email.isEmpty()) {
            return Server.fail("尚未绑定邮箱");
        }
        mail(user, user.email, "");
        return Server.ok("解绑邮件已发送，请查收", null);
    }

    /** The link in the mail: binds or unbinds the address, once. */
    static Object validateEmail(Server.Request req) {
        String[] link = MAIL_LINKS.remove(req.param("token", ""));
        Server.User user = link == null ? null : Server.USERS.get(Integer.parseInt(link[0]));
        if (user == null) {
            return "<html><body><p>链接已失效</p></body></html>";
        }
        user.email = link[1].isEmpty() ? null : link[1];
        return "<html><body><p>" + (link[1].isEmpty() ? "邮箱已解绑" : "邮箱绑定成功") + "</p></body></html>";
    }
}
