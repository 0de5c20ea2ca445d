package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * The notebook: note groups (diary categories), notes (diaries) and schedules with their reminder
 * switch. Each user sees only their own; group 0 is everyone's default group.
 */
public class NotebookApi {

    static final String DEFAULT_GROUP = "默认分组";
    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Times come as 2016-09-03 08:30:00 or 2016-9-3 8:30:00. */
    static final DateTimeFormatter TIME_IN = DateTimeFormatter.ofPattern("y-M-d H:m[:s]");
    static final Map<String, String> REPEATS = Map.of("no", "一次性", "day", "每天", "week", "每周",
            "month", "每月", "year", "每年");

    /** Something one user keeps, by id. */
    public static class Item {
        public int id;
        transient int uid;
    }

    public static class Group extends Item {
        public String name;
    }

    public static class Diary extends Item {
        public int catid;
        public String title;
        public String content;
        public String date;
    }

    public static class Schedule extends Item {
        public String title;
        public String content;
        public LocalDateTime time;
        public String repeat;
        public int status = 1;
    }

    static final List<Group> GROUPS = new CopyOnWriteArrayList<>();
    public static final List<Diary> DIARIES = new CopyOnWriteArrayList<>();
    public static final List<Schedule> SCHEDULES = new CopyOnWriteArrayList<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    static void routes() {
        Server.userApi("diary_category", (req, user) -> Server.ok(groups(user)));
        Server.userApi("diary_addCategory", NotebookApi::addGroup);
        Server.userApi("diary_editCategory", NotebookApi::editGroup);
        Server.userApi("diary_deleteCategory", NotebookApi::deleteGroup);
        Server.userApi("diary_add", (req, user) -> saveDiary(req, user, new Diary()));
        Server.userApi("diary_edit", (req, user) -> {
            Diary diary = mine(DIARIES, req, user);
            return diary == null ? Server.fail("记事不存在") : saveDiary(req, user, diary);
        });
        Server.userApi("diary_detail", NotebookApi::diaryDetail);
        Server.userApi("diary_lists", (req, user) -> page(req, user, d -> d.catid == req.intParam("catid", 0)));
        Server.userApi("diary_search", NotebookApi::searchDiaries);
        Server.userApi("diary_delete", (req, user) -> {
            Diary diary = mine(DIARIES, req, user);
            return diary != null && DIARIES.remove(diary) ? Server.ok("删除成功", null) : Server.fail("记事不存在");
        });
        Server.userApi("schedule_add", (req, user) -> saveSchedule(req, user, new Schedule()));
        Server.userApi("schedule_edit", (req, user) -> {
            Schedule schedule = mine(SCHEDULES, req, user);
            return schedule == null ? Server.fail("日程不存在") : saveSchedule(req, user, schedule);
        });
        Server.userApi("schedule_status", NotebookApi::scheduleStatus);
        Server.userApi("schedule_lists", NotebookApi::scheduleLists);
        Server.userApi("schedule_detail", NotebookApi::scheduleDetail);
        Server.userApi("schedule_onoff", NotebookApi::scheduleOnOff);
        Server.userApi("schedule_delete", (req, user) -> {
            Schedule schedule = mine(SCHEDULES, req, user);
            return schedule != null && SCHEDULES.remove(schedule) ? Server.ok("删除成功", null) : Server.fail("日程不存在");
        });
    }

    /** The user's item with the id sent, or null. */
    static <T extends Item> T mine(List<T> items, Server.Request req, Server.User user) {
        int id = req.intParam("id", 0);
        for (T item : items) {
            if (item.id == id && item.uid == user.id) {
                return item;
            }
        }
        return null;
    }

    // ---- groups ----

    /** The default group first, then the user's own in the order made. */
    public static List<Group> groups(Server.User user) {
        List<Group> list = new ArrayList<>();
        Group group = new Group();
        group.name = DEFAULT_GROUP;
        list.add(group);
        for (Group g : GROUPS) {
            if (g.uid == user.id) {
                list.add(g);
            }
        }
        return list;
    }

    static Group group(Server.User user, int id) {
        for (Group g : groups(user)) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** Null when the name may be given to a group, else why not. */
    static String checkName(Server.User user, String name, int id) {
        if (name.isEmpty()) {
            return "分组名不能为空";
        }
        for (Group g : groups(user)) {
            if (g.name.equals(name) && g.id != id) {
                return "分组名已存在";
            }
        }
        return null;
    }

    static Object addGroup(Server.Request req, Server.User user) {
        String name = req.param("name", "").trim();
        String error = checkName(user, name, -1);
        if (error != null) {
            return Server.fail(error);
        }
        Group group = new Group();
        group.id = IDS.incrementAndGet();
        group.uid = user.id;
        group.name = name;
        GROUPS.add(group);
        return Server.ok("添加成功", group.id);
    }

    static Object editGroup(Server.Request req, Server.User user) {
        Group group = group(user, req.intParam("id", 0));
        if (group == null || group.id == 0) {
            return Server.fail("该分组不能修改");
        }
        String name = req.param("name", "").trim();
        String error = checkName(user, name, group.id);
        if (error != null) {
            return Server.fail(error);
        }
        group.name = name;
        return Server.ok("修改成功", null);
    }

    /** The group's notes go back to the default group. */
    static Object deleteGroup(Server.Request req, Server.User user) {
        Group group = group(user, req.intParam("id", 0));
        if (group == null || group.id == 0) {
            return Server.fail("该分组不能删除");
        }
        GROUPS.remove(group);
        for (Diary diary : DIARIES) {
            if (diary.uid == user.id && diary.catid == group.id) {
                diary.catid = 0;
            }
        }
        return Server.ok("删除成功", null);
    }

    // ---- notes ----

    /** Keeps a new note or the changes to one; answers its id. */
    static Object saveDiary(Server.Request req, Server.User user, Diary diary) {
        String title = req.param("title", "").trim();
        if (title.isEmpty()) {
            return Server.fail("请输入日记标题");
        }
        int catid = req.intParam("catid", 0);
        if (group(user, catid) == null) {
            return Server.fail("分组不存在");
        }
        diary.title = title;
        diary.catid = catid;
        diary.content = req.param("content", "");
        diary.date = LocalDateTime.now().format(MINUTE);
        if (diary.id == 0) {
            diary.id = IDS.incrementAndGet();
            diary.uid = user.id;
            DIARIES.add(diary);
        }
        return Server.ok("保存成功", diary.id);
    }

    static Object diaryDetail(Server.Request req, Server.User user) {
        Diary diary = mine(DIARIES, req, user);
        if (diary == null) {
            return Server.fail("记事不存在");
        }
        Group group = group(user, diary.catid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", diary.id);
        data.put("title", diary.title);
        data.put("content", diary.content);
        data.put("date", diary.date);
        data.put("catid", diary.catid);
        data.put("catname", group == null ? DEFAULT_GROUP : group.name);
        return Server.ok(data);
    }

    static Object searchDiaries(Server.Request req, Server.User user) {
        String keyword = req.param("keyword", "").trim();
        if (keyword.isEmpty()) {
            return Server.fail("请输入搜索内容");
        }
        return page(req, user, d -> d.title.contains(keyword) || d.content.contains(keyword));
    }

    /** One page of the user's notes that match, newest first: {total, lists}; an empty later page fails. */
    static Object page(Server.Request req, Server.User user, Predicate<Diary> match) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = DIARIES.size() - 1; i >= 0; i--) {
            Diary diary = DIARIES.get(i);
            if (diary.uid == user.id && match.test(diary)) {
                all.add(Map.of("id", diary.id, "title", diary.title, "date", diary.date));
            }
        }
        int page = Math.max(1, req.intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        List<Map<String, Object>> lists = all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
        if (page > 1 && lists.isEmpty()) {
            return Server.fail("没有更多数据了");
        }
        return Server.ok(Map.of("total", all.size(), "lists", lists));
    }

    // ---- schedules ----

    /** Keeps a new schedule or the changes to one; answers its id, which the app's alarm is set under. */
    static Object saveSchedule(Server.Request req, Server.User user, Schedule schedule) {
        String title = req.param("title", "").trim();
        if (title.isEmpty()) {
            return Server.fail("请输入标题");
        }
        String repeat = req.param("repeat", "no");
        if (!REPEATS.containsKey(repeat)) {
            return Server.fail("重复类型错误");
        }
        LocalDateTime time;
        try {
            time = LocalDateTime.parse(req.param("time", "").trim(), TIME_IN);
        } catch (DateTimeParseException e) {
            return Server.fail("请选择提醒时间");
        }
        schedule.title = title;
        schedule.content = req.param("content", "");
        schedule.time = time;
        schedule.repeat = repeat;
        if (schedule.id == 0) {
            schedule.id = IDS.incrementAndGet();
            schedule.uid = user.id;
            SCHEDULES.add(schedule);
            return Server.ok("添加成功", String.valueOf(schedule.id));
        }
        return Server.ok("修改成功", String.valueOf(schedule.id));
    }

    static List<Schedule> schedules(Server.User user, Predicate<LocalDate> day) {
        List<Schedule> list = new ArrayList<>();
        for (Schedule schedule : SCHEDULES) {
            if (schedule.uid == user.id && day.test(schedule.time.toLocalDate())) {
                list.add(schedule);
            }
        }
        list.sort(Comparator.comparing(s -> s.time));
        return list;
    }

    /** The days of month ("20169": September 2016) that have schedules; none fails. */
    static Object scheduleStatus(Server.Request req, Server.User user) {
        String month = req.param("month", "");
        int year, monthValue;
        try {
            year = Integer.parseInt(month.substring(0, 4));
            monthValue = Integer.parseInt(month.substring(4));
        } catch (RuntimeException e) {
            return Server.fail("月份错误");
        }
        TreeSet<String> days = new TreeSet<>();
        for (Schedule schedule : schedules(user, d -> d.getYear() == year && d.getMonthValue() == monthValue)) {
            days.add(schedule.time.toLocalDate().toString());
        }
        if (days.isEmpty()) {
            return Server.fail("本月没有日程");
        }
        List<Map<String, String>> data = new ArrayList<>();
        for (String day : days) {
            data.add(Map.of("date", day));
        }
        return Server.ok(data);
    }

    /** All schedules, or those of one day ("2016-9-3"); none fails. */
    static Object scheduleLists(Server.Request req, Server.User user) {
        String day = req.param("day");
        LocalDate date = null;
        if (day != null) {
            try {
                date = LocalDate.parse(day.trim(), DateTimeFormatter.ofPattern("y-M-d"));
            } catch (DateTimeParseException e) {
                return Server.fail("日期错误");
            }
        }
        LocalDate only = date;
        List<Map<String, Object>> data = new ArrayList<>();
        for (Schedule s : schedules(user, d -> only == null || d.equals(only))) {
            data.add(Map.of("id", String.valueOf(s.id), "title", s.title, "date", s.time.format(MINUTE),
                    "status", s.status, "repeat", s.repeat));
        }
        return data.isEmpty() ? Server.fail("暂无日程") : Server.ok(data);
    }

    /** remind is the reminder time in epoch seconds, repeat the words the app shows. */
    static Object scheduleDetail(Server.Request req, Server.User user) {
        Schedule s = mine(SCHEDULES, req, user);
        if (s == null) {
            return Server.fail("日程不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", s.id);
        data.put("title", s.title);
        data.put("content", s.content);
        data.put("date", s.time.toLocalDate().toString());
        data.put("remind", String.valueOf(s.time.atZone(ZoneId.systemDefault()).toEpochSecond()));
        data.put("repeat", REPEATS.get(s.repeat));
        data.put("status", s.status);
        return Server.ok(data);
    }

    static Object scheduleOnOff(Server.Request req, Server.User user) {
        Schedule s = mine(SCHEDULES, req, user);
        int status = req.intParam("status", -1);
        if (s == null || status < 0 || status > 1) {
            return Server.fail("日程不存在");
        }
        s.status = status;
        return Server.ok(status == 1 ? "已开启提醒" : "已关闭提醒", null);
    }
}
