// Stand-in for the app backend's database: the stand-in server's state, kept in memory and loaded
// from Seed, with the shapes in which the app reads its records (book cards, users, shelf rows).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds all its in-memory state at construction by reading Seed.TEXT line by line: the first
 * '|'-separated field picks the record kind, and every other non-blank line is appended to the
 * text of the most recent chapter. Seed line n is stamped 200 − n hours before now, so seed order
 * is also time order. Reviews, posts, newly added users and book lists take their ids from one
 * shared counter that starts at 101. The other methods turn these records into the JSON shapes the
 * app reads, such as book cards, shelf items and user info. Shelves and histories are merged so
 * that the latest reading time wins, and page() cuts any list into pages.
 */
class Store {
    static final String[] CATS = {"", "玄幻", "仙侠", "都市", "职场", "历史", "军事", "科幻", "游戏", "灵异", "短篇"};
    static final String IMG = "img.bookapp.example";

    final Map<String, JSONObject> sites = new LinkedHashMap<>(), users = new LinkedHashMap<>(),
            boards = new LinkedHashMap<>(), books = new LinkedHashMap<>(), booklists = new LinkedHashMap<>();
    /** Book comments, forum threads (tid "0") and replies, sign-ins, messages, feedback, error reports: oldest first. */
    final List<JSONObject> reviews = new ArrayList<>(), posts = new ArrayList<>(), signs = new ArrayList<>(),
            msgs = new ArrayList<>(), feedback = new ArrayList<>(), reports = new ArrayList<>(), help = new ArrayList<>();
    /** uid -> book id -> {id, readed, lastReadTime}, most recent first. */
    final Map<String, Map<String, JSONObject>> shelves = new HashMap<>(), histories = new HashMap<>();
    /** Phone -> last code sent; phones whose code was checked; banned poster id -> until (s). */
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> verifiedTels = new HashSet<>();
    final Map<String, Long> bans = new HashMap<>();
    /** Uploaded files by key, as served on the image hosts. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> pages = new HashMap<>();
    JSONObject release;
    private int seq = 100;

    Store() {
        long t0 = now();
        JSONObject chapterOf = null;
        int n = 0;
        for (String line : Seed.TEXT.split("\n")) {
            String[] f = line.split("\\|", -1);
            long t = t0 - 3600L * (200 - ++n);
            switch (f[0]) {
                case "site":
                    sites.put(f[1], o("siteid", f[1], "sitekey", f[2], "name", f[3], "desc", f[4]));
                    break;
                case "user":
                    users.put(f[1], o("id", f[1], "name", f[2], "pass", f[3], "nickname", f[4], "group", Integer.parseInt(f[5]),
                            "sex", f[6], "exp", Integer.parseInt(f[7]), "tel", f[8], "qq", "", "email", "",
                            "avatar", "/avatar/" + f[1] + ".png", "score", 0, "day", 0));
                    break;
                case "board":
                    boards.put(f[1], o("id", f[1], "name", f[2], "desc", f[3]));
                    break;
                case "release":
                    release = o("versionname", f[1], "versioncode", Integer.parseInt(f[2]), "content", f[3]);
                    break;
                case "book":
                    books.put(f[1], o("id", f[1], "gender", f[2], "cat", Integer.parseInt(f[3]), "isover", f[4],
                            "visit", Integer.parseInt(f[5]), "name", f[6], "author", f[7], "intro", f[8], "time", t,
                            "chapters", new ArrayList<JSONObject>(), "votes", new HashSet<String>(), "down", 0));
                    break;
                case "chap":
                    chapterOf = o("title", f[1], "text", "");
                    chapters(last(books)).add(chapterOf);
                    break;
                case "review":
                    addReview(f[1], users.get(f[2]), f[3], "", t);
                    break;
                case "thread":
                    addPost("0", f[1], users.get(f[2]), f[3], f[4], "", "", t);
                    break;
                case "reply":
                    addPost(threads().get(Integer.parseInt(f[1]) - 1).getString("id"), null, users.get(f[2]), "reply", f[3], "", "", t);
                    break;
                case "booklist":
                    List<JSONObject> items = new ArrayList<>();
                    for (String item : f[4].split(",")) {
                        items.add(o("id", item.split(":")[0], "comment", item.split(":")[1]));
                    }
                    addBooklist(f[1], f[2], f[3], items.get(0).getString("id"), items, t);
                    break;
                case "sign":
                    JSONObject u = users.get(f[1]);
                    u.put("day", Integer.parseInt(f[3]));
                    u.put("score", 10 * Integer.parseInt(f[3]));
                    signs.add(o("uid", f[1], "time", t0 - 86400L * Integer.parseInt(f[2]), "day", u.get("day")));
                    break;
                case "feedback":
                    feedback.add(o("uid", f[1], "uname", users.get(f[1]).getString("nickname"), "content", f[2], "time", t, "reply", f[3]));
                    break;
                case "msg":
                    msgs.add(o("to", "0", "type", "system", "name", f[1], "uname", "系统", "content", f[2], "time", t));
                    break;
                case "help":
                    help.add(o("name", f[1], "content", f[2]));
                    break;
                case "page":
                    pages.put(f[1], f[2]);
                    break;
                default:
                    if (chapterOf != null && !line.isBlank()) {
                        String text = chapterOf.getString("text");
                        chapterOf.put("text", (text.isEmpty() ? "" : text + "\n") + line.strip());
                    }
            }
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static <T> T last(Map<String, T> map) {
        T last = null;
        for (T v : map.values()) {
            last = v;
        }
        return last;
    }

    String id() {
        return String.valueOf(++seq);
    }

    // ---- users

    /** The user of a uid as sent (int or string); null for a guest or an unknown id. */
    JSONObject user(Object uid) {
        return users.get(String.valueOf(uid));
    }

    JSONObject userByField(String field, String value) {
        for (JSONObject u : users.values()) {
            if (!value.isEmpty() && value.equals(u.getString(field))) {
                return u;
            }
        }
        return null;
    }

    JSONObject addUser(String name, String pass, String nickname, String tel) {
        String id = id();
        JSONObject u = o("id", id, "name", name, "pass", pass, "nickname", nickname, "group", 0, "sex", "男",
                "exp", 0, "tel", tel, "qq", "", "email", "", "avatar", "/avatar/" + id + ".png", "score", 0, "day", 0);
        users.put(id, u);
        return u;
    }

    /** UserInfo as login, reg and getinfo answer it; all strings, the avatar an absolute URL. */
    JSONObject userInfo(JSONObject u, String status, String msg) {
        JSONObject info = o("status", status, "msg", msg);
        for (String k : new String[]{"id", "name", "nickname", "exp", "sex", "qq", "email", "tel"}) {
            info.put(k, u.getString(k));
        }
        info.put("avatar", avatar(u));
        return info;
    }

    static String avatar(JSONObject u) {
        return u == null ? "" : StubServer.url(IMG, u.getString("avatar"));
    }

    int group(Object uid) {
        JSONObject u = user(uid);
        return u == null ? 0 : u.getIntValue("group");
    }

    boolean banned(Object uid) {
        Long until = bans.get(String.valueOf(uid));
        return until != null && until > now();
    }

    // ---- books

    @SuppressWarnings("unchecked")
    static List<JSONObject> chapters(JSONObject book) {
        return (List<JSONObject>) book.get("chapters");
    }

    @SuppressWarnings("unchecked")
    static Set<String> set(JSONObject o, String key) {
        return (Set<String>) o.get(key);
    }

    int marknum(String bookId) {
        int n = 0;
        for (Map<String, JSONObject> shelf : shelves.values()) {
            n += shelf.containsKey(bookId) ? 1 : 0;
        }
        return n;
    }

    List<JSONObject> reviewsOf(String bookId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : reviews) {
            if (r.getString("book").equals(bookId)) {
                list.add(0, r);
            }
        }
        return list;
    }

    static String cover(JSONObject book) {
        return StubServer.url(IMG, "/cover/" + book.getString("id") + ".png");
    }

    /** NovelBean: the book's own fields. */
    JSONObject novel(JSONObject b) {
        return o("id", b.getString("id"), "name", b.getString("name"), "cover", cover(b), "intro", b.getString("intro"),
                "isover", b.getString("isover"), "marknum", String.valueOf(marknum(b.getString("id"))),
                "reviews", String.valueOf(reviewsOf(b.getString("id")).size()), "lastupdate", b.getString("time"));
    }

    /** ListItemBean, the book card: last.id is the chapter count (chapter ids run 1..n). */
    JSONObject card(JSONObject b) {
        List<JSONObject> ch = chapters(b);
        return o("novel", novel(b), "author", o("name", b.getString("author")),
                "category", o("name", CATS[b.getIntValue("cat")]),
                "last", o("id", String.valueOf(ch.size()), "name", ch.get(ch.size() - 1).getString("title"),
                        "time", b.getString("time")));
    }

    /** ShujiaItemBean / HistoryBean: the card plus the reader's place (readed = chapter index). */
    JSONObject shelfItem(JSONObject rec) {
        JSONObject b = books.get(rec.getString("id"));
        int n = chapters(b).size(), readed = rec.getIntValue("readed");
        JSONObject item = card(b);
        item.putAll(o("lastupdate", b.getString("time"), "hasnew", Math.max(0, n - 1 - readed),
                "nextid", Math.min(readed + 2, n), "readed", readed, "lastReadTime", rec.getLongValue("lastReadTime"),
                "hisnum", 0, "nexturl", ""));
        return item;
    }

    /** Merges records {id, readed, lastReadTime} into a shelf or history: the later reading wins. */
    void merge(Map<String, JSONObject> into, List<Object> records) {
        for (Object r : records) {
            JSONObject rec = (JSONObject) r;
            String id = rec.getString("id");
            JSONObject had = into.get(id);
            if (books.containsKey(id) && (had == null || rec.getLongValue("lastReadTime") > had.getLongValue("lastReadTime"))) {
                into.remove(id);
                into.put(id, o("id", id, "readed", rec.getIntValue("readed"), "lastReadTime", rec.getLongValue("lastReadTime")));
            }
        }
    }

    /** Records of a shelf or history, most recent reading first. */
    static List<JSONObject> byTime(Map<String, JSONObject> recs) {
        List<JSONObject> list = new ArrayList<>(recs.values());
        list.sort((a, b) -> Long.compare(b.getLongValue("lastReadTime"), a.getLongValue("lastReadTime")));
        return list;
    }

    // ---- comments, forum, book lists

    JSONObject addReview(String bookId, JSONObject u, String text, String deviceId, long time) {
        List<JSONObject> old = reviewsOf(bookId);
        JSONObject r = o("postid", id(), "book", bookId, "posterid", u == null ? "0" : u.getString("id"),
                "poster", u == null ? "游客" : u.getString("nickname"), "avatar", avatar(u), "posttext", text,
                "posttime", time, "dings", new HashSet<String>(), "deviceId", deviceId,
                "plfool", old.isEmpty() ? 1 : old.get(0).getIntValue("plfool") + 1);
        reviews.add(r);
        return r;
    }

    /** A thread (tid "0", in board cls) or a reply to thread tid (in its board). */
    JSONObject addPost(String tid, String cls, JSONObject u, String title, String content, String pic, String deviceId, long time) {
        JSONObject thread = "0".equals(tid) ? null : post(tid);
        JSONObject p = o("id", id(), "tid", tid, "class", thread == null ? cls : thread.getString("class"), "title", title,
                "content", content, "pic", pic, "posterid", u.getString("id"), "poster", u.getString("nickname"),
                "posttime", time, "visit", 0, "dings", new HashSet<String>(), "istop", "0", "isjing", "0",
                "display", "0", "deviceId", deviceId, "floor", thread == null ? 0 : repliesOf(tid).size() + 1,
                "replytime", time);
        posts.add(p);
        if (thread != null) {
            thread.put("replytime", time);
        }
        return p;
    }

    JSONObject post(String id) {
        for (JSONObject p : posts) {
            if (p.getString("id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    List<JSONObject> threads() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : posts) {
            if ("0".equals(p.getString("tid"))) {
                list.add(p);
            }
        }
        return list;
    }

    /** Replies of a thread, newest first. */
    List<JSONObject> repliesOf(String tid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : posts) {
            if (tid.equals(p.getString("tid"))) {
                list.add(0, p);
            }
        }
        return list;
    }

    JSONObject addBooklist(String uid, String title, String intro, String cover, List<JSONObject> items, long time) {
        String id = id();
        JSONObject l = o("id", id, "uid", uid, "title", title, "intro", intro, "cover", cover, "books", items,
                "votes", new HashSet<String>(), "marks", new HashSet<String>(), "visit", 0, "create_time", time);
        booklists.put(id, l);
        return l;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
