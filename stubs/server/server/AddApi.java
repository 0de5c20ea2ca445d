package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Add tab endpoints: find a user, people nearby, the phone book compared with the users, the
 * invite text, and groups (create, list, search, join, members, rename, new icon).
 */
public class AddApi {

    /** A group; its owner is its first member. */
    public static class Group {
        public int id;
        public int uid;
        public String name;
        public String icon;
        public String die_time;
        public final List<Integer> members = new ArrayList<>();
    }

    public static final Map<Integer, Group> GROUPS = new ConcurrentHashMap<>();
    static final int PAGE = 20;
    /** People further away than this are not near. */
    static final double NEAR_KM = 5;
    private static int icons;

    static void routes() {
        Server.userApi("contacts_search", AddApi::search);
        Server.userApi("contacts_nearby", AddApi::nearby);
        Server.userApi("contacts_clearCoordinate", (req, user) -> {
            user.latitude = null;
            user.longitude = null;
            return Server.ok("已清除位置信息", null);
        });
        Server.userApi("contacts_contrast", AddApi::contrast);
        Server.userApi("share_get", AddApi::share);
        Server.userApi("group_add", AddApi::addGroup);
        Server.userApi("group_lists", AddApi::groups);
        Server.userApi("group_detail", (req, user) -> {
            Group group = GROUPS.get(req.intParam("gid", 0));
            return group == null ? Server.fail("群不存在") : Server.ok(group(group, user, "is_mine", group.uid == user.id));
        });
        Server.userApi("group_search", AddApi::searchGroup);
        Server.userApi("group_joinTo", AddApi::join);
        Server.userApi("group_members", AddApi::members);
        Server.userApi("group_memberToContacts", AddApi::membersToContacts);
        Server.userApi("group_setName", AddApi::setName);
        Server.userApi("group_setIcon", AddApi::setIcon);
    }

    /** Whether the user is in the owner's contacts (kept by PeopleApi). */
    public static boolean isMine(Server.User owner, int uid) {
        return PeopleApi.book(owner).contacts.containsKey(uid);
    }

    /** Puts the user into the owner's default group. */
    public static void addMine(Server.User owner, int uid) {
        PeopleApi.addContact(owner, Server.USERS.get(uid), 0);
    }

    /** Privacy 1: strangers find me, 2: nobody does, 3: only those I added. */
    static boolean visible(Server.User viewer, Server.User user) {
        return user.id != viewer.id && (user.privacy == 1 || user.privacy == 3 && isMine(user, viewer.id));
    }

    /** One user by phone, account number or name (bean ContactBean). */
    static Object search(Server.Request req, Server.User me) {
        String keyword = req.param("keyword", "").trim();
        for (Server.User user : Server.USERS.values()) {
            if (visible(me, user) && (keyword.equals(user.phone) || keyword.equals(String.valueOf(user.account))
                    || keyword.equals(user.name))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("uid", user.id);
                data.put("name", user.name);
                data.put("avatar", user.avatar);
                data.put("phone", user.phone);
                data.put("company", user.company);
                data.put("industry", user.industry);
                data.put("account", user.account);
                data.put("is_mine", isMine(me, user.id) ? 1 : 0);
                return Server.ok(data);
            }
        }
        return Server.fail("未找到该用户");
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Keeps my position; answers one page of the people near it, nearest first (bean NearPeopleBean). */
    static Object nearby(Server.Request req, Server.User me) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(req.param("latitude"));
            lon = Double.parseDouble(req.param("longitude"));
        } catch (RuntimeException e) {
            return Server.fail("定位失败");
        }
        me.latitude = String.valueOf(lat);
        me.longitude = String.valueOf(lon);
        int indid = req.intParam("indid", 0);
        List<Map<String, Object>> near = new ArrayList<>();
        for (Server.User user : Server.USERS.values()) {
            if (user.latitude == null || !visible(me, user) || indid > 0 && user.indid != indid) {
                continue;
            }
            double km = distanceKm(lat, lon, Double.parseDouble(user.latitude), Double.parseDouble(user.longitude));
            if (km <= NEAR_KM) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", user.id);
                data.put("name", user.name);
                data.put("avatar", user.avatar);
                data.put("industry", user.industry);
                data.put("company", user.company);
                data.put("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
                data.put("is_mine", isMine(me, user.id) ? 1 : 0);
                data.put("km", km);
                near.add(data);
            }
        }
        near.sort(Comparator.comparingDouble(data -> (Double) data.get("km")));
        near.forEach(data -> data.remove("km"));
        return Server.ok(page(near, req.intParam("page", 1)));
    }

    static <T> List<T> page(List<T> list, int page) {
        int from = Math.max(page - 1, 0) * PAGE;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(from + PAGE, list.size()));
    }

    /** The phone numbers sent, in their order, each with whether it is a user and my contact (bean InviteFriendsBean). */
    static Object contrast(Server.Request req, Server.User me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String phone : req.param("phones", "").split(",")) {
            phone = phone.trim();
            if (phone.isEmpty()) {
                continue;
            }
            Server.User user = Server.userByPhone(phone);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", user == null ? 0 : user.id);
            data.put("avatar", user == null ? null : user.avatar);
            data.put("phone", phone.matches("\\d{1,18}") ? Long.parseLong(phone) : 0);
            data.put("is_register", user == null ? 0 : 1);
            data.put("is_mine", user != null && isMine(me, user.id) ? 1 : 0);
            list.add(data);
        }
        return Server.ok(list);
    }

    /** The invite to register: share text (bean ShareInfoBean) or, for an SMS, the message itself. */
    static Object share(Server.Request req, Server.User me) {
        String who = me.name != null ? me.name : me.phone;
        String type = req.param("type", "");
        if (type.equals("register")) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", who + "邀请您加入易智帮");
            data.put("description", "注册易智帮，管理人脉，推广微品牌");
            data.put("url", me.register_url);
            data.put("image", me.avatar);
            return Server.ok(data);
        }
        if (type.equals("sms_register")) {
            return Server.ok(who + "邀请您加入易智帮，点击注册：" + me.register_url);
        }
        return Server.fail("分享类型错误");
    }

    static Map<String, Object> group(Group group, Server.User me, String flag, boolean value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", group.id);
        data.put("uid", group.uid);
        data.put("icon", group.icon);
        data.put("name", group.name);
        data.put("members", group.members.size());
        data.put("qrcode", "http://h5.app.example/group?gid=" + group.id);
        data.put("die_time", group.die_time);
        data.put(flag, value ? 1 : 0);
        return data;
    }

    /** Keeps an uploaded icon, served from the picture host; answers its address or null. */
    static synchronized String saveIcon(Server.Request req) {
        Server.Upload upload = req.file("icon");
        if (upload == null || upload.bytes.length == 0) {
            return null;
        }
        String path = "/group/icon/" + (++icons) + ".jpg";
        byte[] bytes = upload.bytes;
        Server.route(path, r -> bytes);
        return "http://oss1.app.example" + path;
    }

    /** A new group of mine, for a year; answers its number. */
    static synchronized Object addGroup(Server.Request req, Server.User me) {
        String name = req.param("name", "").trim();
        if (name.isEmpty()) {
            return Server.fail("请输入群名称");
        }
        String icon = saveIcon(req);
        if (icon == null) {
            return Server.fail("请选择群头像");
        }
        Group group = new Group();
        group.id = 10001 + GROUPS.size();
        group.uid = me.id;
        group.name = name;
        group.icon = icon;
        group.die_time = LocalDate.now().plusYears(1).toString();
        group.members.add(me.id);
        GROUPS.put(group.id, group);
        return Server.ok("创建成功", group.id);
    }

    /** The groups I am in (bean AddGroupListsBean). */
    static Object groups(Server.Request req, Server.User me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group group : GROUPS.values()) {
            if (group.members.contains(me.id)) {
                list.add(group(group, me, "is_mine", group.uid == me.id));
            }
        }
        return Server.ok(list);
    }

    /** A group by its number (bean GroupSearchBean). */
    static Object searchGroup(Server.Request req, Server.User me) {
        Group group = GROUPS.get(req.intParam("keyword", 0));
        return group == null ? Server.fail("未找到该群") : Server.ok(group(group, me, "have_join", group.members.contains(me.id)));
    }

    static Object join(Server.Request req, Server.User me) {
        Group group = GROUPS.get(req.intParam("gid", 0));
        if (group == null) {
            return Server.fail("群不存在");
        }
        if (group.members.contains(me.id)) {
            return Server.fail("您已是该群成员");
        }
        if (LocalDate.parse(group.die_time).isBefore(LocalDate.now())) {
            return Server.fail("该群已过期");
        }
        group.members.add(me.id);
        return Server.ok("加入成功", group.id);
    }

    /** A group of mine, or null. */
    static Group memberOf(Server.Request req, Server.User me) {
        Group group = GROUPS.get(req.intParam("gid", 0));
        return group != null && group.members.contains(me.id) ? group : null;
    }

    /** One page of a group's members, owner first (bean GroupUsersBean); null past the last. */
    static Object members(Server.Request req, Server.User me) {
        Group group = memberOf(req, me);
        if (group == null) {
            return Server.fail("您不是该群成员");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Integer uid : page(group.members, req.intParam("page", 1))) {
            Server.User user = Server.USERS.get(uid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", user.id);
            data.put("avatar", user.avatar);
            data.put("uname", user.name);
            data.put("company", user.company);
            list.add(data);
        }
        return Server.ok(list.isEmpty() ? null : list);
    }

    /** Adds every other member to my contacts; answers how many were new. */
    static Object membersToContacts(Server.Request req, Server.User me) {
        Group group = memberOf(req, me);
        if (group == null) {
            return Server.fail("您不是该群成员");
        }
        int added = 0;
        for (Integer uid : group.members) {
            if (uid != me.id && !isMine(me, uid)) {
                addMine(me, uid);
                added++;
            }
        }
        return Server.ok("添加成功", added);
    }

    /** A group of mine as its owner, or null. */
    static Group owned(Server.Request req, Server.User me) {
        Group group = GROUPS.get(req.intParam("gid", 0));
        return group != null && group.uid == me.id ? group : null;
    }

    static Object setName(Server.Request req, Server.User me) {
        Group group = owned(req, me);
        String name = req.param("name", "").trim();
        if (group == null || name.isEmpty()) {
            return Server.fail(group == null ? "只有群主可以修改" : "请输入群名称");
        }
        group.name = name;
        return Server.ok("修改成功", name);
    }

    static Object setIcon(Server.Request req, Server.User me) {
        Group group = owned(req, me);
        if (group == null) {
            return Server.fail("只有群主可以修改");
        }
        String icon = saveIcon(req);
        if (icon == null) {
            return Server.fail("请选择群头像");
        }
        group.icon = icon;
        return Server.ok("修改成功", icon);
    }
}
