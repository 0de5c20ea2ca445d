package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * College tab endpoints: the colleges and their categories (a small catalogue the server owns), a
 * college's home page (menus, banner, pushed articles), following and unfollowing, the user's
 * colleges, the hot list, the searches, and the banner ads of every screen (ad_index). The H5 pages
 * the answers link to are served too (/college/page, /college/article, /ad/page).
 */
public class CollegeApi {

    static final String H5 = "http://h5.app.example";
    static final int PAGE_SIZE = 10;

    record Category(int id, String name) {
    }

    record Ad(int id, String position, String title) {
    }

    static class College {
        int id, catid;
        String name, description, thumb = "";
        String[] courses;
        final List<Article> articles = new ArrayList<>();
    }

    static class Article {
        int id, colid;
        String title, description, content, date, thumb = "";
    }

    static final List<Category> CATEGORIES = new ArrayList<>();
    static final List<College> COLLEGES = new ArrayList<>();
    static final List<Article> ARTICLES = new ArrayList<>();
    static final List<Ad> ADS = List.of(new Ad(1, "college", "易智帮学院开学啦"), new Ad(2, "college", "名师课程限时免费"),
            new Ad(3, "schedule", "用日程管好每一天"), new Ad(4, "ebrand", "打造你的微品牌"), new Ad(5, "recharge", "充值送易币"));
    static final List<String> HOT_KEYWORDS = List.of("营销", "保险", "中医", "微商", "互联网", "旅游");
    /** The colleges each user follows (by user id), in the order followed. */
    static final Map<Integer, Set<Integer>> FOLLOWS = new ConcurrentHashMap<>();

    static {
        String[] names = {"培训", "房产", "直销", "保险", "营销", "中医", "微商", "教育"};
        for (int i = 0; i < names.length; i++) {
            CATEGORIES.add(new Category(i + 1, names[i]));
        }
        college(5, "营销学院", "实战营销课程，从定位到成交", new String[]{"朋友圈营销", "客户管理"},
                "营销的第一步：找准你的客户", "如何让老客户带来新客户");
        college(4, "保险学院", "保险从业者的成长课堂", new String[]{"保险基础", "理赔实务"},
                "保险销售的三个关键");
        college(6, "中医养生学院", "传统中医与日常养生", new String[]{"四季养生"},
                "春季养生小常识");
        college(7, "微商学院", "微商创业从零开始", new String[]{"选品", "社群运营"},
                "微商选品的五个要点");
        college(2, "房产经纪学院", "房产经纪人的专业课程", new String[]{"带看技巧"},
                "房产带看前要准备什么");
    }

    private static void college(int catid, String name, String description, String[] courses, String... titles) {
        College college = new College();
        college.id = COLLEGES.size() + 1;
        college.catid = catid;
        college.name = name;
        college.description = description;
        college.courses = courses;
        COLLEGES.add(college);
        for (String title : titles) {
            Article article = new Article();
            article.id = ARTICLES.size() + 1;
            article.colid = college.id;
            article.title = title;
            article.description = name + "：" + title;
            article.content = "<p>" + title + "。</p><p>" + description + "。</p>";
            article.date = "2017-03-" + String.format("%02d", article.id);
            ARTICLES.add(article);
            college.articles.add(0, article);
        }
    }

    static void routes() {
        Server.api("ad_index", req -> ads(req.param("position", "")));
        Server.api("college_category", req -> Server.ok(CATEGORIES));
        // the hot categories: those with the most colleges first
        Server.api("college_hotCategory", req -> {
            List<Category> hot = new ArrayList<>(CATEGORIES);
            hot.sort((a, b) -> colleges(b.id).size() - colleges(a.id).size());
            return Server.ok(hot);
        });
        Server.api("college_hotKeywords", req -> {
            List<Map<String, String>> words = new ArrayList<>();
            for (String word : HOT_KEYWORDS) {
                words.add(Map.of("hotKeywords", word));
            }
            return Server.ok(words);
        });
        // the hot list: the most followed first
        Server.api("college_hot", req -> {
            List<College> hot = new ArrayList<>(COLLEGES);
            hot.sort((a, b) -> followers(b) - followers(a));
            return page(rows(hot, req.user()), req);
        });
        Server.api("college_lists", req -> page(rows(colleges(req.intParam("catid", 0)), req.user()), req));
        Server.api("college_search", req -> {
            String keyword = req.param("keyword", "");
            List<College> found = new ArrayList<>();
            for (College college : COLLEGES) {
                if (college.name.contains(keyword) || college.description.contains(keyword)) {
                    found.add(college);
                }
            }
            return page(rows(found, req.user()), req);
        });
        Server.api("college_searchArticle", req -> {
            String keyword = req.param("keyword", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Article article : ARTICLES) {
                if (article.title.contains(keyword) || article.description.contains(keyword)) {
                    found.add(article(article));
                }
            }
            return page(found, req);
        });
        Server.userApi("college_my", (req, user) -> {
            List<College> mine = new ArrayList<>();
            for (int id : follows(user)) {
                mine.add(college(id));
            }
            return page(rows(mine, user), req);
        });
        Server.userApi("college_follow", (req, user) -> {
            College college = college(req.intParam("colid", 0));
            if (college == null) {
                return Server.fail("学院不存在");
            }
            return follows(user).add(college.id) ? Server.ok("关注成功", null) : Server.fail("已关注该学院");
        });
        Server.userApi("college_removeFollow", (req, user) ->
                follows(user).remove(req.intParam("colid", 0)) ? Server.ok("取消关注成功", null) : Server.fail("未关注该学院"));
        Server.api("college_index", req -> {
            College college = college(req.intParam("colid", 0));
            return college == null ? Server.fail("学院不存在") : Server.ok(home(college));
        });
        Server.api("college_ad", req -> {
            College college = college(req.intParam("colid", 0));
            if (college == null) {
                return Server.fail("学院不存在");
            }
            List<Map<String, Object>> ads = new ArrayList<>();
            ads.add(Map.of("image", college.thumb, "link", page(college, -1)));
            for (int i = 0; i < college.courses.length; i++) {
                ads.add(Map.of("image", college.thumb, "link", page(college, i)));
            }
            return Server.ok(ads);
        });
        Server.api("college_push", req -> {
            College college = college(req.intParam("colid", 0));
            if (college == null) {
                return Server.fail("学院不存在");
            }
            List<Map<String, Object>> articles = new ArrayList<>();
            for (Article article : college.articles) {
                articles.add(article(article));
            }
            return page(articles, req);
        });
        Server.route("/college/page", req -> {
            College college = college(req.intParam("colid", 0));
            int course = req.intParam("course", -1);
            return college == null ? "" : html(college.name, course < 0 ? college.description : college.courses[course]);
        });
        Server.route("/college/article", req -> {
            int id = req.intParam("id", 0);
            return id < 1 || id > ARTICLES.size() ? "" : html(ARTICLES.get(id - 1).title, ARTICLES.get(id - 1).content);
        });
        Server.route("/ad/page", req -> {
            int id = req.intParam("id", 0);
            return id < 1 || id > ADS.size() ? "" : html(ADS.get(id - 1).title(), ADS.get(id - 1).title());
        });
    }

    static Object ads(String position) {
        List<Map<String, Object>> ads = new ArrayList<>();
        for (Ad ad : ADS) {
            if (ad.position().equals(position)) {
                ads.add(Map.of("image", "", "url", H5 + "/ad/page?id=" + ad.id()));
            }
        }
        return ads.isEmpty() ? Server.fail("暂无广告") : Server.ok(ads);
    }

    static College college(int id) {
        return id < 1 || id > COLLEGES.size() ? null : COLLEGES.get(id - 1);
    }

    static List<College> colleges(int catid) {
        List<College> list = new ArrayList<>();
        for (College college : COLLEGES) {
            if (college.catid == catid) {
                list.add(college);
            }
        }
        return list;
    }

    static Set<Integer> follows(Server.User user) {
        return FOLLOWS.computeIfAbsent(user.id, id -> new LinkedHashSet<>());
    }

    static int followers(College college) {
        int count = 0;
        for (Set<Integer> follows : FOLLOWS.values()) {
            count += follows.contains(college.id) ? 1 : 0;
        }
        return count;
    }

    /** Colleges as the lists read them (HotCollegeBean, MytCollegeBean), is_follow for this user. */
    static List<Map<String, Object>> rows(List<College> colleges, Server.User user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (College college : colleges) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", college.id);
            row.put("name", college.name);
            row.put("thumb", college.thumb);
            row.put("description", college.description);
            row.put("is_follow", user != null && follows(user).contains(college.id) ? "1" : "0");
            rows.add(row);
        }
        return rows;
    }

    static Map<String, Object> article(Article article) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", article.id);
        row.put("title", article.title);
        row.put("thumb", article.thumb);
        row.put("date", article.date);
        row.put("description", article.description);
        row.put("url", H5 + "/college/article?id=" + article.id);
        return row;
    }

    /** The college's name and logo and its three menus: introduction, courses (a sub-menu), articles; a menu without a sub-menu opens its url. */
    static Map<String, Object> home(College college) {
        List<Map<String, Object>> courses = new ArrayList<>();
        for (int i = 0; i < college.courses.length; i++) {
            courses.add(Map.of("name", college.courses[i], "url", page(college, i)));
        }
        List<Map<String, Object>> navs = new ArrayList<>();
        navs.add(nav("学院简介", page(college, -1), List.of()));
        navs.add(nav("课程", "", courses));
        navs.add(nav("文章", college.articles.isEmpty() ? "" : H5 + "/college/article?id=" + college.articles.get(0).id, List.of()));
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("name", college.name);
        home.put("logo", college.thumb);
        home.put("navs", navs);
        return home;
    }

    static Map<String, Object> nav(String name, String url, Object child) {
        Map<String, Object> nav = new LinkedHashMap<>();
        nav.put("name", name);
        nav.put("url", url);
        nav.put("child", child);
        return nav;
    }

    static String page(College college, int course) {
        return H5 + "/college/page?colid=" + college.id + (course < 0 ? "" : "&course=" + course);
    }

    static Object page(List<?> rows, Server.Request req) {
        int from = (Math.max(req.intParam("page", 1), 1) - 1) * PAGE_SIZE;
        if (from >= rows.size()) {
            return Server.fail("暂无数据");
        }
        return Server.ok(new ArrayList<>(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()))));
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }
}
