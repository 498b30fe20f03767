// Stand-in for the app backend's GET host (get.bookapp.example): /api/get?action=..., the Qiniu
// upload token (/sdk/7niu/7niu.php), and the book (ZIP, TXT) and app update downloads.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.Store.o;

class BackendGet implements HttpHandler {
    static final String HOST = "get.bookapp.example";
    private final Store s;

    BackendGet(Store store) {
        s = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = StubServer.rest(ex);
        synchronized (s) {
            if (path.startsWith("/down/") || path.startsWith("/update/")) {
                byte[] file = path.startsWith("/down/") ? book(path.substring(6)) : update();
                StubServer.send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            Map<String, String> p = StubServer.params(ex);
            if (!StubServer.signed(p)) {
                StubServer.json(ex, o("status", 0, "msg", "token error"));
            } else if (path.equals("/sdk/7niu/7niu.php")) {
                StubServer.send(ex, 200, "text/plain", ImageHost.uploadToken().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/get")) {
                StubServer.json(ex, answer(p));
            } else {
                StubServer.send(ex, 404, "text/plain", new byte[0]);
            }
        }
    }

    private Object answer(Map<String, String> p) {
        String action = p.getOrDefault("action", ""), uid = p.getOrDefault("uid", "0");
        JSONObject b = s.books.get(p.getOrDefault("id", ""));
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        switch (action) {
            case "index":
                return o("nantop", cards(gender("nan"), byVotes(), 6), "nvtop", cards(gender("nv"), byVotes(), 6),
                        "nanren", cards(gender("nan"), byVisit(), 6), "nvren", cards(gender("nv"), byVisit(), 6),
                        "nannvtop", cards(x -> true, byVotes(), 6), "nannvren", cards(x -> true, byVisit(), 6),
                        "dayvisit", cards(x -> true, byVisit(), 6), "posthot", cards(x -> true, byTime(), 6),
                        "type1", cards(cats(1, 2), byVisit(), 6), "type2", cards(cats(3, 5), byVisit(), 6),
                        "type3", cards(cats(7, 9), byVisit(), 6), "xihuan", cards(x -> true, byMarks(), 6));
            case "cover": {
                if (b == null) {
                    return o("status", 0, "msg", "书籍不存在");
                }
                b.put("visit", b.getIntValue("visit") + 1);
                List<JSONObject> ch = Store.chapters(b), last = new ArrayList<>(), rand = new ArrayList<>(), reviews = new ArrayList<>();
                for (int i = ch.size() - 1; i >= Math.max(0, ch.size() - 3); i--) {
                    last.add(o("id", String.valueOf(i + 1), "name", ch.get(i).getString("title")));
                }
                for (JSONObject other : s.books.values()) {
                    if (other != b) {
                        rand.add(s.novel(other));
                    }
                }
                for (JSONObject r : Store.page(s.reviewsOf(b.getString("id")), 1, 3)) {
                    reviews.add(BackendPost.review(r, "0"));
                }
                return o("cover", s.card(b), "lastlist", last, "randlist", rand, "reviewslist", reviews,
                        "authorlist", cards(x -> x != b && x.getString("author").equals(b.getString("author")), byTime(), 10),
                        "lasttime", b.getString("time"));
            }
            case "chapterlist":
            case "chapterlist2": {
                List<JSONObject> list = new ArrayList<>();
                List<JSONObject> ch = b == null ? new ArrayList<>() : Store.chapters(b);
                for (int i = 0; i < ch.size(); i++) {
                    list.add(o("oid", String.valueOf(i + 1), "name", ch.get(i).getString("title")));
                }
                return o("chapterlist", list, "lasttime", b == null ? 0 : b.getLongValue("time"));
            }
            case "shuku": {
                String name = p.getOrDefault("name", "nan"), status = p.getOrDefault("status", "0"), size = p.getOrDefault("size", "0");
                Predicate<JSONObject> filter = name.matches("\\d+") ? cats(Integer.parseInt(name)) : gender(name);
                filter = filter.and(x -> status.equals("0") || (status.equals("2") == x.getString("isover").equals("1")))
                        .and(x -> sizeLevel(Store.chapters(x).size()).contains(size));
                List<JSONObject> all = cards(filter, sort(p.getOrDefault("type", "allvisit")), Integer.MAX_VALUE), list = Store.page(all, page, 20);
                return o("listnum", list.size(), "page", String.valueOf(page), "tophot", o("pagesize", 20, "pagenum", page,
                        "totalnum", all.size(), "pagenext", o("status", Integer.parseInt(status), "sizelevel", Integer.parseInt(size),
                                "page", page + 1, "sort", p.get("type"), "class", name), "list", list));
            }
            case "toptab": {
                List<JSONObject> tabs = new ArrayList<>();
                JSONObject site = site(p.get("site"));
                for (int i = 0; site != null && i < TABS.length; i++) {
                    tabs.add(o("name", TABS[i][0], "sitename", site.getString("name"), "type", TABS[i][1],
                            "time", Store.now(), "id", i, "num", s.books.size()));
                }
                return o("toptab", tabs);
            }
            case "toplist": {
                JSONObject site = site(p.get("site"));
                String[] tab = TABS[Math.min(Math.max(0, page), TABS.length - 1)];
                List<JSONObject> articles = new ArrayList<>();
                for (JSONObject x : sorted(y -> site != null, sort(tab[1]))) {
                    articles.add(o("id", x.getString("id"), "hit", String.valueOf(measure(x, tab[1])), "name", x.getString("name"),
                            "author", x.getString("author"), "cover", "/cover/" + x.getString("id") + ".png", "lastupdate", x.getString("time"),
                            "intro", x.getString("intro"), "sortname", Store.CATS[x.getIntValue("cat")]));
                }
                return o("toplist", o("name", tab[0], "id", String.valueOf(page), "type", tab[1], "sitename", site == null ? "" : site.getString("name"),
                        "article", articles), "page", String.valueOf(page), "listnum", String.valueOf(articles.size()));
            }
            case "help":
                return o("lastupdate", Store.day(Store.now()), "help", s.help);
            case "page": {
                String content = s.pages.get(p.getOrDefault("name", ""));
                return o("status", content == null ? 0 : 1, "content", content == null ? "" : content);
            }
            case "searchwin": {
                List<JSONObject> words = new ArrayList<>();
                for (JSONObject x : sorted(y -> true, Comparator.comparingInt((JSONObject y) -> -y.getIntValue("hits")).thenComparing(byVisit()))) {
                    words.add(o("id", x.getString("id"), "name", x.getString("name"), "time", x.getString("time"), "sign", ""));
                }
                return o("newsou", words);
            }
            case "search": {
                String key = p.getOrDefault("key", "").trim();
                List<JSONObject> found = sorted(x -> !key.isEmpty() && (x.getString("name").contains(key) || x.getString("author").contains(key)), byVisit());
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject x : Store.page(found, page, 15)) {
                    x.put("hits", x.getIntValue("hits") + 1);
                    list.add(s.card(x));
                }
                return o("listnum", list.size(), "searchlist", list);
            }
            case "down": {
                if (b == null) {
                    return o("status", 0, "msg", "书籍不存在");
                }
                List<JSONObject> rows = new ArrayList<>();
                byte[] txt = txt(b);
                for (JSONObject site : s.sites.values()) {
                    String file = "/down/" + b.getString("id") + "/" + site.getString("siteid");
                    rows.add(o("id", b.getString("id") + site.getString("siteid"), "novelid", b.getString("id"),
                            "siteid", site.getString("siteid"), "sitename", site.getString("name"), "lastupdate", b.getString("time"),
                            "zipsize", kb(zip(b.getString("name") + ".txt", txt).length), "txtsize", kb(txt.length),
                            "zipdownurl", StubServer.url(HOST, file + ".zip"), "txtdownurl", StubServer.url(HOST, file + ".txt")));
                }
                return o("cover", s.card(b), "downlist", o("downzipnum", rows.size(), "downtxtnum", rows.size(), "list", rows));
            }
            case "appchapter": {
                String site = p.getOrDefault("site", "1");
                int cid = Integer.parseInt(p.getOrDefault("cid", "0"));
                if (b == null || !s.sites.containsKey(site) || cid < 1 || cid > Store.chapters(b).size()) {
                    return o("status", 0, "data", o("status", 0));
                }
                JSONObject ch = Store.chapters(b).get(cid - 1);
                return o("status", 1, "data", o("status", 1, "id", String.valueOf(cid), "title", ch.getString("title"),
                        "content", ch.getString("text"), "newsiteid", site, "siteid", site));
            }
            case "getchapter": {
                List<JSONObject> list = new ArrayList<>();
                int cid = Integer.parseInt(p.getOrDefault("cid", "1")), num = Integer.parseInt(p.getOrDefault("num", "10"));
                for (int i = Math.max(1, cid); b != null && i < cid + num && i <= Store.chapters(b).size(); i++) {
                    JSONObject ch = Store.chapters(b).get(i - 1);
                    list.add(o("id", String.valueOf(i), "title", ch.getString("title"), "content", ch.getString("text")));
                }
                return o("status", list.isEmpty() ? 0 : 1, "list", list);
            }
            case "getmark": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject rec : Store.page(Store.byTime(s.shelves.getOrDefault(uid, Map.of())), page, 30)) {
                    list.add(s.shelfItem(rec));
                }
                return o("marklist", list, "listnum", list.size(), "page", page);
            }
            case "getsamechapter": {
                List<JSONObject> found = new ArrayList<>();
                int cid = Integer.parseInt(p.getOrDefault("cid", "0"));
                if (b != null && cid >= 1 && cid <= Store.chapters(b).size()) {
                    String title = Store.chapters(b).get(cid - 1).getString("title");
                    for (JSONObject site : s.sites.values()) {
                        found.add(o("sitename", site.getString("name"), "name", title, "url", "", "siteid", site.getString("siteid")));
                    }
                }
                return o("status", found.isEmpty() ? 0 : 1, "info", found.isEmpty() ? "没有其他来源" : "", "data", found);
            }
            case "update": {
                int code = Integer.parseInt(p.getOrDefault("versioncode", "0"));
                boolean newer = s.release.getIntValue("versioncode") > code;
                return o("status", newer ? "1" : "0", "content", newer ? s.release.getString("content") : "已是最新版本",
                        "download", StubServer.url(HOST, "/update/xiashu-" + s.release.getString("versionname") + ".apk"),
                        "versionname", s.release.getString("versionname"), "versioncode", s.release.getString("versioncode"),
                        "today", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            }
            case "file":
                return o("status", 0, "msg", "没有该文件", "type", p.get("type"));
            case "msg": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject m : s.msgs) {
                    if (m.getString("to").equals("0") || m.getString("to").equals(uid)) {
                        list.add(0, o("type", m.get("type"), "name", m.get("name"), "uname", m.get("uname"),
                                "content", m.get("content"), "reply", m.get("reply"), "time", m.get("time")));
                    }
                }
                return o("lastupdate", stamp(list), "num", list.size(), "msg", list);
            }
            case "jianyi": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject f : s.feedback) {
                    if (f.getString("uid").equals(uid)) {
                        list.add(0, o("uname", f.get("uname"), "time", f.get("time"), "content", f.get("content"), "reply", f.get("reply")));
                    }
                }
                return o("lastupdate", stamp(list), "num", list.size(), "msg", list);
            }
            case "iscache":
                return o("cache", b == null ? 0 : 1);
            case "topbooklist":
            case "myfabu":
            case "myshoucang": {
                List<JSONObject> lists = new ArrayList<>();
                for (JSONObject l : s.booklists.values()) {
                    if (action.equals("topbooklist") || (action.equals("myfabu") ? l.getString("uid").equals(uid) : Store.set(l, "marks").contains(uid))) {
                        lists.add(l);
                    }
                }
                lists.sort(booklistOrder(p.getOrDefault("type", "newlist")));
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject l : Store.page(lists, page, 20)) {
                    JSONObject cover = s.books.get(l.getString("cover"));
                    list.add(o("id", l.getString("id"), "title", l.getString("title"), "intro", l.getString("intro"),
                            "num_novel", String.valueOf(l.getJSONArray("books").size()), "cover", cover == null ? "" : Store.cover(cover),
                            "num_vote", String.valueOf(Store.set(l, "votes").size()), "num_visit", l.getString("visit"),
                            "create_time", l.getString("create_time"), "num_mark", String.valueOf(Store.set(l, "marks").size())));
                }
                return o("listnum", list.size(), "booklist", list);
            }
            case "booklist": {
                JSONObject l = s.booklists.get(p.getOrDefault("id", ""));
                if (l == null) {
                    return o("status", 0, "msg", "书单不存在", "coverid", "", "listnum", 0, "booklist", new ArrayList<>());
                }
                l.put("visit", l.getIntValue("visit") + 1);
                List<JSONObject> list = new ArrayList<>();
                for (Object item : l.getJSONArray("books")) {
                    JSONObject x = s.books.get(((JSONObject) item).getString("id"));
                    if (x != null) {
                        List<JSONObject> ch = Store.chapters(x);
                        list.add(o("id", x.getString("id"), "title", x.getString("name"), "cover", Store.cover(x),
                                "author", x.getString("author"), "intro", x.getString("intro"),
                                "comment", ((JSONObject) item).getString("comment"), "marknum", String.valueOf(s.marknum(x.getString("id"))),
                                "lastupdate", x.getString("time"), "lastchapter", ch.get(ch.size() - 1).getString("title")));
                    }
                }
                JSONObject owner = s.user(l.getString("uid"));
                return o("coverid", l.getString("cover"), "title", l.getString("title"), "intro", l.getString("intro"),
                        "listnum", list.size(), "cover", s.books.containsKey(l.getString("cover")) ? Store.cover(s.books.get(l.getString("cover"))) : "",
                        "num_novel", list.size(), "num_good", Store.set(l, "votes").size(), "num_bad", 0,
                        "num_vote", Store.set(l, "votes").size(), "num_mark", Store.set(l, "marks").size(), "num_commment", 0,
                        "num_allvisit", l.getIntValue("visit"), "create_time", l.getString("create_time"), "user_id", l.getString("uid"),
                        "user_name", owner == null ? "" : owner.getString("nickname"), "booklist", list);
            }
            default:
                return o("status", 0, "msg", "unknown action " + action);
        }
    }

    // ---- book lists, orders and filters

    private static final String[][] TABS = {{"点击榜", "allvisit"}, {"收藏榜", "marknum"}, {"推荐榜", "vote"}, {"更新榜", "lastupdate"}};

    private JSONObject site(String sitekey) {
        for (JSONObject site : s.sites.values()) {
            if (site.getString("sitekey").equals(sitekey)) {
                return site;
            }
        }
        return null;
    }

    private List<JSONObject> sorted(Predicate<JSONObject> filter, Comparator<JSONObject> order) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : s.books.values()) {
            if (filter.test(b)) {
                list.add(b);
            }
        }
        list.sort(order);
        return list;
    }

    private List<JSONObject> cards(Predicate<JSONObject> filter, Comparator<JSONObject> order, int max) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : sorted(filter, order)) {
            if (list.size() < max) {
                list.add(s.card(b));
            }
        }
        return list;
    }

    private static Predicate<JSONObject> gender(String g) {
        return b -> b.getString("gender").equals(g);
    }

    private static Predicate<JSONObject> cats(int... cats) {
        return b -> {
            for (int c : cats) {
                if (b.getIntValue("cat") == c) {
                    return true;
                }
            }
            return false;
        };
    }

    /** The shuku size filters a chapter count passes: 0 all, 1 up to 500, 2 500-1000, 3 over 1000. */
    private static String sizeLevel(int chapters) {
        return "0" + (chapters <= 500 ? "1" : chapters <= 1000 ? "2" : "3");
    }

    private int measure(JSONObject b, String sort) {
        switch (sort) {
            case "marknum":
                return s.marknum(b.getString("id"));
            case "vote":
                return Store.set(b, "votes").size();
            case "lastchapterid":
                return Store.chapters(b).size();
            case "weekdown":
            case "monthdown":
            case "alldown":
                return b.getIntValue("down");
            case "lastupdate":
            case "postdate":
                return b.getIntValue("time");
            default:
                return b.getIntValue("visit");
        }
    }

    private Comparator<JSONObject> sort(String sort) {
        return Comparator.comparingInt((JSONObject b) -> -measure(b, sort)).thenComparing(b -> b.getString("id"));
    }

    private Comparator<JSONObject> byVisit() {
        return sort("allvisit");
    }

    private Comparator<JSONObject> byVotes() {
        return sort("vote");
    }

    private Comparator<JSONObject> byTime() {
        return sort("lastupdate");
    }

    private Comparator<JSONObject> byMarks() {
        return sort("marknum");
    }

    private static Comparator<JSONObject> booklistOrder(String type) {
        switch (type) {
            case "weeklist":
                return Comparator.comparingInt(l -> -l.getIntValue("visit"));
            case "marklist":
                return Comparator.comparingInt(l -> -Store.set(l, "marks").size());
            case "votelist":
                return Comparator.comparingInt(l -> -Store.set(l, "votes").size());
            default:
                return Comparator.comparingLong(l -> -l.getLongValue("create_time"));
        }
    }

    /** yyyy-MM-dd HH:mm:ss of the newest entry (the app compares it as text with its last read time). */
    private static String stamp(List<JSONObject> newestFirst) {
        long t = newestFirst.isEmpty() ? 0 : newestFirst.get(0).getLongValue("time");
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t * 1000));
    }

    // ---- files

    private static String kb(int bytes) {
        return (bytes + 1023) / 1024 + "KB";
    }

    private static byte[] txt(JSONObject b) {
        StringBuilder t = new StringBuilder(b.getString("name") + "\n作者：" + b.getString("author") + "\n\n");
        for (JSONObject ch : Store.chapters(b)) {
            t.append(ch.getString("title")).append("\n").append(ch.getString("text")).append("\n\n");
        }
        return t.toString().getBytes(StandardCharsets.UTF_8);
    }

    static byte[] zip(String name, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** /down/BOOK/SITE.txt or .zip */
    private byte[] book(String file) {
        String[] f = file.split("[/.]");
        JSONObject b = f.length == 3 ? s.books.get(f[0]) : null;
        if (b == null || !s.sites.containsKey(f[1])) {
            return null;
        }
        b.put("down", b.getIntValue("down") + 1);
        byte[] txt = txt(b);
        return f[2].equals("zip") ? zip(b.getString("name") + ".txt", txt) : f[2].equals("txt") ? txt : null;
    }

    /**
     * Every update download, whatever file name is asked for under /update/, gets a ZIP holding
     * one text file with the version name and release notes, not an installable APK package such
     * as the download link names.
     */
    private byte[] update() {
        return zip("release.txt", (s.release.getString("versionname") + "\n" + s.release.getString("content")).getBytes(StandardCharsets.UTF_8));
    }
}
