/*
 * Routes of the guide server stand-in. Seed data: stubs/server/data (app.json, news.json,
 * site.json, nav.json, cards_2.0.sql) and src/main/assets/cards.sqlite; all state in memory.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class GuideData {

    static final Charset GBK = Charset.forName("GBK");
    private static final Gson GSON = new Gson();
    private static final Pattern NEWS = Pattern.compile("/news/([a-z]+)_(\\d+)\\.json");
    private static final Pattern ARTICLE = Pattern.compile("/article/(\\d+)\\.html");
    private static final int NEWS_PAGE = 10;
    private static final int COMMENT_PAGE = 15;

    private final File dir;
    private final JsonObject app;
    private final JsonObject site;
    private final List<JsonObject> articles = new ArrayList<>();
    private final JsonArray hotwords;
    private final JsonArray articleAdv;

    /** user_id → (article url → {title,url,date}) */
    private final Map<String, Map<String, JsonObject>> favorites = new HashMap<>();
    /** article comments: {tweet_id, referrer_id, user_id, content, time, reply_to} */
    private final List<JsonObject> articleComments = new ArrayList<>();
    /** user_id → [time ms, last text] of the user's last article comment */
    private final Map<String, Object[]> lastPost = new HashMap<>();
    private final JsonObject debateSource;
    private final JsonArray systemlist;
    /** debate comments: {tweet_id, type, user_id, content, time, replies: [{reply_id, user_id, content, time}]} */
    private final List<JsonObject> debate = new ArrayList<>();
    private final List<JsonObject> petsShow = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    final List<Map<String, String>> questions = new ArrayList<>();
    final List<Map<String, String>> bugs = new ArrayList<>();
    private int nextId = 1;

    private GuideData(File dir) throws IOException {
        this.dir = dir;
        app = read("app.json");
        site = read("site.json");
        JsonObject news = read("news.json");
        for (JsonElement a : news.getAsJsonArray("articles")) {
            articles.add(a.getAsJsonObject());
        }
        hotwords = news.getAsJsonArray("hotwords");
        articleAdv = news.getAsJsonArray("article_adv");
        for (JsonElement e : site.getAsJsonArray("article_comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("tweet_id", String.valueOf(nextId++));
            o.addProperty("referrer_id", articleUrl("http://guide.example", c.get("article").getAsInt()));
            o.addProperty("user_id", c.get("user_id").getAsString());
            o.addProperty("content", c.get("content").getAsString());
            o.addProperty("time", c.get("time").getAsLong());
            o.addProperty("reply_to", "");
            articleComments.add(o);
        }
        JsonObject d = site.getAsJsonObject("debate");
        debateSource = d.getAsJsonObject("source");
        systemlist = d.getAsJsonArray("systemlist");
        for (JsonElement e : d.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("tweet_id", String.valueOf(nextId++));
            c.add("replies", new JsonArray());
            debate.add(c);
        }
        for (JsonElement e : d.getAsJsonArray("replies")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject reply = new JsonObject();
            reply.addProperty("reply_id", String.valueOf(nextId++));
            reply.addProperty("user_id", r.get("user_id").getAsString());
            reply.addProperty("content", r.get("content").getAsString());
            reply.addProperty("time", debate.get(r.get("comment").getAsInt() - 1).get("time").getAsLong() + 60);
            debate.get(r.get("comment").getAsInt() - 1).getAsJsonArray("replies").add(reply);
        }
        for (JsonElement e : site.getAsJsonArray("pets_show")) {
            petsShow.add(e.getAsJsonObject());
        }
    }

    static GuideData register(GuideServer s) {
        GuideData g;
        try {
            g = new GuideData(GuideServer.dataDir());
        } catch (IOException e) {
            throw new IllegalStateException("seed data not found under " + GuideServer.dataDir(), e);
        }
        s.on("/api/version", g::version);
        s.on("/api/navUpdate", g::navUpdate);
        s.on("/api/update", g::update);
        s.on("/api/notelist", g::notelist);
        s.on("/api/article_adv", c -> c.send(articleAdvJson(g, c)));
        s.on("/api/articleHotwords", g::hotwords);
        s.on("/api/articleSearch", g::search);
        s.on("/api/favorite", g::favorite);
        s.on("/api/favorite_del", g::favoriteDel);
        s.on("/api/favorite_done", g::favoriteDone);
        s.on("/api/favorite_list", g::favoriteList);
        s.on("/client/comment", g::articleComments);
        s.on("/client/comment/add", c -> g.articleCommentAdd(c, false));
        s.on("/client/comment/reply", c -> g.articleCommentAdd(c, true));
        s.on("/comment/latest", g::debateLatest);
        s.on("/comment/vote", g::vote);
        s.on("/comment/vote2", g::vote2);
        s.on("/comment/add", g::debateAdd);
        s.on("/comment/reply", g::debateReply);
        s.on("/comment/replylist", g::debateReplylist);
        s.on("/api/pets_show", g::petsShow);
        s.on("/api/add_pets_show", g::addPetsShow);
        s.on("/api/get_schools", g::schools);
        s.on("/api/get_school_recommend", g::recommend);
        s.on("/api/add_answer", g::addAnswer);
        s.on("/api/bug", g::bug);
        s.on("/api/getadv/1", c -> c.send(GSON.toJson(g.site.getAsJsonArray("apps"))));
        s.otherwise(g::files);
        return g;
    }

    // ---------------------------------------------------------------- updates

    /** publishes another app release: the version /api/version offers, and the versions below which it is forced. */
    synchronized void setAppVersion(String version, String forceBelow) {
        app.addProperty("version", version);
        app.addProperty("force_below", forceBelow);
    }

    private synchronized void version(GuideServer.Call c) throws IOException {
        String sent = c.param("version", "0");
        String current = app.get("version").getAsString();
        boolean need = compareVersions(sent, current) < 0;
        JsonObject o = new JsonObject();
        o.addProperty("needupdate", need ? 1 : 0);
        o.addProperty("force", need && compareVersions(sent, app.get("force_below").getAsString()) < 0 ? 1 : 0);
        o.addProperty("version", current);
        o.addProperty("value", c.base() + app.get("apk").getAsString());
        o.addProperty("changelog", app.get("changelog").getAsString());
        o.addProperty("qq", app.get("qq").getAsString());
        o.addProperty("libao", app.get("libao").getAsInt());
        o.addProperty("qqlink", app.get("qqlink").getAsString());
        c.send(o.toString());
    }

    /** compares dotted version texts part by part as numbers ("1.10" > "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private void navUpdate(GuideServer.Call c) throws IOException {
        int sent = c.intParam("nav_version", 0);
        int current = app.get("nav_version").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("tab_needupdate", 0);
        o.addProperty("tab_version", 0);
        o.addProperty("tab_jsonurl", "");
        o.addProperty("nav_needupdate", sent < current ? 1 : 0);
        o.addProperty("nav_version", current);
        o.addProperty("nav_jsonurl", c.base() + app.get("nav_file").getAsString());
        c.send(o.toString());
    }

    /** the first database release newer than the sent version: type 1 = SQL script, type 2 = whole file. */
    private void update(GuideServer.Call c) throws IOException {
        float sent;
        try {
            sent = Float.parseFloat(c.param("version", "0"));
        } catch (NumberFormatException e) {
            sent = 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("needupdate", 0);
        o.addProperty("version", sent);
        o.addProperty("type", 0);
        o.addProperty("file", "");
        for (JsonElement e : app.getAsJsonArray("db_releases")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("version").getAsFloat() > sent) {
                o.addProperty("needupdate", 1);
                o.addProperty("version", r.get("version").getAsFloat());
                o.addProperty("type", r.get("type").getAsInt());
                o.addProperty("file", c.base() + r.get("file").getAsString());
                break;
            }
        }
        c.send(o.toString());
    }

    // ---------------------------------------------------------------- main screen

    /** the notices whose s_time..e_time holds today, by kind; one without url carries its HTML content. */
    private void notelist(GuideServer.Call c) throws IOException {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject o = new JsonObject();
        for (String kind : new String[] {"ggnotes", "notes", "sysnotes", "lbnotes"}) {
            o.add(kind, new JsonArray());
        }
        for (JsonElement e : site.getAsJsonArray("notes")) {
            JsonObject n = e.getAsJsonObject();
            if (today.compareTo(n.get("s_time").getAsString()) < 0 || today.compareTo(n.get("e_time").getAsString()) > 0) {
                continue;
            }
            JsonObject item = n.deepCopy();
            item.remove("kind");
            if (!item.has("content")) {
                item.addProperty("content", "");
            }
            o.getAsJsonArray(n.get("kind").getAsString()).add(item);
        }
        o.add("imgs", site.getAsJsonArray("imgs"));
        c.send(o.toString());
    }

    // ---------------------------------------------------------------- news

    static String articleUrl(String base, int id) {
        return base + "/article/" + id + ".html";
    }

    private JsonObject articleItem(GuideServer.Call c, JsonObject a) {
        JsonObject item = new JsonObject();
        item.addProperty("title", a.get("title").getAsString());
        item.addProperty("date", a.get("date").getAsString());
        item.addProperty("tag", a.get("tag").getAsString());
        // Listed links name the reserved example host instead of c.base(), so they do not reach
        // this server; articleOf and sameArticle still match them because they compare the path
        // alone.
        item.addProperty("url", articleUrl("http://guide.example", a.get("id").getAsInt()));
        return item;
    }

    /** the article a URL names (by its /article/N.html path), or null. */
    private JsonObject articleOf(String url) {
        Matcher m = ARTICLE.matcher(url == null ? "" : pathOf(url));
        if (m.matches()) {
            int id = Integer.parseInt(m.group(1));
            for (JsonObject a : articles) {
                if (a.get("id").getAsInt() == id) {
                    return a;
                }
            }
        }
        return null;
    }

    /** a column's list from offset start, newest first, as GBK JSON. */
    private void column(GuideServer.Call c, String column, int start) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles) {
            if (a.get("column").getAsString().equals(column)) {
                list.add(a);
            }
        }
        list.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        if (list.isEmpty()) {
            c.send(404, "text/plain", new byte[0]);
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", String.valueOf(list.size()));
        JsonArray result = new JsonArray();
        for (int i = start; i < Math.min(list.size(), start + NEWS_PAGE); i++) {
            result.add(articleItem(c, list.get(i)));
        }
        o.add("result", result);
        c.send(o.toString(), GBK);
    }

    private static String articleAdvJson(GuideData g, GuideServer.Call c) {
        return GSON.toJson(g.articleAdv);
    }

    private void hotwords(GuideServer.Call c) throws IOException {
        JsonObject o = new JsonObject();
        o.add("words", hotwords);
        c.send(o.toString());
    }

    /** titles containing every space-separated keyword, 10 a page from page 1. */
    private void search(GuideServer.Call c) throws IOException {
        String[] words = c.param("keywords", "").trim().split("\\s+");
        int page = Math.max(1, c.intParam("page", 1));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : articles) {
            boolean all = true;
            for (String w : words) {
                all &= a.get("title").getAsString().contains(w);
            }
            if (all) {
                hits.add(a);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", String.valueOf(hits.size()));
        o.addProperty("end", page * NEWS_PAGE >= hits.size() ? "1" : "0");
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * NEWS_PAGE; i < Math.min(hits.size(), page * NEWS_PAGE); i++) {
            result.add(articleItem(c, hits.get(i)));
        }
        o.add("result", result);
        c.send(o.toString());
    }

    // ---------------------------------------------------------------- favourites

    private static String code(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o.toString();
    }

    /** 10000 without a user, 10002 for a URL that is not an article, else 0. */
    private synchronized void favorite(GuideServer.Call c) throws IOException {
        String user = c.param("user_id", "");
        JsonObject a = articleOf(c.param("url"));
        if (user.isEmpty()) {
            c.send(code(10000));
        } else if (a == null) {
            c.send(code(10002));
        } else {
            JsonObject item = new JsonObject();
            item.addProperty("title", a.get("title").getAsString());
            item.addProperty("url", c.param("url"));
            item.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            favorites.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(pathOf(c.param("url")), item);
            c.send(code(0));
        }
    }

    /** 0 when removed, 1 when it was not collected. */
    private synchronized void favoriteDel(GuideServer.Call c) throws IOException {
        Map<String, JsonObject> mine = favorites.get(c.param("user_id", ""));
        c.send(code(mine != null && mine.remove(pathOf(c.param("url", ""))) != null ? 0 : 1));
    }

    /** 1 = collected, 0 = not yet. */
    private synchronized void favoriteDone(GuideServer.Call c) throws IOException {
        Map<String, JsonObject> mine = favorites.get(c.param("user_id", ""));
        c.send(code(mine != null && mine.containsKey(pathOf(c.param("url", ""))) ? 1 : 0));
    }

    /** the user's favourites, newest first, 15 a page. */
    private synchronized void favoriteList(GuideServer.Call c) throws IOException {
        List<JsonObject> mine = new ArrayList<>(favorites.getOrDefault(c.param("user_id", ""), new HashMap<>()).values());
        java.util.Collections.reverse(mine);
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * COMMENT_PAGE; i < Math.min(mine.size(), page * COMMENT_PAGE); i++) {
            result.add(mine.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("result", result);
        c.send(o.toString());
    }

    // ---------------------------------------------------------------- article comments

    private JsonObject user(String userId) {
        JsonObject u = site.getAsJsonObject("users").getAsJsonObject(userId);
        JsonObject o = new JsonObject();
        o.addProperty("nickname", u != null ? u.get("nickname").getAsString() : "少侠" + userId);
        o.addProperty("icon", u != null ? u.get("icon").getAsString() : "");
        return o;
    }

    private JsonObject articleCommentItem(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("tweet_id", c.get("tweet_id").getAsString());
        o.addProperty("reply_id", c.get("reply_to").getAsString());
        o.addProperty("content", c.get("content").getAsString());
        o.addProperty("create_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.get("time").getAsLong() * 1000)));
        o.add("user", user(c.get("user_id").getAsString()));
        JsonElement reply = JsonNull.INSTANCE;
        for (JsonObject other : articleComments) {
            if (other.get("tweet_id").getAsString().equals(c.get("reply_to").getAsString())) {
                JsonObject r = new JsonObject();
                r.addProperty("nickname", user(other.get("user_id").getAsString()).get("nickname").getAsString());
                reply = r;
            }
        }
        o.add("reply", reply);
        return o;
    }

    /** an article's comments (referrer_id = its URL), newest first, 15 a page. */
    private synchronized void articleComments(GuideServer.Call c) throws IOException {
        String ref = c.param("referrer_id", "");
        List<JsonObject> mine = new ArrayList<>();
        for (int i = articleComments.size() - 1; i >= 0; i--) {
            if (sameArticle(articleComments.get(i).get("referrer_id").getAsString(), ref)) {
                mine.add(articleComments.get(i));
            }
        }
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * COMMENT_PAGE; i < Math.min(mine.size(), page * COMMENT_PAGE); i++) {
            list.add(articleCommentItem(mine.get(i)));
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("record_count", String.valueOf(mine.size()));
        pager.addProperty("page_count", (mine.size() + COMMENT_PAGE - 1) / COMMENT_PAGE);
        pager.addProperty("page", String.valueOf(page));
        JsonObject data = new JsonObject();
        data.add("pager", pager);
        data.add("list", list);
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.add("data", data);
        c.send(o.toString());
    }

    /** the same URL, whatever host it names. */
    private static boolean sameArticle(String a, String b) {
        return pathOf(a).equals(pathOf(b));
    }

    /** a URL less its scheme and host. */
    static String pathOf(String url) {
        return url.replaceFirst("^[a-z]+://[^/]*", "");
    }

    /** stores a comment (or a reply to tweet_id): 10000 without user, 207 within 5 s of the user's last, 206 same text. */
    private synchronized void articleCommentAdd(GuideServer.Call c, boolean reply) throws IOException {
        String user = c.param("user_id", "");
        String content = c.param("content", "");
        long now = System.currentTimeMillis();
        Object[] last = lastPost.get(user);
        String error = null;
        if (user.isEmpty() || "null".equals(user)) {
            error = "10000";
        } else if (last != null && content.equals(last[1])) {
            error = "206";
        } else if (last != null && now - (Long) last[0] < 5000) {
            error = "207";
        } else if (content.trim().isEmpty()) {
            error = "10001";
        }
        if (error != null) {
            JsonObject o = new JsonObject();
            o.addProperty("result", false);
            o.addProperty("code", error);
            o.addProperty("message", error.equals("207") ? "请勿频繁评论" : error.equals("206") ? "请勿重复评论"
                    : error.equals("10000") ? "需要登录" : "评论内容不能为空");
            c.send(o.toString());
            return;
        }
        lastPost.put(user, new Object[] {now, content});
        JsonObject stored = new JsonObject();
        stored.addProperty("tweet_id", String.valueOf(nextId++));
        stored.addProperty("referrer_id", c.param("referrer_id", ""));
        stored.addProperty("user_id", user);
        stored.addProperty("content", content);
        stored.addProperty("time", now / 1000);
        stored.addProperty("reply_to", reply ? c.param("tweet_id", "") : "");
        articleComments.add(stored);
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.add("data", articleCommentItem(stored));
        c.send(o.toString());
    }

    // ---------------------------------------------------------------- debate

    private JsonObject debateItem(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("tweet_id", d.get("tweet_id").getAsString());
        o.addProperty("referrer_id", debateSource.get("source_id").getAsString());
        o.addProperty("type", d.get("type").getAsString());
        o.addProperty("content", d.get("content").getAsString());
        o.addProperty("create_time", String.valueOf(d.get("time").getAsLong()));
        JsonArray replies = d.getAsJsonArray("replies");
        o.addProperty("replies", String.valueOf(replies.size()));
        o.addProperty("reply_id", "");
        JsonObject u = new JsonObject();
        u.addProperty("nickname", user(d.get("user_id").getAsString()).get("nickname").getAsString());
        o.add("user", u);
        if (replies.size() == 0) {
            JsonArray none = new JsonArray();
            none.add("");
            o.add("reply", none);
        } else {
            JsonObject r = replies.get(replies.size() - 1).getAsJsonObject();
            JsonObject last = new JsonObject();
            last.addProperty("reply_id", r.get("reply_id").getAsString());
            last.addProperty("content", r.get("content").getAsString());
            last.addProperty("create_time", String.valueOf(r.get("time").getAsLong()));
            last.addProperty("nickname", user(r.get("user_id").getAsString()).get("nickname").getAsString());
            o.add("reply", last);
        }
        return o;
    }

    /** the topic with its counts, the system views and the comments, newest first, 15 a page. */
    private synchronized void debateLatest(GuideServer.Call c) throws IOException {
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = debate.size() - 1 - (page - 1) * COMMENT_PAGE; i >= Math.max(0, debate.size() - page * COMMENT_PAGE); i--) {
            list.add(debateItem(debate.get(i)));
        }
        JsonObject source = new JsonObject();
        for (String k : new String[] {"source_id", "title", "banner", "support", "oppose"}) {
            source.addProperty(k, debateSource.get(k).getAsString());
        }
        JsonArray systems = new JsonArray();
        for (JsonElement e : systemlist) {
            JsonObject s = new JsonObject();
            for (String k : new String[] {"id", "title", "total", "type"}) {
                s.addProperty(k, e.getAsJsonObject().get(k).getAsString());
            }
            systems.add(s);
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("page_count", (debate.size() + COMMENT_PAGE - 1) / COMMENT_PAGE);
        pager.addProperty("page", String.valueOf(page));
        JsonObject data = new JsonObject();
        data.add("source", source);
        data.add("systemlist", systems);
        data.add("list", list);
        data.add("pager", pager);
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.add("data", data);
        c.send(o.toString());
    }

    private static String result(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("result", ok);
        return o.toString();
    }

    /** type 1 raises the topic's support, 2 its oppose count. */
    private synchronized void vote(GuideServer.Call c) throws IOException {
        String type = c.param("type", "");
        boolean ok = c.param("id", "").equals(debateSource.get("source_id").getAsString())
                && (type.equals("1") || type.equals("2"));
        if (ok) {
            String key = type.equals("1") ? "support" : "oppose";
            debateSource.addProperty(key, debateSource.get(key).getAsInt() + 1);
        }
        c.send(result(ok));
    }

    /** raises the total of the system view with that id. */
    private synchronized void vote2(GuideServer.Call c) throws IOException {
        boolean ok = false;
        for (JsonElement e : systemlist) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("id").getAsString().equals(c.param("id", ""))) {
                s.addProperty("total", s.get("total").getAsInt() + 1);
                ok = true;
            }
        }
        c.send(result(ok));
    }

    private synchronized void debateAdd(GuideServer.Call c) throws IOException {
        String user = c.param("user_id", "");
        String content = c.param("content", "");
        String type = c.param("type", "");
        if (user.isEmpty() || content.trim().isEmpty() || !(type.equals("1") || type.equals("2"))) {
            c.send(result(false));
            return;
        }
        JsonObject d = new JsonObject();
        d.addProperty("tweet_id", String.valueOf(nextId++));
        d.addProperty("type", type);
        d.addProperty("user_id", user);
        d.addProperty("content", content);
        d.addProperty("time", System.currentTimeMillis() / 1000);
        d.add("replies", new JsonArray());
        debate.add(d);
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.add("data", debateItem(d));
        c.send(o.toString());
    }

    private JsonObject debateComment(String tweetId) {
        for (JsonObject d : debate) {
            if (d.get("tweet_id").getAsString().equals(tweetId)) {
                return d;
            }
        }
        return null;
    }

    /** stores a reply to tweet_id; answers with the reply after a "div>" marker the app cuts at. */
    private synchronized void debateReply(GuideServer.Call c) throws IOException {
        JsonObject d = debateComment(c.param("tweet_id", ""));
        String user = c.param("user_id", "");
        String content = c.param("content", "");
        if (d == null || user.isEmpty() || content.trim().isEmpty()) {
            c.send(result(false));
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("reply_id", String.valueOf(nextId++));
        r.addProperty("user_id", user);
        r.addProperty("content", content);
        r.addProperty("time", System.currentTimeMillis() / 1000);
        d.getAsJsonArray("replies").add(r);
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.add("data", replyItem(r));
        c.send("<div class=\"reply\">" + escape(user(user).get("nickname").getAsString()) + ": " + escape(content) + "</div>" + o);
    }

    private JsonObject replyItem(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("content", r.get("content").getAsString());
        o.addProperty("create_time", String.valueOf(r.get("time").getAsLong()));
        o.addProperty("reply_id", r.get("reply_id").getAsString());
        JsonObject u = new JsonObject();
        u.addProperty("nickname", user(r.get("user_id").getAsString()).get("nickname").getAsString());
        o.add("user", u);
        JsonArray none = new JsonArray();
        none.add("");
        o.add("reply", none);
        return o;
    }

    /** a comment's replies, newest first, 15 a page. */
    private synchronized void debateReplylist(GuideServer.Call c) throws IOException {
        JsonObject d = debateComment(c.param("tweet_id", ""));
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray list = new JsonArray();
        JsonArray replies = d == null ? new JsonArray() : d.getAsJsonArray("replies");
        for (int i = replies.size() - 1 - (page - 1) * COMMENT_PAGE; i >= Math.max(0, replies.size() - page * COMMENT_PAGE); i--) {
            list.add(replyItem(replies.get(i).getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject o = new JsonObject();
        o.addProperty("result", d != null);
        o.add("data", data);
        c.send(o.toString());
    }

    // ---------------------------------------------------------------- pets

    /** a type's shows, newest first, 10 from start; {"code":1} when there is none there. */
    private synchronized void petsShow(GuideServer.Call c) throws IOException {
        String type = c.param("type", "");
        int start = Math.max(0, c.intParam("start", 0));
        List<JsonObject> mine = new ArrayList<>();
        for (int i = petsShow.size() - 1; i >= 0; i--) {
            if (petsShow.get(i).get("type").getAsString().equals(type)) {
                mine.add(petsShow.get(i));
            }
        }
        if (start >= mine.size()) {
            c.send("{\"code\":1}");
            return;
        }
        JsonArray result = new JsonArray();
        for (int i = start; i < Math.min(mine.size(), start + NEWS_PAGE); i++) {
            JsonObject p = mine.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("game_user", p.get("game_user").getAsString());
            item.addProperty("game_server", p.get("game_server").getAsString());
            item.addProperty("screenshot", c.base() + p.get("screenshot").getAsString());
            item.addProperty("comment", p.get("comment").getAsString());
            result.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.add("result", result);
        o.addProperty("next_start", String.valueOf(start + NEWS_PAGE));
        o.addProperty("end", start + NEWS_PAGE >= mine.size() ? "1" : "0");
        c.send(o.toString());
    }

    /** the type a pet name belongs to (site.json pet_types), else the default type. */
    private String petType(String petName) {
        JsonObject types = site.getAsJsonObject("pet_types");
        for (Map.Entry<String, JsonElement> e : types.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement n : e.getValue().getAsJsonArray()) {
                    if (n.getAsString().equals(petName.trim())) {
                        return e.getKey();
                    }
                }
            }
        }
        return types.get("default").getAsString();
    }

    /** stores a show with its first picture (multipart Fieldata), listed by pets_show under the pet's type. */
    private synchronized void addPetsShow(GuideServer.Call c) throws IOException {
        GuideServer.Part picture = null;
        for (GuideServer.Part p : c.files) {
            if (p.name.startsWith("Fieldata") && picture == null) {
                picture = p;
            }
        }
        JsonObject o = new JsonObject();
        if (picture == null || c.param("game_user", "").trim().isEmpty() || c.param("pet_name", "").trim().isEmpty()) {
            o.addProperty("code", "1");
            o.addProperty("msg", "请填写区服、宝宝名字并选择图片");
            c.send(o.toString());
            return;
        }
        int id = nextId++;
        String path = "/uploads/pets/" + id + ".png";
        uploads.put(path, picture.data);
        JsonObject show = new JsonObject();
        show.addProperty("type", petType(c.param("pet_name")));
        show.addProperty("game_user", c.param("game_user"));
        show.addProperty("game_server", c.param("game_user"));
        show.addProperty("pet_name", c.param("pet_name"));
        show.addProperty("screenshot", path);
        show.addProperty("comment", c.param("comment", c.param("pet_name")));
        petsShow.add(show);
        o.addProperty("code", "0");
        o.addProperty("msg", "提交成功");
        o.addProperty("id", String.valueOf(id));
        c.send(o.toString());
    }

    // ---------------------------------------------------------------- six factions

    private JsonObject six() {
        return site.getAsJsonObject("sixfaction");
    }

    private void schools(GuideServer.Call c) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement e : six().getAsJsonArray("schools")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("school_name", s.get("school_name").getAsString());
            // The icon names the reserved example host rather than this server, so it does not
            // load. The url beside it uses c.base().
            item.addProperty("school_icon", "http://img.example/school/" + s.get("key").getAsString() + ".png");
            item.addProperty("url", c.base() + "/school/" + s.get("key").getAsString() + ".html");
            result.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.add("result", result);
        c.send(o.toString());
    }

    private static JsonObject answer(String id, String text) {
        JsonObject a = new JsonObject();
        a.addProperty("answer", text);
        a.addProperty("answer_id", id);
        return a;
    }

    /** no answer_id → the first question; a step-1 answer → the occupation question; a step-2 answer → its school. */
    private void recommend(GuideServer.Call c) throws IOException {
        String id = c.param("answer_id", "");
        JsonObject six = six();
        JsonObject occupations = six.getAsJsonObject("occupations");
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        JsonArray answers = new JsonArray();
        if (id.isEmpty()) {
            o.addProperty("question", six.get("question").getAsString());
            for (JsonElement e : six.getAsJsonArray("answers")) {
                JsonObject a = e.getAsJsonObject();
                answers.add(answer(a.get("answer_id").getAsString(), a.get("answer").getAsString()));
            }
        } else if (occupations.has(id)) {
            String school = occupations.getAsJsonArray(id).get(1).getAsString();
            for (JsonElement e : six.getAsJsonArray("schools")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("school_name").getAsString().equals(school)) {
                    String key = s.get("key").getAsString();
                    JsonObject r = new JsonObject();
                    r.addProperty("school_name", school);
                    r.addProperty("illustrate", s.get("illustrate").getAsString());
                    r.addProperty("icon", "http://img.example/school/" + key + ".png");
                    r.addProperty("character_icon1", "http://img.example/school/" + key + "_m.png");
                    r.addProperty("character_icon2", "http://img.example/school/" + key + "_f.png");
                    r.addProperty("url", c.base() + "/school/" + key + ".html");
                    o.add("result", r);
                }
            }
        } else {
            for (JsonElement e : six.getAsJsonArray("answers")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("answer_id").getAsString().equals(id)) {
                    o.addProperty("question", six.get("occupation").getAsString());
                    for (JsonElement next : a.getAsJsonArray("next")) {
                        answers.add(answer(next.getAsString(), occupations.getAsJsonArray(next.getAsString()).get(0).getAsString()));
                    }
                }
            }
            if (!o.has("question")) {
                o.addProperty("code", 1);
                o.addProperty("msg", "没有这个选项");
            }
        }
        o.add("answer", answers);
        c.send(o.toString());
    }

    // ---------------------------------------------------------------- questions, feedback

    /** stores a question (content, pictures Fieldata1..N kept by name). */
    private synchronized void addAnswer(GuideServer.Call c) throws IOException {
        JsonObject o = new JsonObject();
        if (c.param("content", "").trim().isEmpty() && c.files.isEmpty()) {
            o.addProperty("code", "1");
            o.addProperty("msg", "内容不能为空");
            c.send(o.toString());
            return;
        }
        Map<String, String> q = new LinkedHashMap<>(c.params);
        int id = nextId++;
        for (GuideServer.Part p : c.files) {
            String path = "/uploads/answers/" + id + "_" + p.name + ".png";
            uploads.put(path, p.data);
            q.put(p.name, path);
        }
        questions.add(q);
        o.addProperty("code", "0");
        o.addProperty("msg", "提交成功");
        o.addProperty("id", String.valueOf(id));
        o.addProperty("pictures", String.valueOf(c.files.size()));
        c.send(o.toString());
    }

    private synchronized void bug(GuideServer.Call c) throws IOException {
        if (c.param("content", "").trim().isEmpty()) {
            c.send("{\"result\":\"fail\",\"msg\":\"内容不能为空\"}");
            return;
        }
        bugs.add(new LinkedHashMap<>(c.params));
        c.send("{\"result\":\"success\",\"id\":\"" + bugs.size() + "\"}");
    }

    // ---------------------------------------------------------------- files

    /** an 8x8 PNG of one solid colour taken from the path: the picture for every image path nothing was uploaded to. */
    static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.55f, 0.85f);
        for (int i = 0; i < 64; i++) {
            image.setRGB(i % 8, i / 8, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** news columns, articles, update files, uploads, pictures (placeholder PNG) and plain pages. */
    private void files(GuideServer.Call c) throws IOException {
        String path = c.path;
        Matcher news = NEWS.matcher(path);
        if (news.matches()) {
            column(c, news.group(1), Integer.parseInt(news.group(2)));
            return;
        }
        JsonObject article = articleOf(path);
        if (article != null) {
            page(c, article.get("title").getAsString(), "<p class=\"date\">" + article.get("date").getAsString() + "</p><p>"
                    + escape(article.get("body").getAsString()) + "</p>");
            return;
        }
        if (path.equals(app.get("nav_file").getAsString())) {
            JsonElement nav = JsonParser.parseString(text("nav.json"));
            c.send(200, "application/json; charset=GBK", nav.toString().getBytes(GBK));
        } else if (path.equals(app.get("apk").getAsString())) {
            c.send(200, "application/vnd.android.package-archive", apk());
        } else if (path.equals("/files/cards.db")) {
            c.send(200, "application/octet-stream", Files.readAllBytes(assetsDb()));
        } else if (path.startsWith("/files/") && path.endsWith(".sql") && new File(dir, path.substring(7)).isFile()) {
            c.send(200, "text/plain; charset=UTF-8", Files.readAllBytes(new File(dir, path.substring(7)).toPath()));
        } else if (uploads.containsKey(path)) {
            c.send(200, "image/png", uploads.get(path));
        } else if (path.matches("(?i).*\\.(png|jpg|jpeg)$")) {
            c.send(200, "image/png", placeholder(path));
        } else if (path.endsWith(".html")) {
            page(c, path.substring(path.lastIndexOf('/') + 1, path.length() - 5), "<p>" + escape(c.base() + path) + "</p>");
        }
    }

    private java.nio.file.Path assetsDb() {
        return new File(dir, "../../../src/main/assets/cards.sqlite").toPath();
    }

    private static void page(GuideServer.Call c, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
        c.send(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** a small zip standing for the new version's apk. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bo)) {
            // The archive holds only this one text entry, with no manifest or code, so Android
            // will not install the download as it would a real release package.
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(app.get("version").getAsString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bo.toByteArray();
    }

    private String text(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private JsonObject read(String name) throws IOException {
        return JsonParser.parseString(text(name)).getAsJsonObject();
    }
}
