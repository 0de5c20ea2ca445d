package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The people tab: each user's contact book (groups and contacts, remarks, privacy towards a
 * contact), follow-up records, direct messages, reports, and the project catalogue.
 */
public class PeopleApi {

    /** One user in someone's book; the other fields come from the user's profile. */
    public static class Contact {
        public int uid;
        public int gid;
        public String remark = "";
        /** 1: this contact may not see my card. */
        public int shielding;
        /** 1 while the contact's brand or notice changed since I last looked. */
        public int update_ebrand;
        public int update_notice;
    }

    public static class Group {
        public int id;
        public String name;

        Group(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A user's groups (group 0 is the default one) and contacts by user id. */
    public static class Book {
        public final List<Group> groups = new ArrayList<>();
        public final Map<Integer, Contact> contacts = new LinkedHashMap<>();
    }

    public record FollowUp(int id, int owner, int uid, String title, String content, String date) {
    }

    public record Message(int from, int to, String message, String date) {
    }

    public record Report(int from, String catid, String target, int targetId, String content) {
    }

    public record Category(int id, String name) {
    }

    /** A project on the market (put on by its owner); cityId is where it runs. */
    public record Project(int id, String name, int catid, int cityId, String cities, String description, int hot, String date) {
    }

    public static final Map<Integer, Book> BOOKS = new ConcurrentHashMap<>();
    public static final Map<Integer, FollowUp> FOLLOW_UPS = new ConcurrentHashMap<>();
    public static final List<Message> MESSAGES = new ArrayList<>();
    public static final List<Report> REPORTS = new ArrayList<>();
    public static final List<Project> PROJECTS = new ArrayList<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    /** The server's own catalogues: reasons for a report, project categories (37 is the default one). */
    static final List<Category> REPORT_REASONS = List.of(new Category(1, "色情低俗"), new Category(2, "广告骚扰"),
            new Category(3, "诈骗"), new Category(4, "虚假信息"), new Category(5, "其他"));
    static final List<Category> PROJECT_CATEGORIES = List.of(new Category(31, "餐饮加盟"), new Category(32, "教育培训"),
            new Category(33, "家居建材"), new Category(34, "汽车服务"), new Category(35, "美容保健"), new Category(37, "其他"));

    static void routes() {
        Server.userApi("contacts_lists", PeopleApi::lists);
        Server.userApi("contacts_listsByGroup", PeopleApi::listsByGroup);
        Server.userApi("contacts_all", (req, user) -> Server.ok(rows(user, -1)));
        Server.userApi("contacts_show", PeopleApi::show);
        Server.userApi("contacts_add", PeopleApi::add);
        Server.userApi("contacts_moveSomeone", PeopleApi::move);
        Server.userApi("contacts_deleteSomeone", PeopleApi::delete);
        Server.userApi("contacts_toRemark", PeopleApi::remark);
        Server.userApi("contacts_changePrivacy", PeopleApi::changePrivacy);
        Server.userApi("contacts_updateEbrandStatus", PeopleApi::updateEbrandStatus);
        Server.userApi("contacts_filter", PeopleApi::filter);
        Server.userApi("contacts_group", (req, user) -> Server.ok(book(user).groups));
        Server.userApi("contacts_addGroup", PeopleApi::addGroup);
        Server.userApi("contacts_editGroup", PeopleApi::editGroup);
        Server.userApi("contacts_deleteGroup", PeopleApi::deleteGroup);
        Server.userApi("contacts_sendMessage", PeopleApi::sendMessage);
        Server.userApi("followup_lists", PeopleApi::followUps);
        Server.userApi("followup_add", PeopleApi::addFollowUp);
        Server.userApi("followup_edit", PeopleApi::editFollowUp);
        Server.userApi("followup_detail", (req, user) -> {
            FollowUp f = followUp(req, user);
            return f == null ? Server.fail("跟进记录不存在") : Server.ok(f);
        });
        Server.userApi("followup_delete", (req, user) -> {
            FollowUp f = followUp(req, user);
            return f == null ? Server.fail("跟进记录不存在") : Server.ok("删除成功", FOLLOW_UPS.remove(f.id()).id());
        });
        Server.userApi("report_getCategory", (req, user) -> Server.ok(REPORT_REASONS));
        Server.userApi("report_send", PeopleApi::report);
        Server.userApi("project_category", (req, user) -> Server.ok(PROJECT_CATEGORIES));
        Server.userApi("project_hotCategory", PeopleApi::hotCategory);
        Server.userApi("project_search", PeopleApi::searchProjects);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    public static Book book(Server.User user) {
        return BOOKS.computeIfAbsent(user.id, id -> {
            Book book = new Book();
            book.groups.add(new Group(0, "默认分组"));
            return book;
        });
    }

    static Group group(Book book, int gid) {
        for (Group group : book.groups) {
            if (group.id == gid) {
                return group;
            }
        }
        return null;
    }

    /** Puts the user into the owner's group; false when the user is the owner or already in the book. */
    public static boolean addContact(Server.User owner, Server.User user, int gid) {
        Book book = book(owner);
        if (owner.id == user.id || book.contacts.containsKey(user.id) || group(book, gid) == null) {
            return false;
        }
        Contact contact = new Contact();
        contact.uid = user.id;
        contact.gid = gid;
        book.contacts.put(user.id, contact);
        return true;
    }

    /** Province and city ids of the region names a profile holds (0 when unknown). */
    static int[] region(Server.User user) {
        for (AccountApi.Province province : AccountApi.PROVINCES) {
            if (province.name().equals(user.province)) {
                for (AccountApi.City city : province.child()) {
                    if (city.name().equals(user.city)) {
                        return new int[]{province.id(), city.id()};
                    }
                }
                return new int[]{province.id(), 0};
            }
        }
        return new int[]{0, 0};
    }

    /** A contact as the lists read it (ContactsListsBean, GroupListsBean.UsersList, Contacts2Bean). */
    static Map<String, Object> row(Contact contact) {
        Server.User user = Server.USERS.get(contact.uid);
        int[] region = region(user);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", user.id);
        row.put("avatar", user.avatar);
        row.put("uname", user.name);
        row.put("company", user.company);
        row.put("province", region[0]);
        row.put("city", region[1]);
        row.put("indid", user.indid);
        row.put("remark", contact.remark);
        row.put("gid", contact.gid);
        row.put("update_ebrand", contact.update_ebrand);
        row.put("update_notice", contact.update_notice);
        return row;
    }

    /** The contacts of one group, or of all groups for gid -1. */
    static List<Map<String, Object>> rows(Server.User owner, int gid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Contact contact : book(owner).contacts.values()) {
            if (gid == -1 || contact.gid == gid) {
                rows.add(row(contact));
            }
        }
        return rows;
    }

    static Object lists(Server.Request req, Server.User owner) {
        Book book = book(owner);
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Group group : book.groups) {
            List<Map<String, Object>> users = rows(owner, group.id);
            int status = 0;
            for (Contact contact : book.contacts.values()) {
                if (contact.gid == group.id && (contact.update_ebrand != 0 || contact.update_notice != 0)) {
                    status = 1;
                }
            }
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", group.id);
            map.put("name", group.name);
            map.put("g_status", status);
            map.put("g_total", users.size());
            map.put("users", users);
            groups.add(map);
        }
        Map<String, Object> answer = Server.ok(groups);
        answer.put("total", book.contacts.size());
        return answer;
    }

    static Object listsByGroup(Server.Request req, Server.User owner) {
        int gid = req.intParam("gid", -2);
        if (group(book(owner), gid) == null) {
            return Server.fail("分组不存在");
        }
        return Server.ok(rows(owner, gid));
    }

    static Contact contact(Server.Request req, Server.User owner) {
        return book(owner).contacts.get(req.intParam("uid", 0));
    }

    /** Hides all but the ends of a number the viewer may not see. */
    static String hide(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        return value.length() > 7 ? value.substring(0, 3) + "****" + value.substring(value.length() - 4) : "****";
    }

    /** The card of any user (bean ContactBean.ContactMsg); is_mine when the viewer keeps them as a contact. */
    static Object show(Server.Request req, Server.User viewer) {
        Server.User user = Server.USERS.get(req.intParam("uid", 0));
        if (user == null) {
            return Server.fail("该用户不存在");
        }
        Contact mine = book(viewer).contacts.get(user.id);
        Contact theirs = book(user).contacts.get(viewer.id);
        // privacy 1: anyone sees the card, 2: nobody, 3: only those the user added; shielding hides it from one contact
        boolean open = viewer.id == user.id || (user.privacy == 1 || user.privacy == 3 && theirs != null)
                && (theirs == null || theirs.shielding == 0);
        int[] region = region(user);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("uid", user.id);
        card.put("avatar", user.avatar);
        card.put("name", user.name);
        card.put("sex", user.sex);
        card.put("phone", open ? user.phone : hide(user.phone));
        card.put("telephone", open ? user.telephone : hide(user.telephone));
        card.put("industry", user.industry);
        card.put("company", user.company);
        card.put("position", user.position);
        card.put("region", user.province == null ? null : user.province + " " + (user.city == null ? "" : user.city));
        card.put("province", region[0]);
        card.put("city", region[1]);
        card.put("address", user.address);
        card.put("indid", user.indid);
        card.put("email", open ? user.email : hide(user.email));
        card.put("qq", open ? user.qq : hide(user.qq));
        card.put("wechat", open ? user.wechat : hide(user.wechat));
        card.put("qr_codde", user.qrcode);
        card.put("account", user.account);
        card.put("ebrand_url", BrandApi.siteUrl(user.id));
        card.put("ebid", user.id);
        card.put("remark", mine == null ? "" : mine.remark);
        card.put("card_url", "http://h5.app.example/card?uid=" + user.id);
        card.put("notice", user.notice);
        card.put("shielding", mine == null ? 0 : mine.shielding);
        card.put("is_mine", mine == null ? 0 : 1);
        return Server.ok(card);
    }

    static Object add(Server.Request req, Server.User owner) {
        Server.User user = Server.USERS.get(req.intParam("uid", 0));
        int gid = req.intParam("gid", -2);
        if (user == null) {
            return Server.fail("该用户不存在");
        }
        if (user.id == owner.id) {
            return Server.fail("不能添加自己为联系人");
        }
        if (book(owner).contacts.containsKey(user.id)) {
            return Server.fail("对方已是您的联系人");
        }
        if (!addContact(owner, user, gid)) {
            return Server.fail("分组不存在");
        }
        return Server.ok("添加成功", user.id);
    }

    static Object move(Server.Request req, Server.User owner) {
        Contact contact = contact(req, owner);
        int gid = req.intParam("gid", -2);
        if (contact == null) {
            return Server.fail("该联系人不存在");
        }
        if (group(book(owner), gid) == null) {
            return Server.fail("分组不存在");
        }
        contact.gid = gid;
        return Server.ok("移动成功", gid);
    }

    static Object delete(Server.Request req, Server.User owner) {
        Contact contact = contact(req, owner);
        if (contact == null) {
            return Server.fail("该联系人不存在");
        }
        book(owner).contacts.remove(contact.uid);
        for (FollowUp f : new ArrayList<>(FOLLOW_UPS.values())) {
            if (f.owner() == owner.id && f.uid() == contact.uid) {
                FOLLOW_UPS.remove(f.id());
            }
        }
        return Server.ok("删除成功", contact.uid);
    }

    static Object remark(Server.Request req, Server.User owner) {
        Contact contact = contact(req, owner);
        String remark = req.param("remark");
        if (contact == null || remark == null) {
            return Server.fail("备注失败");
        }
        contact.remark = remark.trim();
        return Server.ok("备注成功", contact.remark);
    }

    static Object changePrivacy(Server.Request req, Server.User owner) {
        Contact contact = contact(req, owner);
        int shielding = req.intParam("shielding", -1);
        if (contact == null || shielding < 0 || shielding > 1) {
            return Server.fail("设置失败");
        }
        contact.shielding = shielding;
        return Server.ok("设置成功", shielding);
    }

    static Object updateEbrandStatus(Server.Request req, Server.User owner) {
        Contact contact = contact(req, owner);
        if (contact == null) {
            return Server.fail("该联系人不存在");
        }
        contact.update_ebrand = 0;
        return Server.ok(contact.uid);
    }

    /** My contacts in a city or province (citid) and a trade or sub-trade (indid); 0 or -1 means any. */
    static Object filter(Server.Request req, Server.User owner) {
        int cityId = req.intParam("citid", 0);
        int indid = req.intParam("indid", 0);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Contact contact : book(owner).contacts.values()) {
            Server.User user = Server.USERS.get(contact.uid);
            int[] region = region(user);
            boolean inCity = cityId <= 0 || region[0] == cityId || region[1] == cityId;
            boolean inTrade = indid <= 0 || user.indid == indid || user.indid / 100 == indid;
            if (inCity && inTrade) {
                found.add(row(contact));
            }
        }
        return found.isEmpty() ? Server.fail("没有筛选到联系人") : Server.ok(found);
    }

    static Object addGroup(Server.Request req, Server.User owner) {
        String name = req.param("name", "").trim();
        if (name.isEmpty()) {
            return Server.fail("请输入分组名称");
        }
        Book book = book(owner);
        for (Group group : book.groups) {
            if (group.name.equals(name)) {
                return Server.fail("分组已存在");
            }
        }
        return Server.ok("添加成功", String.valueOf(addGroup(owner, name)));
    }

    /** A new group of the owner's; answers its id. */
    public static int addGroup(Server.User owner, String name) {
        Group group = new Group(IDS.incrementAndGet(), name);
        book(owner).groups.add(group);
        return group.id;
    }

    static Object editGroup(Server.Request req, Server.User owner) {
        Group group = group(book(owner), req.intParam("id", -2));
        String name = req.param("name", "").trim();
        if (group == null || group.id == 0) {
            return Server.fail("默认分组无法修改");
        }
        if (name.isEmpty()) {
            return Server.fail("请输入分组名称");
        }
        group.name = name;
        return Server.ok("修改成功", name);
    }

    /** The group's contacts go to the default group. */
    static Object deleteGroup(Server.Request req, Server.User owner) {
        Book book = book(owner);
        Group group = group(book, req.intParam("id", -2));
        if (group == null || group.id == 0) {
            return Server.fail("默认分组无法删除");
        }
        book.groups.remove(group);
        for (Contact contact : book.contacts.values()) {
            if (contact.gid == group.id) {
                contact.gid = 0;
            }
        }
        return Server.ok("删除成功", group.id);
    }

    static Object sendMessage(Server.Request req, Server.User from) {
        Server.User to = Server.USERS.get(req.intParam("uid", 0));
        String message = req.param("message", "").trim();
        if (to == null) {
            return Server.fail("该用户不存在");
        }
        if (message.isEmpty()) {
            return Server.fail("请输入私信内容");
        }
        synchronized (MESSAGES) {
            MESSAGES.add(new Message(from.id, to.id, message, now()));
        }
        MineApi.message(from, to, message);
        return Server.ok("发送成功", null);
    }

    static FollowUp followUp(Server.Request req, Server.User owner) {
        FollowUp f = FOLLOW_UPS.get(req.intParam("id", 0));
        return f != null && f.owner() == owner.id ? f : null;
    }

    /** A contact's follow-ups, newest first, ten a page. */
    static Object followUps(Server.Request req, Server.User owner) {
        int uid = req.intParam("uid", 0);
        int page = Math.max(1, req.intParam("page", 1));
        List<FollowUp> list = new ArrayList<>();
        for (FollowUp f : FOLLOW_UPS.values()) {
            if (f.owner() == owner.id && f.uid() == uid) {
                list.add(f);
            }
        }
        list.sort((a, b) -> b.id() - a.id());
        List<Map<String, Object>> data = new ArrayList<>();
        for (FollowUp f : list.subList(Math.min(list.size(), page * 10 - 10), Math.min(list.size(), page * 10))) {
            data.add(Map.of("id", f.id(), "title", f.title(), "date", f.date()));
        }
        return Server.ok(data);
    }

    static String checkFollowUp(String title, String content) {
        if (title == null || title.trim().isEmpty()) {
            return "请输入标题";
        }
        return content == null || content.trim().isEmpty() ? "请输入内容" : null;
    }

    static Object addFollowUp(Server.Request req, Server.User owner) {
        if (book(owner).contacts.get(req.intParam("uid", 0)) == null) {
            return Server.fail("该联系人不存在");
        }
        String error = checkFollowUp(req.param("title"), req.param("content"));
        if (error != null) {
            return Server.fail(error);
        }
        FollowUp f = new FollowUp(IDS.incrementAndGet(), owner.id, req.intParam("uid", 0), req.param("title").trim(),
                req.param("content"), now());
        FOLLOW_UPS.put(f.id(), f);
        return Server.ok("保存成功", f.id());
    }

    static Object editFollowUp(Server.Request req, Server.User owner) {
        FollowUp f = followUp(req, owner);
        if (f == null) {
            return Server.fail("跟进记录不存在");
        }
        String error = checkFollowUp(req.param("title"), req.param("content"));
        if (error != null) {
            return Server.fail(error);
        }
        FOLLOW_UPS.put(f.id(), new FollowUp(f.id(), f.owner(), f.uid(), req.param("title").trim(), req.param("content"), now()));
        return Server.ok("保存成功", f.id());
    }

    /** target "user", "college" or "project", with the id under uid, colid or proid. */
    static Object report(Server.Request req, Server.User from) {
        String catid = req.param("catid");
        String target = req.param("target", "");
        String key = Map.of("user", "uid", "college", "colid", "project", "proid").get(target);
        boolean known = false;
        for (Category reason : REPORT_REASONS) {
            known |= String.valueOf(reason.id()).equals(catid);
        }
        if (!known) {
            return Server.fail("请选择举报原因");
        }
        if (key == null || req.intParam(key, 0) <= 0) {
            return Server.fail("举报对象不存在");
        }
        if (target.equals("user") && Server.USERS.get(req.intParam(key, 0)) == null) {
            return Server.fail("该用户不存在");
        }
        synchronized (REPORTS) {
            REPORTS.add(new Report(from.id, catid, target, req.intParam(key, 0), req.param("content", "").trim()));
        }
        return Server.ok("举报成功", null);
    }

    /** The categories of the projects in a city (0: everywhere), most popular first. */
    static Object hotCategory(Server.Request req, Server.User user) {
        int cityId = req.intParam("city", 0);
        Map<Integer, Integer> hot = new LinkedHashMap<>();
        synchronized (PROJECTS) {
            for (Project p : PROJECTS) {
                if (cityId == 0 || p.cityId() == cityId) {
                    hot.merge(p.catid(), p.hot() + 1, Integer::sum);
                }
            }
        }
        List<Category> found = new ArrayList<>();
        for (Category category : PROJECT_CATEGORIES) {
            if (hot.containsKey(category.id())) {
                found.add(category);
            }
        }
        found.sort((a, b) -> hot.get(b.id()) - hot.get(a.id()));
        return Server.ok(found);
    }

    /** Projects whose name or description holds the keyword, ten a page. */
    static Object searchProjects(Server.Request req, Server.User user) {
        String keyword = req.param("keyword", "").trim();
        int page = Math.max(1, req.intParam("page", 1));
        if (keyword.isEmpty()) {
            return Server.fail("请输入项目关键字");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (PROJECTS) {
            for (Project p : PROJECTS) {
                if (p.name().contains(keyword) || p.description().contains(keyword)) {
                    String catname = "";
                    for (Category category : PROJECT_CATEGORIES) {
                        catname = category.id() == p.catid() ? category.name() : catname;
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", p.id());
                    row.put("name", p.name());
                    row.put("catname", catname);
                    row.put("cities", p.cities());
                    row.put("description", p.description());
                    row.put("hot", p.hot());
                    row.put("date", p.date());
                    found.add(row);
                }
            }
        }
        return Server.ok(found.subList(Math.min(found.size(), page * 10 - 10), Math.min(found.size(), page * 10)));
    }
}
