package server;

import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extend tab endpoints: the article library (spreadArticles_*, a small catalogue the server owns),
 * the user's own articles and their groups (spreadArticle_*), business card, text, image and video
 * ads, picture upload (matter_uploadImage), collecting an article from its link (collect_get), and
 * the H5 pages these hand out (an article, a preview, a card, an uploaded file).
 */
public class ExtendApi {

    static final String H5 = "http://h5.app.example";
    static final String OSS = "http://oss1.app.example";
    static final int PAGE_SIZE = 10;
    /** Group 0 holds the articles saved without a group. */
    static final String DEFAULT_GROUP = "默认分组";

    static class Article {
        int id, uid, catid, musid, read, forward, admire;
        String title, description, thumb, content, date;
    }

    static class Group {
        int id, uid;
        String name;
    }

    record Category(int id, String name) {
    }

    static final List<Category> CATEGORIES = List.of(new Category(1, "营销"), new Category(2, "互联网"), new Category(3, "旅游"));
    /** The library's articles (uid 0) and the users' own. */
    static final List<Article> ARTICLES = new ArrayList<>();
    static final List<Group> GROUPS = new ArrayList<>();
    /** Ads by kind (cardad, textad, imagead, videoad); each ad holds its fields as sent, plus id and uid. */
    static final Map<String, List<Map<String, Object>>> ADS = new LinkedHashMap<>();
    static final List<String> PREVIEWS = new ArrayList<>();
    private static int nextId = 1;

    static {
        library(1, "微信营销的五个步骤", "从定位到转化，一步步做好朋友圈营销。", "<p>第一步，找准客户。</p><p>第二步，持续输出有用的内容。</p>");
        library(1, "如何写好一篇推广文章", "标题、开头和结尾决定了阅读量。", "<p>好标题让人想点开，好开头让人读下去。</p>");
        library(2, "互联网创业的三个误区", "先做产品还是先找用户？", "<p>不要闭门造车，先找到愿意付钱的用户。</p>");
        library(3, "周末去哪儿：城市周边游", "三条轻松的短途路线。", "<p>山、湖、古镇，总有一处适合你。</p>");
    }

    private static void library(int catid, String title, String description, String content) {
        Article article = new Article();
        article.id = nextId++;
        article.catid = catid;
        article.title = title;
        article.description = description;
        article.content = content;
        article.thumb = "";
        article.date = "2017-03-0" + article.id;
        ARTICLES.add(article);
    }

    static void routes() {
        Server.api("spreadArticles_category", req -> Server.ok(CATEGORIES));
        Server.api("spreadArticles_lists", ExtendApi::libraryLists);
        Server.api("spreadArticles_search", ExtendApi::librarySearch);
        Server.api("spreadArticles_show", req -> show(libraryArticle(req)));
        Server.api("spreadArticles_getContent", req -> show(libraryArticle(req)));
        Server.userApi("spreadArticles_reprint", ExtendApi::reprint);
        Server.userApi("spreadArticle_category", (req, user) -> Server.ok(groups(user)));
        Server.userApi("spreadArticle_addCategory", ExtendApi::addGroup);
        Server.userApi("spreadArticle_editCategory", ExtendApi::editGroup);
        Server.userApi("spreadArticle_deleteCategory", ExtendApi::deleteGroup);
        Server.userApi("spreadArticle_lists", ExtendApi::mineLists);
        Server.userApi("spreadArticle_one", (req, user) -> show(mine(req, user)));
        Server.userApi("spreadArticle_add", ExtendApi::saveArticle);
        Server.userApi("spreadArticle_delete", ExtendApi::deleteArticle);
        Server.userApi("preview_spreadArticle", ExtendApi::preview);
        Server.api("collect_get", ExtendApi::collect);
        for (String kind : new String[]{"cardad", "textad", "imagead", "videoad"}) {
            ADS.put(kind, new ArrayList<>());
            Server.userApi(kind + "_add", (req, user) -> saveAd(kind, req, user, null));
            Server.userApi(kind + "_edit", (req, user) -> {
                Map<String, Object> ad = ad(kind, req, user);
                return ad == null ? Server.fail("广告不存在") : saveAd(kind, req, user, ad);
            });
            Server.userApi(kind + "_lists", (req, user) -> page(ads(kind, user), req, "暂无广告"));
            Server.userApi(kind + "_delete", (req, user) ->
                    ADS.get(kind).remove(ad(kind, req, user)) ? Server.ok("删除成功", null) : Server.fail("广告不存在"));
        }
        Server.userApi("textad_html", (req, user) -> Server.ok(ads("textad", user)));
        Server.userApi("imagead_html", (req, user) -> Server.ok(ads("imagead", user)));
        Server.route("/h5/article", req -> {
            String page = articlePage(ARTICLES, req.intParam("id", 0));
            return page == null ? html("文章不存在", "", "", "") : page;
        });
        Server.route("/h5/preview", req -> {
            int id = req.intParam("id", -1);
            return id >= 0 && id < PREVIEWS.size() ? PREVIEWS.get(id) : "<html><body>预览已失效</body></html>";
        });
        Server.route("/h5/card", ExtendApi::cardPage);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** One page (param page, from 1) of the list; an empty page fails, with empty on the first. */
    static Object page(List<?> all, Server.Request req, String empty) {
        int page = Math.max(1, req.intParam("page", 1));
        int from = (page - 1) * PAGE_SIZE;
        if (from >= all.size()) {
            return Server.fail(page == 1 ? empty : "没有更多数据");
        }
        return Server.ok(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    // ---- articles ----

    static String url(Article article) {
        return H5 + "/h5/article?id=" + article.id;
    }

    static String catname(Article article) {
        if (article.uid == 0) {
            for (Category category : CATEGORIES) {
                if (category.id() == article.catid) {
                    return category.name();
                }
            }
        }
        for (Group group : GROUPS) {
            if (group.id == article.catid) {
                return group.name;
            }
        }
        return DEFAULT_GROUP;
    }

    /** An article as the lists read it (ExtendArticleListsBean, ExtendArticleDataBean, MineArticleBean). */
    static Map<String, Object> json(Article article) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", article.id);
        map.put("title", article.title);
        map.put("description", article.description);
        map.put("thumb", article.thumb);
        map.put("catid", article.catid);
        map.put("catname", catname(article));
        map.put("date", article.date);
        map.put("url", url(article));
        map.put("share_url", url(article));
        map.put("read_num", article.read);
        map.put("forward_num", article.forward);
        map.put("admire_num", article.admire);
        return map;
    }

    /** The whole article, with its content and music (detail screens and editors). */
    static Object show(Article article) {
        if (article == null) {
            return Server.fail("文章不存在");
        }
        Map<String, Object> map = json(article);
        map.put("content", article.content);
        map.put("musid", article.musid);
        map.put("music_name", BrandApi.MUSIC.stream().filter(m -> m.id() == article.musid).map(BrandApi.Music::name).findFirst().orElse(""));
        return Server.ok(map);
    }

    static Article find(int id, int uid) {
        for (Article article : ARTICLES) {
            if (article.id == id && article.uid == uid) {
                return article;
            }
        }
        return null;
    }

    static Article libraryArticle(Server.Request req) {
        return find(req.intParam("id", 0), 0);
    }

    static Article mine(Server.Request req, Server.User user) {
        return find(req.intParam("id", 0), user.id);
    }

    static List<Map<String, Object>> list(int uid, int catid, String keyword) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = ARTICLES.size() - 1; i >= 0; i--) {
            Article article = ARTICLES.get(i);
            if (article.uid == uid && (catid < 0 || article.catid == catid)
                    && (keyword == null || article.title.contains(keyword))) {
                list.add(json(article));
            }
        }
        return list;
    }

    /** catid 0 is every category. */
    static Object libraryLists(Server.Request req) {
        int catid = req.intParam("catid", 0);
        return page(list(0, catid == 0 ? -1 : catid, null), req, "该分类暂无文章");
    }

    static Object librarySearch(Server.Request req) {
        String keyword = req.param("keyword", "").trim();
        // the search screen encodes the keyword itself before the query is built, which encodes it again
        if (keyword.contains("%")) {
            keyword = URLDecoder.decode(keyword, StandardCharsets.UTF_8);
        }
        if (keyword.isEmpty()) {
            return Server.fail("请输入搜索内容");
        }
        return page(list(0, -1, keyword), req, "没有找到相关文章");
    }

    /** Without catid every article of the user; "默认分组" is group 0. */
    static Object mineLists(Server.Request req, Server.User user) {
        int catid = req.param("catid") == null ? -1 : req.intParam("catid", -1);
        return page(list(user.id, catid, null), req, "暂无文章");
    }

    static Article copy(Article from, Server.User user, int catid) {
        Article article = new Article();
        article.id = nextId++;
        article.uid = user.id;
        article.catid = catid;
        article.title = from.title;
        article.description = from.description;
        article.thumb = from.thumb;
        article.content = from.content;
        article.date = now();
        ARTICLES.add(article);
        return article;
    }

    /** Saves a library article into one of the user's groups. */
    static Object reprint(Server.Request req, Server.User user) {
        Article from = libraryArticle(req);
        if (from == null) {
            return Server.fail("文章不存在");
        }
        int catid = req.intParam("catid", 0);
        if (catid != 0 && group(catid, user) == null) {
            return Server.fail("请选择分组");
        }
        Article article = copy(from, user, catid);
        return Server.ok("采用成功", Map.of("id", article.id, "url", url(article)));
    }

    /** New (id empty) or changed article; thumb is a picture file or the address of one. */
    static Object saveArticle(Server.Request req, Server.User user) {
        String title = req.param("title", "").trim();
        if (title.isEmpty()) {
            return Server.fail("请输入文章标题");
        }
        int catid = req.intParam("catid", 0);
        if (catid != 0 && group(catid, user) == null) {
            return Server.fail("请选择分组");
        }
        Article article;
        if (req.param("id", "").isEmpty()) {
            article = new Article();
            article.id = nextId++;
            article.uid = user.id;
            ARTICLES.add(article);
        } else if ((article = mine(req, user)) == null) {
            return Server.fail("文章不存在");
        }
        article.title = title;
        article.catid = catid;
        article.description = req.param("description", "");
        article.content = req.param("content", "");
        article.musid = req.intParam("musid", 0);
        article.thumb = picture(req, "thumb");
        article.date = now();
        return Server.ok("保存成功", Map.of("id", article.id, "url", url(article)));
    }

    static Object deleteArticle(Server.Request req, Server.User user) {
        Article article = mine(req, user);
        if (article == null) {
            return Server.fail("文章不存在");
        }
        ARTICLES.remove(article);
        return Server.ok("删除成功", null);
    }

    /** The article's H5 page, or null; each view counts as a read. */
    static String articlePage(List<Article> articles, int id) {
        for (Article article : articles) {
            if (article.id == id) {
                article.read++;
                return html(article.title, article.description, article.thumb,
                        "<p>" + escape(article.date) + "</p>" + content(article.content));
            }
        }
        return null;
    }

    static String content(String content) {
        return "<div id=\"content\">" + content + "</div>";
    }

    static String html(String title, String description, String thumb, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title>"
                + "<meta name=\"description\" content=\"" + escape(description) + "\"></head><body>"
                + "<h1>" + escape(title) + "</h1>" + (thumb.isEmpty() ? "" : "<img src=\"" + escape(thumb) + "\"/>")
                + body + "</body></html>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    /** Keeps the edited article as a page and answers its address. */
    static Object preview(Server.Request req, Server.User user) {
        PREVIEWS.add(html(req.param("title", ""), "", "", content(req.param("content", ""))));
        return Server.ok("预览", H5 + "/h5/preview?id=" + (PREVIEWS.size() - 1));
    }

    // ---- groups of the user's articles ----

    static Group group(int id, Server.User user) {
        for (Group group : GROUPS) {
            if (group.id == id && group.uid == user.id) {
                return group;
            }
        }
        return null;
    }

    static List<Map<String, Object>> groups(Server.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(Map.of("id", 0, "name", DEFAULT_GROUP));
        for (Group group : GROUPS) {
            if (group.uid == user.id) {
                list.add(Map.of("id", group.id, "name", group.name));
            }
        }
        return list;
    }

    /** Null when the name may be used, else why not. */
    static String checkName(String name, Server.User user) {
        if (name.isEmpty()) {
            return "请输入分组名称";
        }
        for (Map<String, Object> group : groups(user)) {
            if (group.get("name").equals(name)) {
                return "该分组已存在";
            }
        }
        return null;
    }

    static Object addGroup(Server.Request req, Server.User user) {
        String name = req.param("name", "").trim();
        String error = checkName(name, user);
        if (error != null) {
            return Server.fail(error);
        }
        Group group = new Group();
        group.id = nextId++;
        group.uid = user.id;
        group.name = name;
        GROUPS.add(group);
        return Server.ok("添加成功", Map.of("id", group.id, "name", name));
    }

    static Object editGroup(Server.Request req, Server.User user) {
        Group group = group(req.intParam("id", 0), user);
        if (group == null) {
            return Server.fail(DEFAULT_GROUP + "不能修改");
        }
        String name = req.param("name", "").trim();
        String error = checkName(name, user);
        if (error != null) {
            return Server.fail(error);
        }
        group.name = name;
        return Server.ok("修改成功", null);
    }

    /** The group's articles go back to the default group. */
    static Object deleteGroup(Server.Request req, Server.User user) {
        Group group = group(req.intParam("id", 0), user);
        if (group == null) {
            return Server.fail(DEFAULT_GROUP + "不能删除");
        }
        GROUPS.remove(group);
        for (Article article : ARTICLES) {
            if (article.uid == user.id && article.catid == group.id) {
                article.catid = 0;
            }
        }
        return Server.ok("删除成功", null);
    }

    // ---- pictures ----

    /** Keeps an uploaded file and serves it at the address answered. */
    static String keep(Server.Upload upload) {
        return MineApi.keep(upload);
    }

    /** The picture sent under name: a new file is kept, else the address sent is kept as is. */
    static String picture(Server.Request req, String name) {
        Server.Upload upload = req.file(name);
        return upload != null ? keep(upload) : req.param(name, "");
    }

    /** Every file sent, each answered under its own field name (imges, iamges0, iamges1, ...). */
    // ---- collecting an article from its link ----

    static String first(String regex, String text) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text);
        return m.find() ? m.group(1).trim() : "";
    }

    /** The page at url: this server's own article pages directly, others fetched. */
    static String fetch(String url) throws Exception {
        URI uri = URI.create(url);
        String own = MineApi.ownPage(uri) != null ? MineApi.ownPage(uri) : BrandApi.ownPage(url);
        if (own != null) {
            return own;
        }
        if (uri.getHost() != null && uri.getHost().endsWith("app.example") && "/h5/article".equals(uri.getPath())) {
            String id = first("(?:^|&)id=(\\d+)", uri.getQuery() == null ? "" : uri.getQuery());
            return id.isEmpty() ? null : articlePage(ARTICLES, Integer.parseInt(id));
        }
        HttpResponse<String> response = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build()
                .send(HttpRequest.newBuilder(uri).timeout(Duration.ofSeconds(10)).build(), HttpResponse.BodyHandlers.ofString());
        return response.statusCode() == 200 ? response.body() : null;
    }

    /** Title, description, thumb and the content (data) of the page at the link sent. */
    static Object collect(Server.Request req) {
        String url = req.param("url", "").trim();
        if (!url.matches("https?://\\S+")) {
            return Server.fail("请输入正确的文章链接");
        }
        String html;
        try {
            html = fetch(url);
        } catch (Exception e) {
            html = null;
        }
        if (html == null) {
            return Server.fail("文章采集失败，请检查链接");
        }
        String content = first("<div id=\"content\">(.*)</div>\\s*</body>", html);
        Map<String, Object> answer = Server.answer(1, "采集成功", content.isEmpty() ? first("<body[^>]*>(.*)</body>", html) : content);
        answer.put("title", unescape(first("<title>(.*?)</title>", html)));
        answer.put("description", unescape(first("<meta name=\"description\" content=\"(.*?)\"", html)));
        answer.put("thumb", unescape(first("<img[^>]*src=\"(.*?)\"", html)));
        return answer;
    }

    // ---- ads ----

    static final Map<String, String[]> AD_FIELDS = Map.of(
            "cardad", new String[]{"card", "name", "phone", "company", "address", "autograph", "ebrand_url"},
            "textad", new String[]{"content", "url"},
            "imagead", new String[]{"name", "url"},
            "videoad", new String[]{"name", "url"});

    static List<Map<String, Object>> ads(String kind, Server.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> ad : ADS.get(kind)) {
            if (ad.get("uid").equals(user.id)) {
                list.add(0, ad);
            }
        }
        return list;
    }

    static Map<String, Object> ad(String kind, Server.Request req, Server.User user) {
        for (Map<String, Object> ad : ads(kind, user)) {
            if (ad.get("id").equals(req.intParam("id", 0))) {
                return ad;
            }
        }
        return null;
    }

    /** Null when the fields may be kept, else what is missing. */
    static String checkAd(String kind, Map<String, Object> ad) {
        if (kind.equals("cardad")) {
            if (ad.get("name").equals("")) {
                return "请输入名字";
            }
            return ad.get("phone").toString().matches("1[3-9]\\d{9}") ? null : "请输入正确的手机号码";
        }
        if (ad.get(kind.equals("textad") ? "content" : "name").equals("")) {
            return kind.equals("textad") ? "请输入内容" : "请输入广告名称";
        }
        if (!ad.get("url").toString().matches("[a-zA-Z]+://\\S+")) {
            return "请输入正确的链接地址";
        }
        String picture = kind.equals("imagead") ? "image" : "thumb";
        return kind.equals("textad") || !ad.get(picture).equals("") ? null : "请上传图片";
    }

    /** A new ad (old null) or the changed old one, with the HTML that inserts it into an article. */
    static Object saveAd(String kind, Server.Request req, Server.User user, Map<String, Object> old) {
        Map<String, Object> ad = new LinkedHashMap<>();
        for (String field : AD_FIELDS.get(kind)) {
            ad.put(field, req.param(field, "").trim());
        }
        if (kind.equals("imagead") || kind.equals("videoad")) {
            String picture = kind.equals("imagead") ? "image" : "thumb";
            ad.put(picture, req.file(picture) == null ? req.param(picture, "") : "file");
        }
        String error = checkAd(kind, ad);
        if (error != null) {
            return Server.fail(error);
        }
        if (ad.containsKey("image")) {
            ad.put("image", picture(req, "image"));
        }
        if (ad.containsKey("thumb")) {
            ad.put("thumb", picture(req, "thumb"));
        }
        int id = old == null ? nextId++ : (Integer) old.get("id");
        ad.put("id", id);
        ad.put("uid", user.id);
        switch (kind) {
            case "cardad" -> {
                ad.put("url", H5 + "/h5/card?id=" + id);
                ad.put("qrcode", ad.get("url"));
                ad.put("avatar", user.avatar == null ? "" : user.avatar);
                ad.put("html", "<p><a href=\"" + ad.get("url") + "\">" + escape(ad.get("name") + " " + ad.get("phone"))
                        + "</a></p>");
            }
            case "textad" -> ad.put("html", "<p><a href=\"" + escape(ad.get("url").toString()) + "\">"
                    + escape(ad.get("content").toString()) + "</a></p>");
            default -> ad.put("html", "<p><a href=\"" + escape(ad.get("url").toString()) + "\"><img src=\""
                    + escape(ad.get(kind.equals("imagead") ? "image" : "thumb").toString()) + "\" alt=\""
                    + escape(ad.get("name").toString()) + "\"/></a></p>");
        }
        if (old == null) {
            ADS.get(kind).add(ad);
        } else {
            old.clear();
            old.putAll(ad);
        }
        return Server.ok(old == null ? "添加成功" : "修改成功", Map.of("id", id));
    }

    /** The business card's H5 page. */
    static Object cardPage(Server.Request req) {
        for (Map<String, Object> card : ADS.get("cardad")) {
            if (card.get("id").equals(req.intParam("id", 0))) {
                StringBuilder body = new StringBuilder();
                for (String field : new String[]{"phone", "company", "address", "autograph"}) {
                    body.append("<p>").append(escape(card.get(field).toString())).append("</p>");
                }
                return html(card.get("name").toString(), card.get("card").toString(), card.get("avatar").toString(), body.toString());
            }
        }
        return html("名片不存在", "", "", "");
    }
}
