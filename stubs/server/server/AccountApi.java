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
}
