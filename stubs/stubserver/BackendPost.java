// Stand-in for the app backend's POST host (post.bookapp.example): /api/xpost, where the one form
// field's name selects the operation and its value is the JSON request. Also the Qiniu upload
// token (/sdk/7niu/7niu.php) and, for tests and users, the SMS inbox GET /sms/PHONE (the code
// "sent" by sendsms, also printed to the console).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubserver.Store.o;

class BackendPost implements HttpHandler {
    private static final Set<String> MOD = Set.of("top", "retop", "jing", "rejing", "hidden", "huifu");
    private final Store s;
    private final Random random = new Random();

    BackendPost(Store store) {
        s = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = StubServer.rest(ex);
        synchronized (s) {
            if (path.startsWith("/sms/")) {
                String code = s.smsCodes.get(path.substring(5));
                StubServer.send(ex, code == null ? 404 : 200, "text/plain", code == null ? new byte[0] : code.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = StubServer.params(ex);
            if (!StubServer.signed(p)) {
                StubServer.json(ex, o("status", 0, "msg", "token error"));
            } else if (path.equals("/sdk/7niu/7niu.php")) {
                StubServer.send(ex, 200, "text/plain", ImageHost.uploadToken().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/xpost")) {
                String op = "";
                for (String k : p.keySet()) {
                    op = k.equals("tktime") || k.equals("token") ? op : k;
                }
                StubServer.json(ex, answer(op, JSON.parseObject(p.getOrDefault(op, "{}"))));
            } else {
                StubServer.send(ex, 404, "text/plain", new byte[0]);
            }
        }
    }

    private Object answer(String op, JSONObject q) {
        String uid = q.containsKey("uid") ? q.getString("uid") : q.getString("userid");
        JSONObject u = s.user(uid), b = s.books.get(q.getString("id"));
        int page = q.getIntValue("page") < 1 ? 1 : q.getIntValue("page");
        long now = Store.now();
        switch (op) {
            // ---- account
            case "reg": {
                String name = q.getString("regname"), pass = q.getString("regpass"), nick = q.getString("regnickname");
                if (blank(name) || blank(pass) || blank(nick)) {
                    return o("reg", o("status", "0", "msg", "请填写用户名、昵称和密码"));
                }
                if (s.userByField("name", name) != null) {
                    return o("reg", o("status", "0", "msg", "用户名已存在"));
                }
                return o("reg", s.userInfo(s.addUser(name, pass, nick, ""), "1", "注册成功"));
            }
            case "login": {
                JSONObject found = s.userByField("name", q.getString("name"));
                if (found == null || blank(found.getString("pass")) || !found.getString("pass").equals(q.getString("pass"))) {
                    return o("login", o("status", "0", "msg", "用户名或密码错误"));
                }
                return o("login", s.userInfo(found, "1", "登录成功"));
            }
            case "sendsms": {
                String tel = q.getString("tel");
                if (tel == null || !tel.matches("1\\d{10}")) {
                    return o("status", 0, "msg", "手机号格式不正确");
                }
                // The code is not delivered by text message, as a real SMS service would deliver
                // it; it is only kept in smsCodes, where GET /sms/PHONE can read it, and printed
                // to the console.
                String code = String.format("%06d", random.nextInt(1000000));
                s.smsCodes.put(tel, code);
                System.out.println("stand-in SMS to " + tel + ": " + code);
                return o("status", 1, "msg", "验证码已发送");
            }
            case "checksms": {
                String tel = q.getString("tel");
                boolean ok = tel != null && q.getString("num") != null && q.getString("num").equals(s.smsCodes.get(tel));
                if (ok) {
                    s.smsCodes.remove(tel);
                    s.verifiedTels.add(tel);
                }
                return o("status", ok ? 1 : 0, "msg", ok ? "验证成功" : "验证码无效");
            }
            case "telreg": {
                String tel = q.getString("regtel");
                if (!s.verifiedTels.contains(tel)) {
                    return o("reg", o("status", "0", "msg", "请先验证手机号"));
                }
                if (s.userByField("tel", tel) != null) {
                    return o("reg", o("status", "0", "msg", "该手机号已注册"));
                }
                s.verifiedTels.remove(tel);
                String nick = blank(q.getString("regnickname")) ? "书友" + tel.substring(7) : q.getString("regnickname");
                return o("reg", s.userInfo(s.addUser(tel, "", nick, tel), "1", "注册成功"));
            }
            case "tellogin": {
                String tel = q.getString("tel");
                JSONObject found = s.userByField("tel", tel == null ? "" : tel);
                if (!s.verifiedTels.contains(tel) || found == null) {
                    return o("login", o("status", "0", "msg", found == null ? "该手机号未注册" : "请先验证手机号"));
                }
                s.verifiedTels.remove(tel);
                return o("login", s.userInfo(found, "1", "登录成功"));
            }
            case "getinfo":
                return o("getinfo", u == null ? o("status", "0", "msg", "用户不存在") : o("status", "1", "data", s.userInfo(u, "1", "")));
            case "editinfo": {
                if (u == null || blank(q.getString("nickname"))) {
                    return o("editinfo", o("status", 0, "msg", u == null ? "请先登录" : "昵称不能为空"));
                }
                for (String k : new String[]{"nickname", "qq", "sex", "email"}) {
                    u.put(k, q.getString(k) == null ? "" : q.getString(k));
                }
                return o("editinfo", o("status", 1, "msg", "资料修改成功"));
            }
            case "editpass": {
                String pass = q.getString("newpass");
                if (u == null || pass == null || pass.length() < 6) {
                    return o("editpass", o("status", 0, "title", "提示", "msg", u == null ? "请先登录" : "密码至少6位"));
                }
                u.put("pass", pass);
                return o("editpass", o("status", 1, "title", "提示", "msg", "密码修改成功"));
            }
            case "savatar": {
                if (u == null || blank(q.getString("data"))) {
                    return o("savatar", o("status", "0", "msg", "头像设置失败"));
                }
                String data = q.getString("data"), key = "avatar/" + uid + "-" + now + ".png";
                s.files.put(key, Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1)));
                u.put("avatar", "/" + key);
                return o("savatar", o("status", "1", "msg", "头像设置成功", "avatar", Store.avatar(u)));
            }
            case "updeviceid":
                if (u != null) {
                    u.put("deviceId", q.getString("deviceId"));
                    u.put("jiguangid", q.getString("jiguangid"));
                }
                return o("updeviceid", o("status", u == null ? 0 : 1));

            // ---- books, shelf, history
            case "reviews": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject r : Store.page(s.reviewsOf(q.getString("id")), page, Math.max(1, q.getIntValue("reviewsnum")))) {
                    list.add(review(r, "0"));
                }
                return o("page", String.valueOf(page), "listnum", list.size(), "reviewslist", list);
            }
            case "pinglun":
                if (b == null || blank(q.getString("content"))) {
                    return o("pinglun", o("status", "0", "msg", "评论内容不能为空"));
                }
                if (s.banned(uid) || s.banned(q.getString("deviceId"))) {
                    return o("pinglun", o("status", "0", "msg", "您已被禁言"));
                }
                s.addReview(b.getString("id"), u, q.getString("content"), q.getString("deviceId"), now);
                return o("pinglun", o("status", "1", "msg", "发表评论成功"));
            case "comding":
            case "bbsding": {
                JSONObject r = op.equals("comding") ? review(q.getString("id")) : s.post(q.getString("id"));
                if (r == null || u == null) {
                    return o(op, o("status", 0, "msg", u == null ? "请先登录" : "内容不存在", "num", q.getString("ding")));
                }
                boolean added = Store.set(r, "dings").add(uid);
                return o(op, o("status", added ? 1 : 0, "msg", added ? "点赞成功" : "您已经赞过了", "num", String.valueOf(Store.set(r, "dings").size())));
            }
            case "comdel": {
                JSONObject r = review(q.getString("id"));
                boolean ok = r != null && u != null && (s.group(uid) > 0 || uid.equals("1") || uid.equals("9") || uid.equals(r.getString("posterid")));
                if (ok) {
                    s.reviews.remove(r);
                }
                return o("comdel", o("status", ok ? 1 : 0, "msg", ok ? "删除成功" : "没有权限"));
            }
            case "addvote": {
                boolean ok = b != null && u != null && Store.set(b, "votes").add(uid);
                return o("addvote", o("status", ok ? 1 : 0, "msg", ok ? "投票成功" : u == null ? "请先登录" : "您已经投过票了"));
            }
            case "addcase": {
                if (b == null || u == null) {
                    return o("addcase", o("status", "0", "msg", u == null ? "登录后可同步书架" : "书籍不存在"));
                }
                Map<String, JSONObject> shelf = s.shelves.computeIfAbsent(uid, k -> new LinkedHashMap<>());
                boolean had = shelf.containsKey(b.getString("id"));
                if (!had) {
                    shelf.put(b.getString("id"), o("id", b.getString("id"), "readed", q.getIntValue("cid"), "lastReadTime", now));
                }
                return o("addcase", o("status", "1", "msg", had ? "已在书架中" : "加入书架成功"));
            }
            case "appmark": {
                boolean user = u != null;
                Map<String, JSONObject> shelf = user ? s.shelves.computeIfAbsent(uid, k -> new LinkedHashMap<>()) : new LinkedHashMap<>();
                Map<String, JSONObject> history = user ? s.histories.computeIfAbsent(uid, k -> new LinkedHashMap<>()) : new LinkedHashMap<>();
                List<Object> marks = list(q, "markdata"), reads = list(q, "data");
                s.merge(shelf, marks);
                s.merge(history, reads);
                List<JSONObject> marklist = new ArrayList<>(), hislist = new ArrayList<>();
                for (JSONObject rec : Store.byTime(shelf)) {
                    marklist.add(s.shelfItem(rec));
                }
                for (JSONObject rec : Store.byTime(history)) {
                    hislist.add(s.shelfItem(rec));
                }
                return o("marklist", marklist, "hislist", hislist, "markdata", "", "listnum", marklist.size(),
                        "insert", marks.size(), "page", 1);
            }
            case "dellocmark": {
                boolean ok = u != null && s.shelves.getOrDefault(uid, new LinkedHashMap<>()).remove(q.getString("id")) != null;
                return o("dellocmark", o("status", ok ? 1 : 0, "msg", ok ? "已移出书架" : "书架中没有这本书"));
            }
            case "apphistory": {
                Map<String, JSONObject> history = new LinkedHashMap<>();
                s.merge(history, list(q, "data"));
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject rec : Store.byTime(history)) {
                    JSONObject item = s.shelfItem(rec);
                    item.put("sign", 0);
                    items.add(item);
                }
                return o("history", items);
            }
            case "baocuo":
                s.reports.add(q);
                return o("baocuo", o("status", 1, "msg", "感谢您的反馈"));

            // ---- book lists
            case "addbooklist":
            case "editbooklist": {
                JSONObject l = s.booklists.get(q.getString("id"));
                if (u == null || blank(q.getString("title")) || list(q, "booklist").isEmpty()) {
                    return o("status", 0, "msg", u == null ? "请先登录" : "请填写标题并添加书籍");
                }
                List<JSONObject> items = new ArrayList<>();
                for (Object item : list(q, "booklist")) {
                    JSONObject x = (JSONObject) item;
                    if (s.books.containsKey(x.getString("id"))) {
                        items.add(o("id", x.getString("id"), "comment", x.getString("comment") == null ? "" : x.getString("comment")));
                    }
                }
                String cover = s.books.containsKey(q.getString("cover")) ? q.getString("cover") : items.isEmpty() ? "" : items.get(0).getString("id");
                if (op.equals("addbooklist")) {
                    return o("status", 1, "msg", "书单发布成功", "id", s.addBooklist(uid, q.getString("title"), q.getString("intro"), cover, items, now).getString("id"));
                }
                if (l == null || !l.getString("uid").equals(uid)) {
                    return o("status", 0, "msg", "没有权限");
                }
                l.putAll(o("title", q.getString("title"), "intro", q.getString("intro"), "cover", cover, "books", items));
                return o("status", 1, "msg", "书单修改成功");
            }
            case "markbooklist":
            case "votebooklist":
            case "delmarkbooklist":
            case "delbooklist": {
                JSONObject l = s.booklists.get(q.getString("id"));
                if (l == null || u == null) {
                    return o("status", 0, "msg", u == null ? "请先登录" : "书单不存在");
                }
                boolean ok = op.equals("markbooklist") ? Store.set(l, "marks").add(uid)
                        : op.equals("votebooklist") ? Store.set(l, "votes").add(uid)
                        : op.equals("delmarkbooklist") ? Store.set(l, "marks").remove(uid)
                        : l.getString("uid").equals(uid) && s.booklists.remove(l.getString("id")) != null;
                String[] msg = op.equals("markbooklist") ? new String[]{"收藏成功", "已经收藏过了"}
                        : op.equals("votebooklist") ? new String[]{"推荐成功", "已经推荐过了"}
                        : op.equals("delmarkbooklist") ? new String[]{"已取消收藏", "没有收藏这个书单"} : new String[]{"书单已删除", "没有权限"};
                return o("status", ok ? 1 : 0, "msg", msg[ok ? 0 : 1]);
            }

            // ---- forum
            case "bbs": {
                List<JSONObject> boards = new ArrayList<>();
                for (JSONObject board : s.boards.values()) {
                    boards.add(board(board));
                }
                return o("bbs", o("group", s.group(uid), "list", boards));
            }
            case "bbslast":
            case "bbslist": {
                String kw = q.getString("keyword") == null ? "" : q.getString("keyword");
                List<JSONObject> threads = new ArrayList<>(), list = new ArrayList<>();
                for (JSONObject t : s.threads()) {
                    if ((op.equals("bbslast") ? t.getString("title").contains(kw) || t.getString("content").contains(kw)
                            : t.getString("class").equals(q.getString("id"))) && (t.getString("display").equals("0") || s.group(uid) > 0)) {
                        threads.add(t);
                    }
                }
                threads.sort(Comparator.comparing((JSONObject t) -> op.equals("bbslist") ? t.getString("istop") : "")
                        .thenComparingLong(t -> t.getLongValue("replytime")).reversed());
                int size = op.equals("bbslast") && q.getIntValue("listnum") > 0 ? q.getIntValue("listnum") : 20;
                for (JSONObject t : Store.page(threads, page, size)) {
                    list.add(post(t, uid));
                }
                return o(op, o("group", s.group(uid), op.equals("bbslist") ? "xllastlist" : "list", list, "listnum", list.size()));
            }
            case "bbspost": {
                JSONObject t = s.post(q.getString("tid"));
                if (t == null || !t.getString("tid").equals("0")) {
                    return o("status", 0, "success", 0, "msg", "帖子不存在");
                }
                t.put("visit", t.getIntValue("visit") + 1);
                return o("status", 1, "success", 1, "bbspost", o("postinfo", post(t, uid), "group", s.group(uid),
                        "bbsreplies", new ArrayList<>(), "pagetitle", t.getString("title"),
                        "class", board(s.boards.get(t.getString("class"))), "tid", t.getString("id")));
            }
            case "postlist": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject r : Store.page(s.repliesOf(q.getString("tid")), page, 20)) {
                    list.add(post(r, uid));
                }
                return o("page", String.valueOf(page), "listnum", list.size(), "bbspost", o("bbsreplies", list));
            }
            case "fatie": {
                String tid = q.getString("tid") == null ? "0" : q.getString("tid"), setid = q.getString("setid");
                JSONObject thread = s.post(tid), board = null;
                for (JSONObject x : s.boards.values()) {
                    board = x.getString("name").equals(setid) || x.getString("id").equals(setid) ? x : board;
                }
                String error = u == null ? "请先登录" : s.banned(uid) || s.banned(q.getString("deviceId")) ? "您已被禁言"
                        : blank(q.getString("content")) ? "内容不能为空"
                        : tid.equals("0") ? (board == null ? "请选择版块" : blank(q.getString("title")) ? "标题不能为空" : null)
                        : thread == null || !thread.getString("tid").equals("0") ? "帖子不存在" : null;
                if (error != null) {
                    return o("fatie", o("status", 0, "msg", error));
                }
                JSONObject p = s.addPost(tid, board == null ? null : board.getString("id"), u, tid.equals("0") ? q.getString("title") : "reply",
                        q.getString("content"), q.getString("pic") == null ? "" : q.getString("pic"), q.getString("deviceId"), now);
                if (thread != null && !thread.getString("posterid").equals(uid)) {
                    s.msgs.add(o("to", thread.getString("posterid"), "type", "reply", "name", thread.getString("title"),
                            "uname", u.getString("nickname"), "content", thread.getString("content"), "reply", p.getString("content"), "time", now));
                }
                return o("fatie", o("status", 1, "msg", tid.equals("0") ? "发帖成功" : "回复成功", "id", p.getString("id")));
            }
            case "bbsmanage": {
                String xz = String.valueOf(q.getString("xz"));
                JSONObject p = s.post(q.getString("id"));
                int g = s.group(uid);
                boolean ok = p != null && u != null && (MOD.contains(xz) ? g >= 1 : xz.equals("move") ? g >= 2 && s.boards.containsKey(q.getString("cid"))
                        : xz.equals("deltid") && (g >= 2 || uid.equals(p.getString("posterid"))));
                if (ok) {
                    switch (xz) {
                        case "move":
                            for (JSONObject x : s.posts) {
                                if (x == p || x.getString("tid").equals(p.getString("id"))) {
                                    x.put("class", q.getString("cid"));
                                }
                            }
                            break;
                        case "deltid":
                            s.posts.removeIf(x -> x == p || x.getString("tid").equals(p.getString("id")));
                            break;
                        default:
                            p.put(xz.endsWith("top") ? "istop" : xz.endsWith("jing") ? "isjing" : "display",
                                    xz.startsWith("re") || xz.equals("huifu") ? "0" : "1");
                    }
                }
                String msg = ok ? "操作成功" : "没有权限";
                return o("bbsmanage", o("status", ok ? 1 : 0, "msg", msg, "msgcontent", msg));
            }
            case "blackmanage": {
                boolean ok = u != null && s.group(uid) >= 1 && !blank(q.getString("posterid"));
                int days = q.getIntValue("time");
                boolean ban = ok && "black".equals(q.getString("option")) && days > 0;
                for (String who : new String[]{q.getString("posterid"), q.getString("deviceId")}) {
                    if (ok && !blank(who)) {
                        if (ban) {
                            s.bans.put(who, now + 86400L * days);
                        } else {
                            s.bans.remove(who);
                        }
                    }
                }
                String msg = !ok ? "没有权限" : ban ? "已将" + q.getString("poster") + "禁言" + days + "天" : "已解除" + q.getString("poster") + "的禁言";
                return o("blackmanage", o("status", ok ? 1 : 0, "msg", msg, "msgcontent", msg));
            }
            case "newpl":
            case "mypl": {
                List<JSONObject> all = new ArrayList<>(), list = new ArrayList<>();
                for (JSONObject r : s.reviews) {
                    if (op.equals("newpl") || r.getString("posterid").equals(uid)) {
                        all.add(0, r);
                    }
                }
                for (JSONObject r : Store.page(all, page, 30)) {
                    JSONObject x = s.books.get(r.getString("book")), n = s.novel(x);
                    list.add(o("id", x.getString("id"), "sm_photo", r.getString("avatar"), "posterid", r.getString("posterid"),
                            "postid", r.getString("postid"), "posttime", r.getString("posttime"), "posttext", r.getString("posttext"),
                            "poster", r.getString("poster"), "reviews", n.getString("reviews"), "lastchapterid", String.valueOf(Store.chapters(x).size()),
                            "categoryid", Store.CATS[x.getIntValue("cat")], "intro", x.getString("intro"), "author", x.getString("author"),
                            "name", x.getString("name"), "cover", n.getString("cover"), "deviceId", r.getString("deviceId")));
                }
                return o("listnum", list.size(), op, list);
            }
            case "mybbslist": {
                List<JSONObject> mine = new ArrayList<>(), list = new ArrayList<>();
                for (JSONObject p : s.posts) {
                    if (p.getString("posterid").equals(uid)) {
                        mine.add(0, p);
                    }
                }
                for (JSONObject p : Store.page(mine, page, 20)) {
                    JSONObject item = post(p, uid), thread = s.post(p.getString("tid"));
                    item.put("tidtitle", thread == null ? p.getString("title") : thread.getString("title"));
                    list.add(item);
                }
                return o("listnum", list.size(), "bbslist", o("list", list));
            }

            // ---- sign-in, feedback
            case "qiandao": {
                List<JSONObject> book = new ArrayList<>(), streaks = new ArrayList<>(), scores = new ArrayList<>();
                JSONObject first = null;
                for (JSONObject sign : s.signs) {
                    // oldest first: the day's first sign-in, or the last one before today
                    first = first == null || !Store.day(first.getLongValue("time")).equals(Store.day(now)) ? sign : first;
                    book.add(0, signItem(s.user(sign.getString("uid")), sign.getLongValue("time"), sign.getIntValue("day")));
                }
                List<JSONObject> signed = new ArrayList<>();
                for (JSONObject x : s.users.values()) {
                    if (x.getIntValue("day") > 0) {
                        signed.add(x);
                    }
                }
                signed.sort(Comparator.comparingInt(x -> -x.getIntValue("day")));
                for (JSONObject x : signed) {
                    streaks.add(signItem(x, lastSign(x.getString("id")), x.getIntValue("day")));
                }
                signed.sort(Comparator.comparingInt(x -> -x.getIntValue("score")));
                for (JSONObject x : signed) {
                    scores.add(signItem(x, lastSign(x.getString("id")), x.getIntValue("day")));
                }
                return o("qiandao", o("diyi", signItem(s.user(first.getString("uid")), first.getLongValue("time"), first.getIntValue("day")),
                        "dakaupdata", Store.page(book, 1, 30), "dakadata", Store.page(streaks, 1, 30), "scorelist", Store.page(scores, 1, 30)));
            }
            case "daka": {
                if (u == null) {
                    return o("daka", o("status", 0, "title", "提示", "msg", "请先登录", "data", o("day", 0, "score", "0", "time", "0")));
                }
                long last = lastSign(uid);
                boolean again = Store.day(last).equals(Store.day(now));
                if (!again) {
                    u.put("day", Store.day(last).equals(Store.day(now - 86400)) ? u.getIntValue("day") + 1 : 1);
                    u.put("score", u.getIntValue("score") + 10);
                    u.put("exp", u.getIntValue("exp") + 10);
                    s.signs.add(o("uid", uid, "time", now, "day", u.getIntValue("day")));
                }
                return o("daka", o("status", again ? 0 : 1, "title", again ? "提示" : "签到成功",
                        "msg", (again ? "今天已经签到过了" : "签到成功，积分+10") + "，已连续签到" + u.getIntValue("day") + "天",
                        "data", o("day", u.getIntValue("day"), "score", u.getString("score"), "time", String.valueOf(lastSign(uid)))));
            }
            case "jianyi":
                if (blank(q.getString("content"))) {
                    return o("jianyi", o("status", 0, "title", "提示", "msg", "请填写意见内容"));
                }
                s.feedback.add(o("uid", uid, "uname", q.getString("uname"), "content", q.getString("content"), "time", now,
                        "deviceId", q.getString("DeviceId")));
                return o("jianyi", o("status", 1, "title", "提交成功", "msg", "感谢您的反馈，我们会尽快处理"));
            default:
                return o("status", 0, "msg", "unknown operation " + op);
        }
    }

    private static boolean blank(String v) {
        return v == null || v.isBlank();
    }

    private static List<Object> list(JSONObject q, String key) {
        return q.getJSONArray(key) == null ? new ArrayList<>() : q.getJSONArray(key);
    }

    private JSONObject review(String postid) {
        for (JSONObject r : s.reviews) {
            if (r.getString("postid").equals(postid)) {
                return r;
            }
        }
        return null;
    }

    /** ReviewBean; dingok "ok" when the viewer already liked it. */
    static JSONObject review(JSONObject r, String viewer) {
        return o("postid", r.getString("postid"), "posterid", r.getString("posterid"), "poster", r.getString("poster"),
                "avatar", r.getString("avatar"), "posttext", r.getString("posttext"), "posttime", r.getString("posttime"),
                "ding", String.valueOf(Store.set(r, "dings").size()), "dingok", Store.set(r, "dings").contains(viewer) ? "ok" : "",
                "plfool", r.getIntValue("plfool"), "deviceId", r.getString("deviceId"));
    }

    /** A thread or reply as BBSPostBean, PostInfo, PostCommentBean and MybbsResp read it. */
    private JSONObject post(JSONObject p, String viewer) {
        JSONObject poster = s.user(p.getString("posterid"));
        String pic = p.getString("pic");
        return o("id", p.getString("id"), "tid", p.getString("tid"), "classId", p.getString("class"), "class", p.getString("class"),
                "name", s.boards.containsKey(p.getString("class")) ? s.boards.get(p.getString("class")).getString("name") : "",
                "title", p.getString("title"), "content", p.getString("content"), "pic", pic, "picCount", pic.isEmpty() ? 0 : pic.split(",").length,
                "poster", poster == null ? p.getString("poster") : poster.getString("nickname"), "posterid", p.getString("posterid"),
                "avatar", Store.avatar(poster), "posttime", p.getString("posttime"), "replytime", p.getString("replytime"),
                "visit", p.getString("visit"), "count", String.valueOf(s.repliesOf(p.getString("id")).size()), "floor", p.getString("floor"),
                "ding", String.valueOf(Store.set(p, "dings").size()), "dingok", Store.set(p, "dings").contains(viewer) ? "ok" : "",
                "istop", p.getString("istop"), "isjing", p.getString("isjing"), "display", p.getString("display"),
                "group", Math.min(3, s.group(p.getString("posterid"))), "deviceId", p.getString("deviceId"), "fromto", "App");
    }

    /** A board as BBSListBean and PostClass read it. */
    private JSONObject board(JSONObject board) {
        int count = 0;
        long uptime = 0;
        for (JSONObject p : s.posts) {
            if (p.getString("class").equals(board.getString("id"))) {
                count++;
                uptime = Math.max(uptime, p.getLongValue("posttime"));
            }
        }
        return o("id", board.getString("id"), "name", board.getString("name"), "desc", board.getString("desc"),
                "count", String.valueOf(count), "uptime", String.valueOf(uptime), "banzhuname", s.user("9").getString("nickname"));
    }

    private long lastSign(String uid) {
        long last = 0;
        for (JSONObject sign : s.signs) {
            last = sign.getString("uid").equals(uid) ? sign.getLongValue("time") : last;
        }
        return last;
    }

    /** QiandaoMultipleItem: the avatar a path (the app prefixes its image host). */
    private static JSONObject signItem(JSONObject u, long time, int day) {
        return o("nickname", u.getString("nickname"), "exp", u.getString("exp"), "avatar", u.getString("avatar"),
                "date", String.valueOf(time), "day", String.valueOf(day));
    }
}
