package server;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Micro brand endpoints: each user's brand (name, logo, QR code, template, columns and articles),
 * the templates and the brand article library the server owns, the music of the editors, images
 * the editors upload, links they collect, and the H5 pages of a brand, its articles and previews.
 */
public class BrandApi {

    static class Category {
        int id;
        String name;
        String thumb = "";
    }

    static class Article {
        int id;
        int catid;
        String title, thumb, link, description, content, date;
        int sort;
        int status;
    }

    static class Brand {
        int uid;
        String name, logo, qr_code, point, map;
        int tplid = 1;
        int read_num;
        final List<Category> categories = new ArrayList<>();
        final List<Article> articles = new ArrayList<>();
    }

    record Item(int id, String name) {
    }

    record Template(int id, String name, int indid, String letter) {
    }

    record Library(int id, String title, String description, String industry, int indid, String tag, String letter,
                   String content) {
    }

    record Music(int id, String name, int catid) {
    }

    static final String H5 = "http://h5.app.example";
    static final int PAGE_SIZE = 10;
    /** Stamp of the template list; a client that holds it gets no templates again. */
    static final String TEMPLATE_TIME = "20170301";

    /** The template categories, by industry; a library article's indid names one. */
    static final List<Item> INDUSTRIES = List.of(new Item(1, "营销"), new Item(2, "IT互联网"), new Item(3, "教育培训"));
    static final List<Template> TEMPLATES = List.of(new Template(1, "简约商务", 1, "J"), new Template(2, "经典红", 1, "J"),
            new Template(3, "清新蓝", 2, "Q"), new Template(4, "书香", 3, "S"));
    static final List<Library> LIBRARY = List.of(
            new Library(901, "营销的十个误区", "做营销之前先避开这些坑", "营销", 1, "营销技巧", "Y",
                    "<p>误区一：只重产品，不重客户。</p><p>误区二：只做销售，不做品牌。</p>"),
            new Library(902, "如何写好一篇软文", "标题、故事与转化", "营销", 1, "软文写作", "R",
                    "<p>好的软文有一个衡量标准，那就是转载量和回帖数。</p>"),
            new Library(903, "互联网创业须知", "从想法到产品", "IT互联网", 2, "创业", "C",
                    "<p>先验证需求，再写代码。</p>"));
    static final List<Item> MUSIC_CATEGORIES = List.of(new Item(1, "轻音乐"), new Item(2, "古典"));
    static final List<Music> MUSIC = List.of(new Music(1, "晨曦", 1), new Music(2, "微风", 1), new Music(3, "月光", 2));
    /** The columns a new brand starts with. */
    static final String[] COLUMNS = {"营销", "IT互联网", "服务业", "教育培训", "轻工贸易", "房产建筑"};

    static final Map<Integer, Brand> BRANDS = new ConcurrentHashMap<>();
    static final Map<Integer, String[]> PREVIEWS = new ConcurrentHashMap<>();
    private static int nextId = 1;

    static void routes() {
        Server.userApi("ebrand_basic", (req, user) -> Server.ok(basic(user)));
        Server.userApi("ebrand_category", (req, user) -> Server.ok(brand(user).categories));
        Server.userApi("ebrand_editCategory", BrandApi::editCategory);
        Server.userApi("ebrand_setBrandName", BrandApi::setName);
        Server.userApi("ebrand_setLogo", (req, user) -> setPicture(req, brand(user), "logo"));
        Server.userApi("ebrand_setQrcode", (req, user) -> setPicture(req, brand(user), "qrcode"));
        Server.userApi("ebrand_setPoint", BrandApi::setPoint);
        Server.userApi("ebrand_tplCategory", (req, user) -> Server.ok(INDUSTRIES));
        Server.userApi("ebrand_template", BrandApi::templates);
        Server.userApi("ebrand_searchTpl", BrandApi::searchTemplates);
        Server.userApi("ebrand_change", BrandApi::change);
        Server.userApi("ebrand_article", BrandApi::articles);
        Server.userApi("ebrand_oneArticle", (req, user) -> withArticle(req, user, a -> Server.ok(a)));
        // an id names the user's article when a screen saves it again, else the library article it came from
        Server.userApi("ebrand_addArticle", (req, user) -> saveArticle(req, user, brand(user).articles.stream()
                .filter(a -> a.id == req.intParam("id", 0)).findFirst().orElse(new Article())));
        Server.userApi("ebrand_editArticle", (req, user) -> withArticle(req, user, a -> saveArticle(req, user, a)));
        Server.userApi("ebrand_putonArticle", (req, user) -> withArticle(req, user, a -> status(a, 1, "投放成功")));
        Server.userApi("ebrand_putonCancel", (req, user) -> withArticle(req, user, a -> status(a, 0, "已取消投放")));
        Server.userApi("ebrand_deleteArticle", (req, user) -> withArticle(req, user, a -> {
            brand(user).articles.remove(a);
            return Server.ok("删除成功", null);
        }));
        Server.userApi("ebrand_topArticle", (req, user) -> withArticle(req, user, a -> {
            a.sort = brand(user).articles.stream().mapToInt(b -> b.sort).min().orElse(0) - 1;
            return Server.ok("置顶成功", null);
        }));
        Server.userApi("preview_ebrandArticle", BrandApi::preview);
        Server.userApi("ebrand_tags", BrandApi::tags);
        Server.userApi("ebrand_articles", (req, user) -> library(req, l -> req.param("tag", "").isEmpty()
                || l.tag().equals(req.param("tag"))));
        Server.userApi("ebrand_searchArticle", (req, user) -> library(req, l -> (l.title() + l.description() + l.content())
                .contains(req.param("keyword", " "))));
        Server.userApi("ebrand_showArticle", BrandApi::showLibrary);
        Server.userApi("spreadArticle_musicCategory", (req, user) -> Server.ok(MUSIC_CATEGORIES));
        // catid 0 is all the music
        Server.userApi("spreadArticle_music", (req, user) -> page(req, MUSIC.stream().filter(m -> req.intParam("catid", 0) == 0
                || m.catid() == req.intParam("catid", 0)).toList(), "没有更多音乐"));
        Server.route("/help/ebranins.html", req -> html("微网说明书", "<p>在「我的-品牌微站」中选择模板、编辑栏目和基本信息，"
                + "再为每个栏目新增或从文章库选用文章，投放后的文章会出现在您的微网上。</p>"));
        Server.route("/h5/ebrand/site", BrandApi::site);
        Server.route("/h5/ebrand/article", req -> articlePage(req.intParam("id", 0)));
        Server.route("/h5/ebrand/library", req -> libraryPage(req.intParam("id", 0)));
        Server.route("/h5/preview/ebrandArticle", req -> {
            String[] preview = PREVIEWS.get(req.intParam("id", 0));
            return preview == null ? html("预览已失效", "") : html(preview[0], preview[1]);
        });
    }

    // ---- the brand ----

    /** The user's brand, made with its six columns the first time it is asked for. */
    static synchronized Brand brand(Server.User user) {
        return BRANDS.computeIfAbsent(user.id, id -> {
            Brand brand = new Brand();
            brand.uid = id;
            for (String name : COLUMNS) {
                Category category = new Category();
                category.id = nextId++;
                category.name = name;
                brand.categories.add(category);
            }
            return brand;
        });
    }

    /** Address of a user's brand site, the "ebrand_url" of a user. */
    public static String siteUrl(int uid) {
        return H5 + "/h5/ebrand/site?uid=" + uid;
    }

    static Map<String, Object> basic(Server.User user) {
        Brand brand = brand(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", brand.uid);
        data.put("industry", user.industry);
        data.put("indid", user.indid);
        data.put("name", brand.name);
        data.put("logo", brand.logo);
        data.put("company", user.company);
        data.put("telephone", user.telephone);
        data.put("position", user.position);
        data.put("site_url", siteUrl(user.id));
        data.put("address", user.address);
        data.put("qr_code", brand.qr_code);
        data.put("point", brand.point);
        data.put("map", brand.map);
        data.put("read_num", String.valueOf(brand.read_num));
        data.put("tplid", brand.tplid);
        return data;
    }

    static Object setName(Server.Request req, Server.User user) {
        String name = req.param("name", "").trim();
        if (name.isEmpty()) {
            return Server.fail("品牌名称不能为空");
        }
        brand(user).name = name;
        return Server.ok("修改成功", name);
    }

    static Object setPicture(Server.Request req, Brand brand, String field) {
        Server.Upload upload = req.file(field);
        if (upload == null || upload.bytes.length == 0) {
            return Server.fail("请选择图片");
        }
        String url = keep(upload);
        if (field.equals("logo")) {
            brand.logo = url;
        } else {
            brand.qr_code = url;
        }
        return Server.ok("上传成功", url);
    }

    /** Kept as "longitude,latitude", the order the app reads it back in. */
    static Object setPoint(Server.Request req, Server.User user) {
        String latitude = req.param("latitude", "");
        String longitude = req.param("longitude", "");
        if (!latitude.matches("-?[\\d.]+") || !longitude.matches("-?[\\d.]+")) {
            return Server.fail("位置错误");
        }
        Brand brand = brand(user);
        brand.point = longitude + "," + latitude;
        brand.map = "http://api.map.baidu.com/marker?location=" + latitude + "," + longitude;
        return Server.ok("保存成功", brand.point);
    }

    static Object editCategory(Server.Request req, Server.User user) {
        Category category = brand(user).categories.stream().filter(c -> c.id == req.intParam("catid", 0))
                .findFirst().orElse(null);
        String name = req.param("name", "").trim();
        if (category == null) {
            return Server.fail("栏目不存在");
        }
        if (name.isEmpty()) {
            return Server.fail("栏目名称不能为空");
        }
        category.name = name;
        if (req.file("thumb") != null) {
            category.thumb = keep(req.file("thumb"));
        }
        return Server.ok("保存成功", category.thumb);
    }

    // ---- templates ----

    /** Templates in groups by letter, the shape of SelectModelBean. */
    static List<Map<String, Object>> byLetter(List<Template> templates) {
        Map<String, List<Map<String, Object>>> groups = new java.util.TreeMap<>();
        for (Template t : templates) {
            groups.computeIfAbsent(t.letter(), k -> new ArrayList<>())
                    .add(Map.of("id", t.id(), "name", t.name(), "indid", t.indid(), "thumb", ""));
        }
        List<Map<String, Object>> data = new ArrayList<>();
        groups.forEach((letter, info) -> data.add(Map.of("letter", letter, "info", info)));
        return data;
    }

    static Object templates(Server.Request req, Server.User user) {
        int indid = req.intParam("indid", 0);
        List<Template> list = TEMPLATE_TIME.equals(req.param("update_time")) ? List.of()
                : TEMPLATES.stream().filter(t -> indid == 0 || t.indid() == indid).toList();
        Map<String, Object> answer = Server.ok(byLetter(list));
        answer.put("update_time", TEMPLATE_TIME);
        answer.put("all_id", TEMPLATES.stream().map(Template::id).toList());
        return answer;
    }

    static Object searchTemplates(Server.Request req, Server.User user) {
        String keyword = req.param("keyword", "").trim();
        if (keyword.isEmpty()) {
            return Server.fail("请输入模板名称");
        }
        List<Template> found = TEMPLATES.stream().filter(t -> t.name().contains(keyword)).toList();
        int page = Math.max(req.intParam("page", 1), 1);
        return Server.ok(byLetter(found.subList(Math.min((page - 1) * PAGE_SIZE, found.size()),
                Math.min(page * PAGE_SIZE, found.size()))));
    }

    static Object change(Server.Request req, Server.User user) {
        int tplid = req.intParam("tplid", 0);
        if (TEMPLATES.stream().noneMatch(t -> t.id() == tplid)) {
            return Server.fail("模板不存在");
        }
        brand(user).tplid = tplid;
        return Server.ok("模板更换成功", null);
    }

    // ---- the brand's articles ----

    static Object withArticle(Server.Request req, Server.User user, Function<Article, Object> action) {
        return brand(user).articles.stream().filter(a -> a.id == req.intParam("id", 0)).findFirst().map(action)
                .orElse(Server.fail("文章不存在"));
    }

    static Object status(Article article, int status, String msg) {
        article.status = status;
        return Server.ok(msg, null);
    }

    /** A page of the user's articles by sort, rows as BrandArticleListBean reads them. */
    static Object articles(Server.Request req, Server.User user) {
        Brand brand = brand(user);
        List<Map<String, Object>> rows = new ArrayList<>();
        brand.articles.stream().sorted(Comparator.comparingInt(a -> a.sort)).forEach(a -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", a.id);
            row.put("category", brand.categories.stream().filter(c -> c.id == a.catid).map(c -> c.name)
                    .findFirst().orElse(""));
            row.put("status", a.status);
            row.put("title", a.title);
            row.put("description", a.description);
            row.put("thumb", a.thumb);
            row.put("url", H5 + "/h5/ebrand/article?id=" + a.id);
            row.put("sort", a.sort);
            rows.add(row);
        });
        return page(req, rows, "没有更多文章");
    }

    /** Page "page" (from 1) of the list; past the first page an empty page is code 0. */
    static Object page(Server.Request req, List<?> list, String none) {
        int page = Math.max(req.intParam("page", 1), 1);
        int from = Math.min((page - 1) * PAGE_SIZE, list.size());
        List<?> rows = list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
        return rows.isEmpty() && page > 1 ? Server.fail(none) : Server.ok(rows);
    }

    /** New or edited article: the column must be the user's; thumb is a file or an address. */
    static Object saveArticle(Server.Request req, Server.User user, Article article) {
        Brand brand = brand(user);
        String title = req.param("title", "").trim();
        int catid = req.intParam("catid", 0);
        if (title.isEmpty()) {
            return Server.fail("请输入标题");
        }
        if (brand.categories.stream().noneMatch(c -> c.id == catid)) {
            return Server.fail("请选择栏目");
        }
        article.title = title;
        article.catid = catid;
        article.sort = req.intParam("sort", 0);
        article.thumb = req.file("thumb") != null ? keep(req.file("thumb")) : req.param("thumb", "");
        article.description = req.param("description", "");
        article.content = req.param("content", "");
        article.link = req.param("link", "");
        article.status = req.intParam("status", article.status);
        article.date = LocalDate.now().toString();
        if (article.id == 0) {
            synchronized (BrandApi.class) {
                article.id = nextId++;
            }
            brand.articles.add(article);
            return Server.ok("添加成功", article.id);
        }
        return Server.ok("修改成功", article.id);
    }

    static Object preview(Server.Request req, Server.User user) {
        String title = req.param("title", "").trim();
        if (title.isEmpty()) {
            return Server.fail("请输入标题");
        }
        int id;
        synchronized (BrandApi.class) {
            id = nextId++;
        }
        PREVIEWS.put(id, new String[]{title, req.param("content", "")});
        return Server.ok(H5 + "/h5/preview/ebrandArticle?id=" + id);
    }

    // ---- the article library ----

    /** The library's tags of one industry, by letter (ClassifyBean). */
    static Object tags(Server.Request req, Server.User user) {
        Map<String, List<Map<String, String>>> groups = new java.util.TreeMap<>();
        for (Library l : LIBRARY) {
            List<Map<String, String>> info = groups.computeIfAbsent(l.letter(), k -> new ArrayList<>());
            if (l.indid() == req.intParam("indid", 0) && !info.contains(Map.of("tag_name", l.tag()))) {
                info.add(Map.of("tag_name", l.tag()));
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        groups.forEach((letter, info) -> {
            if (!info.isEmpty()) {
                data.add(Map.of("tag_letter", letter, "info", info));
            }
        });
        return Server.ok(data);
    }

    static Object library(Server.Request req, Predicate<Library> filter) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Library l : LIBRARY) {
            if (filter.test(l)) {
                rows.add(Map.of("id", l.id(), "title", l.title(), "description", l.description(), "date", "2017-03-01",
                        "url", H5 + "/h5/ebrand/library?id=" + l.id(), "thumb", "", "industry", l.industry()));
            }
        }
        return rows.isEmpty() ? Server.fail("没有找到相关文章") : page(req, rows, "没有更多文章");
    }

    static Object showLibrary(Server.Request req, Server.User user) {
        for (Library l : LIBRARY) {
            if (l.id() == req.intParam("id", 0)) {
                return Server.ok(Map.of("id", l.id(), "title", l.title(), "date", "2017-03-01", "content", l.content(),
                        "industry", l.industry(), "description", l.description(), "thumb", ""));
            }
        }
        return Server.fail("文章不存在");
    }

    // ---- uploads, collecting, pages ----

    /** Keeps an uploaded file and serves it; answers its address. */
    public static String keep(Server.Upload upload) {
        return MineApi.keep(upload);
    }

    /** A brand page of this server (an article, a library article) by its address; null for any other. */
    static String ownPage(String url) {
        Matcher id = Pattern.compile("[?&]id=(\\d+)").matcher(url);
        if (url.startsWith(H5 + "/h5/ebrand/") && id.find()) {
            int n = Integer.parseInt(id.group(1));
            return new String(url.contains("/library") ? libraryPage(n) : articlePage(n), StandardCharsets.UTF_8);
        }
        return null;
    }

    static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static byte[] libraryPage(int id) {
        return LIBRARY.stream().filter(l -> l.id() == id).findFirst().map(l -> html(l.title(), l.content()))
                .orElse(html("文章不存在", ""));
    }

    static byte[] articlePage(int id) {
        for (Brand brand : BRANDS.values()) {
            for (Article a : brand.articles) {
                if (a.id == id) {
                    return html(a.title, a.link.isEmpty() ? a.content : "<a href=\"" + a.link + "\">" + a.link + "</a>");
                }
            }
        }
        return html("文章不存在", "");
    }

    /**
     * The brand's site in its template: each column with its articles on show. A visit counts as a
     * read. The owner's app (its user agent says "YZB/MINE") sees every article and manages them:
     * the page calls the app's "javaInterface" to add articles to a column or act on one.
     */
    static Object site(Server.Request req) {
        Brand brand = BRANDS.get(req.intParam("uid", 0));
        Server.User user = Server.USERS.get(req.intParam("uid", 0));
        if (brand == null || user == null) {
            return html("品牌不存在", "");
        }
        boolean mine = String.valueOf(req.exchange.getRequestHeaders().getFirst("User-Agent")).contains("YZB/MINE");
        brand.read_num++;
        Template template = TEMPLATES.stream().filter(t -> t.id() == brand.tplid).findFirst().orElse(TEMPLATES.get(0));
        StringBuilder body = new StringBuilder("<div class=\"tpl-" + template.id() + "\"><p>模板：" + template.name()
                + "</p><p>" + Objects.toString(user.company, "") + "</p>");
        for (Category c : brand.categories) {
            body.append(mine ? "<h2 onclick=\"javaInterface.clickOnShowBtn('" + c.id + "')\">" : "<h2>").append(c.name)
                    .append("</h2><ul>");
            brand.articles.stream().filter(a -> a.catid == c.id && (mine || a.status == 1))
                    .sorted(Comparator.comparingInt(a -> a.sort)).forEach(a -> body.append(mine
                            ? "<li oncontextmenu=\"javaInterface.clickOnCellLongPressed('" + a.id + "," + a.status
                            + "');return false\">" : "<li>").append("<a href=\"").append(H5)
                            .append("/h5/ebrand/article?id=").append(a.id).append("\">").append(a.title)
                            .append(a.status == 1 ? "" : "（未投放）").append("</a></li>"));
            body.append("</ul>");
        }
        if (brand.point != null) {
            body.append("<p onclick=\"javaInterface.clickOnAndroid('").append(brand.point).append("')\">")
                    .append(Objects.toString(user.address, "")).append(" 导航</p>");
        }
        String tel = Objects.toString(user.telephone, "");
        body.append("<p onclick=\"javaInterface.clickOnCall('").append(tel).append("')\">").append(tel).append("</p></div>");
        return html(brand.name != null ? brand.name : Objects.toString(user.name, "微网"), body.toString());
    }
}
