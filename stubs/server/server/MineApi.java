/*
 * Serves the mine tab's endpoints from data held in memory: routes() registers every handler and
 * page with Server. The handlers share static collections (uploaded files, information entries,
 * projects, feedback and orders), and a single synchronized counter gives the ids for all of them.
 * An information entry belongs to its owner, and deleting it only adds the viewer to its hidden
 * set, so the other side of a private message keeps it. box() adds a welcome entry the first time
 * a user's information centre is read. Putting a project on charges 2 易币 per matched city and sets
 * audit to "1", and cancelling sets it back to "9". ownPage() builds this server's own help and
 * project pages directly instead of requesting them, and order() only records an unpaid order and
 * answers an order string.
 */
package server;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The mine tab: uploaded pictures, help and feedback, the information centre (system messages,
 * private messages, schedule reminders), my projects, the collection of a web article, and the
 * recharge orders.
 */
public class MineApi {

    static final int PAGE_SIZE = 10;
    static final String FILE_HOST = "http://oss1.app.example";
    static final String H5_HOST = "http://h5.app.example";

    /** Uploaded files by the path they are served at. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** The pages this server makes itself, so collect_get reads them without a request to itself. */
    static final Map<String, Function<Map<String, String>, String>> PAGES = new HashMap<>();

    record Help(int id, String title, String content) {
    }

    public record Feedback(int uid, String catid, String content, String machine, String version, String time) {
    }

    /** One entry of a user's information centre; a private message is one entry seen by both sides. */
    static class Info {
        int id;
        int owner;
        int from;
        String type;
        String title;
        String content;
        String date;
        String time;
        String status = "0";
        String schid;
        String remindTime;
        final Set<Integer> hidden = new HashSet<>();
    }

    static class Project {
        int id;
        int uid;
        String name;
        String description;
        String catid;
        String content;
        String thumb;
        String whose;
        String phone;
        String date;
        String audit = "9";
        String reject = "";
        int hot;
        String provinces = "";
        String cities = "";
        List<Map<String, Object>> regions = new ArrayList<>();
    }

    public record Order(int id, int uid, String account, int money, String channel, String time, boolean paid) {
    }

    static final List<Help> HELPS = List.of(
            new Help(1, "如何完善个人资料？", "在“我的”中点击头像一栏进入个人信息，逐项点击即可修改姓名、性别、公司、职务等资料。"),
            new Help(2, "如何修改登录密码？", "在个人信息中点击“修改密码”，输入原密码和两次新密码后提交，之后请用新密码登录。"),
            new Help(3, "如何更换绑定的手机号？", "在个人信息中点击手机号码，先验证原手机号的短信验证码，再验证新手机号即可完成更换。"),
            new Help(4, "什么是易币？", "易币用于投放项目等推广服务，每投放一个城市需要2个易币，可在“账户充值”中充值。"),
            new Help(5, "如何投放项目？", "在“项目管理”中长按项目选择“投放”，选择投放的省份和城市并确认即可。"));
    public static final List<Feedback> FEEDBACKS = new CopyOnWriteArrayList<>();
    static final List<Info> INFOS = new CopyOnWriteArrayList<>();
    /** Users whose information centre has been opened, so the welcome message is made once. */
    static final Set<Integer> WELCOMED = ConcurrentHashMap.newKeySet();
    static final List<Project> PROJECTS = new CopyOnWriteArrayList<>();
    /** The amounts a recharge offers, in yuan; one yuan buys one 易币. */
    static final int[] QUOTA = {10, 20, 50, 100, 200, 500};
    public static final List<Order> ORDERS = new CopyOnWriteArrayList<>();
    private static int nextId = 1;

    static void routes() {
        Server.userApi("matter_uploadImage", MineApi::uploadImage);
        Server.api("help_lists", MineApi::helpLists);
        page("/help/detail", MineApi::helpDetail);
        Server.userApi("help_sendFeedback", MineApi::sendFeedback);
        Server.userApi("information_lists", MineApi::informationLists);
        Server.userApi("information_detail", MineApi::informationDetail);
        Server.userApi("information_delete", MineApi::informationDelete);
        Server.userApi("information_getList", MineApi::informationGetList);
        Server.userApi("information_contact", MineApi::informationContact);
        Server.userApi("project_my", MineApi::projectMy);
        Server.userApi("project_add", MineApi::projectAdd);
        Server.userApi("project_edit", MineApi::projectAdd);
        Server.userApi("project_detail", MineApi::projectDetail);
        Server.userApi("project_puton", MineApi::projectPuton);
        Server.userApi("project_cancel", MineApi::projectCancel);
        Server.userApi("project_delete", MineApi::projectDelete);
        page("/project/show", MineApi::projectPage);
        Server.api("pay_getQuota", req -> Server.ok(QUOTA));
        Server.userApi("user_balance", (req, user) -> Server.ok(String.valueOf(user.ecurrency)));
        Server.userApi("pay_alipayStart", (req, user) -> order(req, user, "alipay"));
        Server.userApi("pay_wechatPayStart", (req, user) -> order(req, user, "wechat"));
    }

    /** A page this server makes from the query's parameters. */
    private static void page(String path, Function<Map<String, String>, String> page) {
        PAGES.put(path, page);
        Server.route(path, req -> page.apply(req.params));
    }

    private static int intParam(Map<String, String> params, String name) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static synchronized int nextId() {
        return nextId++;
    }

    private static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    /** The entries of one page (from 1) of the list. */
    private static <T> List<T> page(List<T> list, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    // ---- uploads ----

    /** Keeps an uploaded file and answers the address it is served at. */
    public static String keep(Server.Upload upload) {
        String name = upload.filename == null ? "" : upload.filename;
        String path = "/upload/" + nextId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        FILES.put(path, upload.bytes);
        Server.route(path, req -> FILES.get(path));
        // the editors take the address from Android's JSONObject text, "\/" for "/", which the page's
        // browser asks for as //upload//N: served there too, as a server merging slashes would
        // (this server reads such a path as an authority and the rest)
        Server.route(URI.create(path.replace("/", "//")).getPath(), req -> FILES.get(path));
        return FILE_HOST + path;
    }

    /** Each file sent answers under its own field name, e.g. {"imges":url} or {"iamges0":url,...}. */
    static Object uploadImage(Server.Request req, Server.User user) {
        Map<String, String> urls = new LinkedHashMap<>();
        req.files.forEach((field, uploads) -> urls.put(field, keep(uploads.get(0))));
        return urls.isEmpty() ? Server.fail("请选择图片") : Server.ok("上传成功", urls);
    }

    // ---- help and feedback ----

    static Object helpLists(Server.Request req) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Help help : page(HELPS, req.intParam("page", 1))) {
            data.add(Map.of("id", help.id(), "title", help.title(), "url", Server.HOST + "/help/detail?id=" + help.id()));
        }
        return data.isEmpty() ? Server.fail("加载完毕") : Server.ok(data);
    }

    static String helpDetail(Map<String, String> params) {
        int id = intParam(params, "id");
        for (Help help : HELPS) {
            if (help.id() == id) {
                return html(help.title(), "<h3>" + help.title() + "</h3><p>" + help.content() + "</p>");
            }
        }
        return html("帮助", "<p>该问题不存在</p>");
    }

    static Object sendFeedback(Server.Request req, Server.User user) {
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return Server.fail("请输入反馈内容");
        }
        FEEDBACKS.add(new Feedback(user.id, req.param("catid", "-1"), content, req.param("machine", ""),
                req.param("version", ""), now("yyyy-MM-dd HH:mm:ss")));
        return Server.ok("反馈成功", null);
    }

    // ---- the information centre ----

    private static Info newInfo(int owner, int from, String type, String title, String content) {
        Info info = new Info();
        info.id = nextId();
        info.owner = owner;
        info.from = from;
        info.type = type;
        info.title = title;
        info.content = content;
        info.date = now("yy-MM-dd");
        info.time = now("yyyy-MM-dd HH:mm");
        INFOS.add(info);
        return info;
    }

    /** A schedule's reminder in the user's information centre; the schedule area calls this when one is due. */
    public static void remind(Server.User user, int schid, String title, String content, String date, String remindTime) {
        Info info = newInfo(user.id, 0, "remind", title, content);
        info.schid = String.valueOf(schid);
        info.date = date;
        info.remindTime = remindTime;
    }

    /** The entries the user sees, newest first; the operator's welcome is there from the first look. */
    private static List<Info> box(Server.User user, String type) {
        if (WELCOMED.add(user.id)) {
            newInfo(user.id, 0, "system", "欢迎使用易智帮",
                    "<p>欢迎使用易智帮！完善个人资料、经营微品牌、投放项目，都可以在“我的”中完成。</p>");
        }
        List<Info> list = new ArrayList<>();
        for (Info info : INFOS) {
            if (info.owner == user.id && !info.hidden.contains(user.id) && (type.isEmpty() || type.equals(info.type))) {
                list.add(0, info);
            }
        }
        return list;
    }

    private static Info visible(Server.Request req, Server.User user) {
        int id = req.intParam("id", 0);
        for (Info info : INFOS) {
            if (info.id == id && (info.owner == user.id || info.from == user.id) && !info.hidden.contains(user.id)) {
                return info;
            }
        }
        return null;
    }

    private static String name(Server.User user) {
        return user == null ? "" : user.name != null ? user.name : user.phone;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    static Object informationLists(Server.Request req, Server.User user) {
        List<Map<String, String>> data = new ArrayList<>();
        for (Info info : page(box(user, req.param("type", "")), req.intParam("page", 1))) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(info.id));
            row.put("type", info.type);
            row.put("title", info.title);
            row.put("date", info.date);
            row.put("status", info.status);
            if (info.schid != null) {
                row.put("schid", info.schid);
            }
            data.add(row);
        }
        return data.isEmpty() ? Server.fail("加载完毕") : Server.ok(data);
    }

    /** Marks the entry read; the fields of every type, as each detail screen reads its own. */
    static Object informationDetail(Server.Request req, Server.User user) {
        Info info = visible(req, user);
        if (info == null) {
            return Server.fail("该信息不存在");
        }
        if (info.owner == user.id) {
            info.status = "1";
        }
        Server.User from = Server.USERS.get(info.from);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(info.id));
        data.put("from_uid", String.valueOf(info.from));
        data.put("type", info.type);
        data.put("title", info.title);
        data.put("date", info.date);
        data.put("content", info.content);
        data.put("from_uname", name(from));
        data.put("from_user_company", from == null ? "" : text(from.company));
        data.put("avatar", from == null ? "" : text(from.avatar));
        data.put("is_mine", AddApi.isMine(user, info.from) ? "1" : "0");
        data.put("remind_time", text(info.remindTime));
        return Server.ok(data);
    }

    /** Gone from this user's view; the other side of a private message keeps it. */
    static Object informationDelete(Server.Request req, Server.User user) {
        Info info = visible(req, user);
        if (info == null) {
            return Server.fail("该信息不存在");
        }
        info.hidden.add(user.id);
        return Server.ok("删除成功", null);
    }

    /** The private messages between the user and another one, newest first. */
    private static List<Info> thread(Server.User user, int other) {
        List<Info> list = new ArrayList<>();
        for (Info info : INFOS) {
            if (info.type.equals("personal") && !info.hidden.contains(user.id)
                    && (info.owner == user.id && info.from == other || info.owner == other && info.from == user.id)) {
                list.add(0, info);
            }
        }
        return list;
    }

    /** One row per person the user exchanged private messages with, the latest conversation first. */
    static Object informationGetList(Server.Request req, Server.User user) {
        Map<Integer, List<Info>> threads = new LinkedHashMap<>();
        List<Info> all = new ArrayList<>(INFOS);
        for (int i = all.size() - 1; i >= 0; i--) {
            Info info = all.get(i);
            if (info.type.equals("personal") && (info.owner == user.id || info.from == user.id)) {
                threads.computeIfAbsent(info.owner == user.id ? info.from : info.owner, k -> thread(user, k));
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<Integer, List<Info>> entry : threads.entrySet()) {
            if (entry.getValue().isEmpty()) {
                continue;
            }
            Server.User other = Server.USERS.get(entry.getKey());
            Info last = entry.getValue().get(0);
            int unread = 0;
            for (Info info : entry.getValue()) {
                unread += info.owner == user.id && info.status.equals("0") ? 1 : 0;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("avatar", other == null ? "" : text(other.avatar));
            row.put("from_uid", entry.getKey());
            row.put("name", name(other));
            row.put("say", last.content);
            row.put("time", last.time);
            row.put("unread", unread > 99 ? "99+" : String.valueOf(unread));
            data.add(row);
        }
        int systemUnread = 0;
        for (Info info : box(user, "system")) {
            systemUnread += info.status.equals("0") ? 1 : 0;
        }
        Map<String, Object> answer = Server.ok(page(data, req.intParam("page", 1)));
        answer.put("systemUnreaed", systemUnread > 99 ? "99+" : String.valueOf(systemUnread));
        return answer;
    }

    /** A page of the conversation with uid, newest first, with that person's card; the page is read. */
    static Object informationContact(Server.Request req, Server.User user) {
        Server.User other = Server.USERS.get(req.intParam("uid", 0));
        if (other == null) {
            return Server.fail("该用户不存在");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Info info : page(thread(user, other.id), req.intParam("page", 1))) {
            if (info.owner == user.id) {
                info.status = "1";
            }
            data.add(Map.of("id", info.id, "from_uid", info.from, "to_uid", info.owner, "say", info.content,
                    "time", info.time));
        }
        Map<String, Object> answer = Server.ok(data);
        answer.put("avatar", text(other.avatar));
        answer.put("name", name(other));
        answer.put("company", text(other.company));
        answer.put("added", AddApi.isMine(user, other.id) ? 1 : 0);
        return answer;
    }

    /** A private message to uid, in the receiver's information centre. */
    /** A private message for the information centre of its receiver. */
    static void message(Server.User from, Server.User to, String message) {
        newInfo(to.id, from.id, "personal", name(from), message);
    }

    // ---- my projects ----

    private static Project project(Server.Request req, Server.User user) {
        int id = req.intParam("id", 0);
        for (Project project : PROJECTS) {
            if (project.id == id && project.uid == user.id) {
                return project;
            }
        }
        return null;
    }

    static Object projectMy(Server.Request req, Server.User user) {
        List<Project> mine = new ArrayList<>();
        for (Project project : PROJECTS) {
            if (project.uid == user.id) {
                mine.add(0, project);
            }
        }
        List<Map<String, String>> data = new ArrayList<>();
        for (Project project : page(mine, req.intParam("page", 1))) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(project.id));
            row.put("name", project.name);
            row.put("description", project.description);
            row.put("hot", String.valueOf(project.hot));
            row.put("date", project.date);
            row.put("audit", project.audit);
            row.put("catid", project.catid);
            row.put("thumb", project.thumb);
            row.put("reject", project.reject);
            row.put("url", H5_HOST + "/project/show?id=" + project.id);
            data.add(row);
        }
        return data.isEmpty() ? Server.fail("加载完毕") : Server.ok(data);
    }

    /** A new project, or with an id the changes to one of mine; the thumb is a file or an address. */
    static Object projectAdd(Server.Request req, Server.User user) {
        Project project = new Project();
        if (req.param("id") != null) {
            project = project(req, user);
            if (project == null) {
                return Server.fail("该项目不存在");
            }
        }
        String name = req.param("name", "").trim();
        if (name.isEmpty()) {
            return Server.fail("请输入项目名称");
        }
        if (req.param("whose", "").trim().isEmpty() || req.param("phone", "").trim().isEmpty()) {
            return Server.fail("请输入联系人和联系电话");
        }
        project.name = name;
        project.description = req.param("description", "");
        project.catid = req.param("catid", "37");
        project.content = req.param("content", "");
        project.whose = req.param("whose").trim();
        project.phone = req.param("phone").trim();
        Server.Upload thumb = req.file("thumb");
        project.thumb = thumb != null ? keep(thumb) : req.param("thumb", project.thumb == null ? "" : project.thumb);
        project.date = now("yyyy-MM-dd");
        if (project.id == 0) {
            project.id = nextId();
            project.uid = user.id;
            PROJECTS.add(project);
            return Server.ok("保存成功", String.valueOf(project.id));
        }
        return Server.ok("修改成功", String.valueOf(project.id));
    }

    static Object projectDetail(Server.Request req, Server.User user) {
        Project project = project(req, user);
        if (project == null) {
            return Server.fail("该项目不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(project.id));
        data.put("name", project.name);
        data.put("whose", project.whose);
        data.put("phone", project.phone);
        data.put("thumb", project.thumb);
        data.put("description", project.description);
        data.put("catid", project.catid);
        data.put("provinces", project.provinces);
        data.put("cities", project.cities);
        data.put("content", project.content);
        data.put("audit", project.audit);
        data.put("regions", project.regions);
        return Server.ok(data);
    }

    /** Puts the project on in the cities given, 2 易币 each, for a month; this stand-in has no review. */
    static Object projectPuton(Server.Request req, Server.User user) {
        Project project = project(req, user);
        if (project == null) {
            return Server.fail("该项目不存在");
        }
        if (project.audit.equals("1")) {
            return Server.fail("该项目已在投放中");
        }
        List<Map<String, Object>> regions = new ArrayList<>();
        List<String> cities = List.of(req.param("cities", "").replace(" ", "").split(","));
        int count = 0;
        for (AccountApi.Province province : AccountApi.PROVINCES) {
            List<String> names = new ArrayList<>();
            for (AccountApi.City city : province.child()) {
                if (cities.contains(String.valueOf(city.id()))) {
                    names.add(city.name());
                }
            }
            if (!names.isEmpty()) {
                regions.add(Map.of("pName", province.name(), "child", names));
                count += names.size();
            }
        }
        if (count == 0) {
            return Server.fail("请选择投放城市");
        }
        if (user.ecurrency < count * 2) {
            return Server.fail("易币不足，请先充值");
        }
        user.ecurrency -= count * 2;
        project.audit = "1";
        project.provinces = req.param("provinces", "").replace(" ", "");
        project.cities = String.join(",", cities);
        project.regions = regions;
        return Server.ok("投放成功", null);
    }

    static Object projectCancel(Server.Request req, Server.User user) {
        Project project = project(req, user);
        if (project == null || !project.audit.equals("1") && !project.audit.equals("0")) {
            return Server.fail("该项目未在投放中");
        }
        project.audit = "9";
        project.regions = new ArrayList<>();
        return Server.ok("已取消投放", null);
    }

    static Object projectDelete(Server.Request req, Server.User user) {
        Project project = project(req, user);
        if (project == null) {
            return Server.fail("该项目不存在");
        }
        PROJECTS.remove(project);
        return Server.ok("删除成功", null);
    }

    /** The project's page as the app's readers show it. */
    static String projectPage(Map<String, String> params) {
        int id = intParam(params, "id");
        for (Project project : PROJECTS) {
            if (project.id == id) {
                project.hot++;
                return html(project.name, "<h2>" + project.name + "</h2><p>" + project.description + "</p>"
                        + project.content + "<p>联系人：" + project.whose + " " + project.phone + "</p>");
            }
        }
        return html("项目", "<p>该项目不存在</p>");
    }

    // ---- collecting a web article ----

    /** A page of this server that this area makes (help, projects), by its address; null for any other. */
    static String ownPage(URI uri) {
        Function<Map<String, String>, String> page = PAGES.get(uri.getPath());
        if (page == null || uri.getHost() == null || !uri.getHost().endsWith("app.example")) {
            return null;
        }
        // made here, as a request to itself would wait for itself
        Map<String, String> params = new HashMap<>();
        for (String pair : uri.getQuery() == null ? new String[0] : uri.getQuery().split("&")) {
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return page.apply(params);
    }

    // ---- recharge ----

    /**
     * An order to recharge the account (a phone number or account number) with one of the amounts;
     * answered as the payment service's order string. It is paid only when that service says so.
     */
    static Object order(Server.Request req, Server.User user, String channel) {
        String account = req.param("account", "").trim();
        Server.User to = null;
        for (Server.User other : Server.USERS.values()) {
            if (account.equals(other.phone) || account.equals(String.valueOf(other.account))) {
                to = other;
            }
        }
        if (to == null) {
            return Server.fail("充值帐号不存在");
        }
        int money;
        try {
            money = (int) Double.parseDouble(req.param("money", ""));
        } catch (NumberFormatException e) {
            return Server.fail("请选择充值金额");
        }
        boolean offered = false;
        for (int quota : QUOTA) {
            offered |= quota == money;
        }
        if (!offered) {
            return Server.fail("请选择充值金额");
        }
        Order order = new Order(nextId(), to.id, account, money, channel, now("yyyyMMddHHmmss"), false);
        ORDERS.add(order);
        String tradeNo = order.time() + order.id();
        return Server.ok("下单成功", "out_trade_no=\"" + tradeNo + "\"&subject=\"易币充值\"&body=\"为" + account
                + "充值" + money + "易币\"&total_fee=\"" + money + ".00\"&service=\"mobile.securitypay.pay\"");
    }
}
