/*
 * Builds and sends every request the app makes to its remote book, forum and account service, and
 * keeps the signed-in user's profile in shared preferences. Each public request method fills an
 * HttpParams: either plain query fields, or one key holding a JSON object. It then hands off to
 * one of four wrappers that choose the host, the EasyHttp cache mode and the cache key. doBaseGet
 * and doPost both pass the parameters through getToken, which adds a timestamp and signature, and
 * then forward the EasyHttp callbacks to the caller's SimpleCallBack. Empty or "token error"
 * replies are turned into errors. The user helpers near the end read the stored UserInfo on each
 * call, so the uid, nickname and avatar sent with a request are whatever was last saved through
 * saveSpUserInfo.
 */
package com.welvivia.xiashu.model.remote;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ShudanNovelReq;
import com.welvivia.xiashu.model.bean.UserInfo;
import com.welvivia.xiashu.model.local.ReadSettingManager;
import com.welvivia.xiashu.model.resp.ShudanNovel;
import com.welvivia.xiashu.model.resp.ShukuReq;
import com.welvivia.xiashu.utils.MD5Utils;
import com.welvivia.xiashu.utils.SharedPreUtils;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.subsciber.IProgressDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Api {
    /**
     * Image hosts go through server(), so setting the xiashu.server system property redirects them
     * along with the API hosts.
     */
    public static final String ImgHost = server("https://img.bookapp.example");
    public static final String ImgUploadHost = server("https://pic.imagehost.example/");

    /**
     * Host_GET is built from Host after server() has run. With the property set, the "/api/get"
     * suffix is appended to the already-redirected host.
     */
    static final String Host = server("https://get.bookapp.example");
    static final String Host_GET = Host + "/api/get";
    /**
     * POST requests use their own host, independent of Host, and also pass through server().
     */
    static final String Host_POST = server("https://post.bookapp.example/api/xpost");
    static final String QiniuUpHost = "upload.qiniup.com";

    /**
     * Passed to EasyHttp.setCacheVersion in init. A different number makes EasyHttp treat older
     * cached entries as stale.
     */
    static final int CacheVersion = 1;
    /**
     * Singleton created by the first getInstance call and reused by every later one.
     */
    static Api api;
    /**
     * Sent unchanged as the "isdeviceId" field in postComment and Fatie payloads.
     */
    static int isdeviceId = 1;

    /**
     * Sent as "reviewsnum" by getReviews and also built into that request's cache key.
     */
    public static final int reviewsnum = 10;//每页评论数

    /**
     * Lazily creates the shared instance. The class itself holds no per-instance state; all state
     * lives in statics and shared preferences.
     */
    public static Api getInstance() {
        if (api == null) {
            api = new Api();
        }
        return api;
    }

    /**
     * 设置了 -Dxiashu.server 时 https://HOST/path 改为 ${xiashu.server}/HOST/path
     */
    public static String server(String url) {
        // Reads the override at each call rather than caching it, so the property must be set
        // before the static host fields are initialised.
        String server = System.getProperty("xiashu.server");
        return server == null ? url : server + "/" + url.substring(url.indexOf("://") + 3);
    }

    /**
     * 七牛上传配置，设置了 -Dxiashu.server 时上传到 ${xiashu.server}/上传域名
     */
    public static Configuration qiniuConfig() {
        // Without the property the builder's defaults are used unchanged.
        String server = System.getProperty("xiashu.server");
        Configuration.Builder builder = new Configuration.Builder();
        if (server != null) {
            String upHost = server("https://" + QiniuUpHost);
            builder.zone(new FixedZone(new String[]{upHost.substring(upHost.indexOf("://") + 3)}))
                    .useHttps(upHost.startsWith("https://"));
        }
        return builder.build();
    }

    /**
     * Must run once, with the Application, before any request method. It configures the global
     * EasyHttp instance that every get, post and download call uses.
     */
    public static void init(Application app) {
        EasyHttp.init(app);
        // Both collections stay empty, so no extra global headers or parameters are added.
        // Per-request signing happens in getToken instead.
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();


        // Timeouts are in milliseconds: 60 s read, 6 s write and connect. Retries wait 500 ms,
        // then 1000 ms, because each retry adds 500 ms. The cache lives 86400 seconds and is
        // capped at 1024*1024*1000 = 1,048,576,000 bytes. FIRSTCACHE is only the default; every
        // request built below sets its own mode.
        EasyHttp.getInstance()
                .debug("EasyHttp", false)
                .setReadTimeOut(60 * 1000)
                .setWriteTimeOut(6 * 1000)
                .setConnectTimeout(6 * 1000)
                .setRetryCount(2)//网络不好自动重试2次
                .setRetryDelay(500)//每次延时500ms重试
                .setRetryIncreaseDelay(500)//每次延时叠加500ms
                .setCacheMode(CacheMode.FIRSTCACHE)
                .setCacheTime(60 * 60 * 24)//缓存时间24小时
                .setCacheDiskConverter(new SerializableDiskConverter())//默认缓存使用序列化转化
                .setCacheMaxSize(1024 * 1024 * 1000)//设置缓存大小
                .setCacheVersion(CacheVersion)//缓存版本，内容变化后更新它
                .addCommonHeaders(headers)//设置全局公共头
                .addCommonParams(params);//设置全局公共参数
    }

    /**
     * 根据类型获得小说列表
     *
     * @param type
     * @param lasttime
     * @param callBack
     * @return
     */
    public Disposable getShuchengData(String type, String lasttime, SimpleCallBack<String> callBack) {
        // Fetches a home-page list by type. lasttime is sent to the server but left out of the
        // cache key, so one cached entry per type is shared across calls.
        Log.e("==type-2==", type);
        HttpParams p = new HttpParams();
        p.put("action", "index");
        p.put("type", type);
        p.put("lasttime", lasttime);
        // doGet uses CACHEANDREMOTE, so the callback may first receive the cached copy and then
        // the fresh network reply.
        return doGet(p, callBack, "index_" + type);
    }

    /**
     * 获得小说详细
     *
     * @param id
     * @param lasttime
     * @param callBack
     * @return
     */
    public Disposable getBookDetail(String id, String lasttime, SimpleCallBack<String> callBack) {
        // Book cover/detail request, cached per book id as "cover_<id>".
        HttpParams p = new HttpParams();
        p.put("action", "cover");
        p.put("id", id);
        p.put("lasttime", lasttime);
        return doGet(p, callBack, "cover_" + id);
    }

    /**
     * 获得小说目录
     *
     * @param id
     * @param lasttime
     * @param callBack
     * @return
     */
    public Disposable getBookChapters(String id, String lasttime, SimpleCallBack<String> callBack) {
        // Chapter list cached per book as "chapterlist_<id>", with the cache delivered before the
        // network reply.
        HttpParams p = new HttpParams();
        p.put("action", "chapterlist");
        p.put("id", id);
        p.put("lasttime", lasttime);
        return doGet(p, callBack, "chapterlist_" + id);
    }

    /**
     * 获得小说目录
     *
     * @param id
     * @param lasttime
     * @param callBack
     * @return
     */
    public Disposable getBookLists(String id, String lasttime, SimpleCallBack<String> callBack) {
        // Same request shape as getBookChapters, but with action "chapterlist2" and the
        // network-first path. The cache is read only when the request fails.
        HttpParams p = new HttpParams();
        p.put("action", "chapterlist2");
        p.put("id", id);
        p.put("lasttime", lasttime);
        return doGetNoCache(p, callBack, "chapterlist2_" + id);
    }

    /**
     * 获得书评
     *
     * @param id
     * @param page
     * @param num
     * @param callBack
     * @return
     */
    public Disposable getReviews(String id, int page, int num, SimpleCallBack<String> callBack) {
        // Review paging fields are sent as strings inside a single JSON value under "reviews".
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("page", String.valueOf(page));
        json.put("num", String.valueOf(num));
        json.put("reviewsnum", String.valueOf(reviewsnum));
        p.put("reviews", json.toJSONString());
        // doPost uses FIRSTREMOTE with this key. Every parameter is in the key, so each page and
        // size combination has its own fallback entry.
        return doPost(p, callBack, "reviews_" + id + "_" + page + "_" + num + "_" + reviewsnum);
    }

    /**
     * 发送注册请求
     *
     * @param regname     注册账号
     * @param regnickname 昵称
     * @param regpass     密码
     * @param callBack
     * @return
     */
    public Disposable reg(String regname, String regnickname, String regpass, SimpleCallBack<String> callBack) {
        // Registration. NO_CACHE with a null key means the reply is never stored or replayed.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("regname", regname);
        json.put("regnickname", regnickname);
        json.put("regpass", regpass);
        // getDeviceId returns "" when no device id has been saved yet, so the field is still
        // present.
        json.put("deviceId", getDeviceId());
        p.put("reg", json.toJSONString());

        return doPostNoCache(p, callBack);
    }

    /**
     * 登陆
     *
     * @param name
     * @param pass
     * @param callBack
     * @return
     */
    public Disposable login(String name, String pass, SimpleCallBack<String> callBack) {
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("pass", pass);
        // Login payload also carries the stored device id. The result is not saved here; callers
        // store the returned profile through saveSpUserInfo.
        json.put("deviceId", getDeviceId());
        p.put("login", json.toJSONString());

        return doPostNoCache(p, callBack);
    }

    /**
     * 发表评论
     *
     * @param id
     * @param content
     * @param callBack
     * @return
     */
    public Disposable postComment(String id, String content, SimpleCallBack<String> callBack) {
        // Author details come from the stored profile. A guest gets uid 0, nickname "游客" and an
        // empty avatar.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getUID());
        json.put("uname", getNickName());
        json.put("avatar", getUAvatar());
        json.put("deviceId", getDeviceId());
        json.put("isdeviceId", isdeviceId);
        json.put("id", id);
        json.put("content", content);

        p.put("pinglun", json.toJSONString());

        return doPostNoCache(p, callBack);
    }

    /**
     * 上传base64头像
     *
     * @param data
     * @param callBack
     * @return
     */
    public Disposable saveAvatar(String data, SimpleCallBack<String> callBack) {
        // Sends the avatar as base64 text with the current uid. The local profile is not changed;
        // updateAvatar does that separately.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getUID());
        json.put("data", data);
        p.put("savatar", json.toJSONString());

        return doPostNoCache(p, callBack);
    }

    /**
     * 获取书库信息
     *
     * @param req
     * @param page
     * @param callBack
     * @return
     */
    public Disposable getShuku(ShukuReq req, int page, SimpleCallBack<String> callBack) {
        // Book library query. The name, type, status and size fields of req are sent as separate
        // query parameters.
        Log.e("==type-3==", req.type);
        HttpParams p = new HttpParams();
        p.put("action", "shuku");
        p.put("name", req.name);
        p.put("type", req.type);
        p.put("page", String.valueOf(page));
        p.put("status", String.valueOf(req.status));
        p.put("size", String.valueOf(req.size));
        Log.e("=====params=====", p.toString());

        // Every filter plus the page is in the key. Example: name "a", type "b", page 2, status 1,
        // size 0 gives "shuku_a_b_2_1_0".
        return doGet(p, callBack, "shuku_" + req.name + "_" + req.type + "_" + page + "_" + req.status + "_" + req.size);
    }

    /**
     * 搜索帖子
     *
     * @param keyword
     * @param page
     * @param listNum
     * @param callBack
     * @return
     */
    public Disposable getBBSlast(String keyword, int page, int listNum, SimpleCallBack<String> callBack) {
        // Forum search. Page and list size are stringified inside the JSON sent under "bbslast".
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("page", String.valueOf(page));
        json.put("listnum", String.valueOf(listNum));
        json.put("keyword", keyword);

        p.put("bbslast", json.toJSONString());
        return doPost(p, callBack, "bbslast_" + page + "_" + listNum + "_" + keyword);
    }

    /**
     * 根据标签查询帖子
     *
     * @param callBack
     * @return
     */
    public Disposable getBBS(SimpleCallBack<String> callBack) {
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        // Uses the string uid, so a guest is sent "0" rather than the integer 0.
        json.put("uid", getStrUID());
        p.put("bbs", json.toJSONString());

        return doPost(p, callBack, "bbs_index");
    }

    /**
     * 根据标签查询帖子列表
     *
     * @param id
     * @param page
     * @param callBack
     * @return
     */
    public Disposable getBBSList(String id, int page, SimpleCallBack<String> callBack) {
        // The current uid is both sent and put in the cache key, so fallback entries are kept per
        // user.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("page", String.valueOf(page));
        json.put("uid", getStrUID());
        p.put("bbslist", json.toJSONString());
        return doPost(p, callBack, "bbslist_" + id + "_" + page + "_" + getStrUID());
    }

    /**
     * 获取帖子详情
     *
     * @param id
     * @param tid
     * @param page
     * @param callBack
     * @return
     */
    public Disposable getPostDetail(String id, String tid, String page, SimpleCallBack<String> callBack) {
        // Post detail. The id, thread id, uid and page all appear in both the payload and the
        // cache key.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("tid", tid);
        json.put("uid", getStrUID());
        json.put("page", page);

        p.put("bbspost", json.toJSONString());
        return doPost(p, callBack, "bbspost_" + id + "_" + tid + "_" + getStrUID() + "_" + page);
    }

    /**
     * Loads a post's comment list with the same fields as getPostDetail but under "postlist",
     * using a separately prefixed cache key.
     */
    public Disposable getPostComment(String id, String tid, String page, SimpleCallBack<String> callBack) {
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("tid", tid);
        json.put("uid", getStrUID());
        json.put("page", page);

        p.put("postlist", json.toJSONString());
        return doPost(p, callBack, "postlist_" + id + "_" + tid + "_" + getStrUID() + "_" + page);
    }

    /**
     * 获取排行榜tab
     *
     * @param site
     * @param callBack
     * @return
     */
    public Disposable getToptab(String site, SimpleCallBack<String> callBack) {
        // Ranking tabs for one site, cached as "toptab_<site>".
        HttpParams p = new HttpParams();
        p.put("action", "toptab");
        p.put("site", site);
        return doGet(p, callBack, "toptab_" + site);
    }

    /**
     * 获取排行榜数据
     *
     * @param site
     * @param page
     * @param callBack
     * @return
     */
    public Disposable getToplist(String site, String page, SimpleCallBack<String> callBack) {
        // Ranking entries for one site and page.
        HttpParams p = new HttpParams();
        p.put("action", "toplist");
        p.put("site", site);
        p.put("page", page);
        // The key shares the "toptab_" prefix with getToptab but ends in "_<page>". Example: site
        // "x", page "1" gives "toptab_x_1", while getToptab would use "toptab_x".
        return doGet(p, callBack, "toptab_" + site + "_" + page);
    }

    /**
     * 获取帮助信息
     *
     * @param callBack
     * @return
     */
    public Disposable getHelp(SimpleCallBack<String> callBack) {
        // Help content always asks for page "1", under a fixed cache key.
        HttpParams p = new HttpParams();
        p.put("action", "help");
        p.put("page", "1");
        return doGet(p, callBack, "help_1");
    }

    /**
     * 获取网页内容
     *
     * @param name
     * @param callBack
     * @return
     */
    public Disposable getPage(String name, SimpleCallBack<String> callBack) {
        // Named static page, cached per name with a "help_page_" prefix.
        HttpParams p = new HttpParams();
        p.put("action", "page");
        p.put("name", name);

        return doGet(p, callBack, "help_page_" + name);
    }

    /**
     * 提交个人资料修改
     *
     * @param nickname
     * @param qq
     * @param sex
     * @param email
     * @param callBack
     * @return
     */
    public Disposable postUserInfo(String nickname, String qq, String sex, String email, SimpleCallBack<String> callBack) {
        // Profile edit. Only the server is updated; the stored UserInfo keeps its old values until
        // the caller saves a new one.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getUID());
        json.put("nickname", nickname);
        json.put("qq", qq);
        json.put("sex", sex);
        json.put("email", email);
        p.put("editinfo", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 密码修改
     *
     * @param newpass
     * @param callBack
     * @return
     */
    public Disposable postEditPass(String newpass, SimpleCallBack<String> callBack) {
        // Password change for the stored integer uid, sent without caching.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getUID());
        json.put("newpass", newpass);
        p.put("editpass", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 签到
     *
     * @param callBack
     * @return
     */
    public Disposable postQiandao(SimpleCallBack<String> callBack) {
        // Check-in request. It goes through doPost, so a failed network call can fall back to the
        // last cached reply for this user.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getStrUID());
        p.put("qiandao", json.toJSONString());
        return doPost(p, callBack, "qiandao_" + getStrUID());
    }

    /**
     * 打卡增加经验
     * @param callBack
     * @return
     */
    public Disposable daka(SimpleCallBack<String> callBack) {
        // Experience check-in, sent without caching, so a failure reaches onError with no cached
        // fallback.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getUID());
        p.put("daka", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 获取我的评论
     *
     * @param page
     * @param callBack
     * @return
     */
    public Disposable getMypl(int page, SimpleCallBack<String> callBack) {
        // Convenience overload that fills in the signed-in user's string uid, "0" for guests.
        return getMypl(getStrUID(), page, callBack);
    }

    /**
     * 获取用户评论
     *
     * @param uid
     * @param page
     * @param callBack
     * @return
     */
    public Disposable getMypl(String uid, int page, SimpleCallBack<String> callBack) {
        // Comment list of any uid. The key includes page and uid, e.g. page 3, uid "42" gives
        // "mypl_page_3_42".
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("page", String.valueOf(page));
        json.put("uid", uid);
        p.put("mypl", json.toJSONString());
        return doPost(p, callBack, "mypl_page_" + page + "_" + uid);
    }

    /**
     * 获取我的帖子
     *
     * @param page
     * @param callBack
     * @return
     */
    public Disposable getMybbslist(int page, SimpleCallBack<String> callBack) {
        // Convenience overload for the signed-in user's own posts.
        return getMybbslist(getStrUID(), page, callBack);
    }

    /**
     * 获取用户帖子
     *
     * @param uid
     * @param page
     * @param callBack
     * @return
     */
    public Disposable getMybbslist(String uid, int page, SimpleCallBack<String> callBack) {
        // Post list of any uid, keyed per page and user.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("page", String.valueOf(page));
        json.put("uid", uid);
        p.put("mybbslist", json.toJSONString());
        return doPost(p, callBack, "mybbslist_" + page + "_" + uid);
    }

    /**
     * 获取新鲜事
     *
     * @param page
     * @param callBack
     * @return
     */
    public Disposable getNewpl(int page, SimpleCallBack<String> callBack) {
        // News feed paged only by page number, with no user field.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("page", String.valueOf(page));
        p.put("newpl", json.toJSONString());
        return doPost(p, callBack, "newpl_" + page);
    }

    /**
     * 关键字列表
     *
     * @param callBack
     * @return
     */
    public Disposable getSearchwin(SimpleCallBack<String> callBack) {
        HttpParams p = new HttpParams();
        p.put("action", "searchwin");
        // lasttime is the current Unix time in seconds, but the cache key is fixed, so every call
        // shares one entry.
        p.put("lasttime", String.valueOf(System.currentTimeMillis() / 1000));

        return doGet(p, callBack, "searchwin_index");
    }

    /**
     * 搜索
     *
     * @param key
     * @param page
     * @param callBack
     * @return
     */
    public Disposable search(String key, int page, SimpleCallBack<String> callBack) {
        // Full search across all types. The keyword and page both appear in the cache key.
        HttpParams p = new HttpParams();
        p.put("action", "search");
        p.put("key", key);
        p.put("page", String.valueOf(page));
        p.put("type", "all");
        return doGet(p, callBack, "search_kw_" + key + "_" + page + "_all");
    }

    /**
     * 投推荐票
     *
     * @param id
     * @param callBack
     * @return
     */
    public Disposable addvote(String id, SimpleCallBack<String> callBack) {
        // Recommendation vote for a book by the stored uid, never cached.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("uid", getUID());
        p.put("addvote", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 批量加入书架
     *
     * @param id
     * @param cid
     * @param callBack
     * @return
     */
    public Disposable addcase(String id, String cid, SimpleCallBack<String> callBack) {
        // Adds a book to the shelf together with a chapter id.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("cid", cid);
        json.put("uid", getUID());
        p.put("addcase", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 批量更新书签
     *
     * @param data
     * @param markdata
     * @param callBack
     * @return
     */
    public Disposable appmark(JSONArray data, JSONArray markdata, SimpleCallBack<String> callBack) {
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        // Both arrays are embedded as JSON arrays, not strings, inside the "appmark" object.
        json.put("data", data);
        json.put("markdata", markdata);
        json.put("uid", getUID());
        // The new-user flag is read from reading settings at call time.
        json.put("isnew", ReadSettingManager.getInstance().getNewUser());

        p.put("appmark", json.toJSONString());
        // Keyed by integer uid only, so the fallback cache holds the reply of the last sync by
        // this user, whatever data was sent.
        return doPost(p, callBack, "appmark_uid_" + getUID());
    }

    /**
     * 删除阅读位置
     *
     * @param id
     * @param callBack
     * @return
     */
    public Disposable dellocmark(String id, SimpleCallBack<String> callBack) {
        // Removes a saved reading position by id for the stored uid.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("uid", getUID());

        p.put("dellocmark", json.toJSONString());

        return doPostNoCache(p, callBack);
    }

    /**
     * 提交app意见反馈
     *
     * @param content
     * @param callBack
     * @return
     */
    public Disposable jianyi(String content, SimpleCallBack<String> callBack) {
        // Feedback also carries the user's nickname, device id, the current seconds timestamp and
        // the app version name.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("content", content);
        json.put("uname", getNickName());
        json.put("uid", getUID());
        json.put("DeviceId", getDeviceId());
        json.put("lasttime", String.valueOf(System.currentTimeMillis() / 1000));
        // getVersionName returns "" when package info cannot be read, so the field is always
        // present.
        json.put("version", getVersionName(App.getContext()));

        p.put("jianyi", json.toJSONString());

        return doPostNoCache(p, callBack);
    }

    /**
     * 管理员操作黑名单
     *
     * @param option
     * @param posterid
     * @param poster
     * @param fid
     * @param tid
     * @param deviceId
     * @param type
     * @param time
     * @param callBack
     * @return
     */
    public Disposable blackmanage(String option, String posterid, String poster, String fid, String tid, String deviceId, String type,
                                  String time, SimpleCallBack<String> callBack) {
        // Moderator action. Only the fields given by the caller and the moderator's own name and
        // uid are sent.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("option", option);
        json.put("posterid", posterid);
        json.put("poster", poster);
        json.put("deviceId", deviceId);
        json.put("type", type);
        json.put("time", time);
        json.put("tid", tid);
        // The fid argument is sent under the "cid" field.
        json.put("cid", fid);
        json.put("uname", getNickName());
        json.put("uid", getUID());

        p.put("blackmanage", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 管理员操作置顶帖和推荐帖
     */
    public Disposable bbsmanage(String xz, String id, String cid, String tid, SimpleCallBack<String> callBack) {
        // Moderator pin/recommend action, stamped with StringUtils.getTimestamp at send time.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("xz", xz);
        json.put("id", id);
        json.put("cid", cid);
        json.put("tid", tid);
        json.put("time", StringUtils.getTimestamp());
        json.put("uname", getNickName());
        json.put("uid", getUID());

        p.put("bbsmanage", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 获取下载资源
     *
     * @param id
     * @param callBack
     * @return
     */
    public Disposable getDownRes(String id, SimpleCallBack<String> callBack) {
        // Download resource info for a book, cached per id.
        HttpParams p = new HttpParams();
        p.put("action", "down");
        p.put("id", id);

        return doGet(p, callBack, "down_" + id);
    }

    /**
     * 读取章节内容
     *
     * @param id
     * @param cid
     * @param source
     * @param lastTime
     * @param callBack
     * @return
     */
    public Disposable getChapterInfo(String id, String cid, String source, String lastTime, SimpleCallBack<String> callBack) {
        // Chapter text request, network first with cache fallback.
        HttpParams p = new HttpParams();
        p.put("action", "appchapter");
        p.put("id", id);
        p.put("cid", cid);
        p.put("lasttime", lastTime);
        // An empty source leaves "site" out of the query, but source still goes into the cache
        // key, so "" and a real site never share an entry.
        if (!"".equals(source)) {
            p.put("site", source);
        }
        return doGetNoCache(p, callBack, "getchapter_" + id + "_" + cid + "_" + source);
    }

    /**
     * 获取书签
     *
     * @param uid
     * @param page
     * @param callBack
     * @return
     */
    public Disposable getMark(String uid, int page, SimpleCallBack<String> callBack) {
        HttpParams p = new HttpParams();
        p.put("action", "getmark");
        p.put("uid", uid);
        p.put("page", String.valueOf(page));
        return doGet(p, callBack, "getmark_" + uid + "_" + page);
    }

    /**
     * 将url参数转换成map
     */
    public HashMap<String, String> parse(String url) {
        // Splits a URL's query string into a map. Example: "a.php?x=1&y" gives {x="1", y=""}.
        HashMap<String, String> map = new HashMap<String, String>();
        url = url.trim();
        // After trimming, an empty string yields an empty map.
        if (url.equals("")) {
            return map;
        }
        // With no '?' there is only one piece and the map stays empty. "a.php?" also gives one
        // piece, because split drops trailing empty strings.
        String param[] = url.split("\\?");
        if (param.length == 1) {
            return map;
        }
        // Only the text between the first and second '?' is parsed.
        String params[] = param[1].split("&");
        for (String s : params) {
            // For "k=v=w", pair[1] is "v"; text after a second '=' is dropped. A later duplicate
            // key overwrites the earlier one.
            String pair[] = s.split("=");
            map.put(pair[0], pair.length > 1 ? pair[1] : "");
        }

        return map;
    }

    /**
     * 获取同一章节内容
     *
     * @param id
     * @param cid
     * @param lastTime
     * @param callBack
     * @return
     */
    public Disposable getSamechapter(String id, String cid, String lastTime, SimpleCallBack<String> callBack) {
        // Same-chapter lookup for a book and chapter.
        HttpParams p = new HttpParams();
        p.put("action", "getsamechapter");
        p.put("id", id);
        p.put("cid", cid);
        p.put("lasttime", lastTime);
        // The key holds only the chapter id, so the same cid under two book ids shares a fallback
        // entry.
        return doGetNoCache(p, callBack, "novelId_" + cid);
    }

    /**
     * 报错
     *
     * @param novelid
     * @param chapterid
     * @param site
     * @param content
     * @param callBack
     * @return
     */
    public Disposable baocuo(String novelid, String chapterid, String site, String content, SimpleCallBack<String> callBack) {
        // Error report. site goes out as "siteid" and the user as "userid"/"username", along with
        // device id and version.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("novelid", novelid);
        json.put("chapterid", chapterid);
        json.put("siteid", site);
        json.put("content", content);
        json.put("userid", getUID());
        json.put("username", getNickName());
        json.put("deviceId", getDeviceId());
        json.put("version", getVersionName(App.getContext()));
        p.put("baocuo", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 获取七牛云上传token
     * @param callBack
     * @return
     */
    public Disposable getQiniuToken(SimpleCallBack<String> callBack){
        // The only request that overrides the GET URL: it targets a separate path on Host with no
        // fields of its own. getToken still adds tktime and token.
        return doGetNoCache(Host + "/sdk/7niu/7niu.php", new HttpParams(), callBack, "7niu_get");
    }

    /*------------分割线----------分割线-----------分割线---------以下是书单-----------分割线------*/

    /**
     * 热门书单
     *
     * @param page
     * @param type
     * @param lasttime
     * @param callBack
     * @return
     */
    public Disposable getTopbooklist(int page, String type, String lasttime, SimpleCallBack<String> callBack) {
        // Popular book lists by type and page. lasttime is sent but left out of the key.
        Log.e("==type-1==", type);
        HttpParams p = new HttpParams();
        p.put("action", "topbooklist");
        p.put("type", type);
        p.put("page", String.valueOf(page));
        p.put("lasttime", lasttime);
        return doGet(p, callBack, "topbooklist_" + type + "_" + page);
    }

    /**
     * 添加书单
     *
     * @param title
     * @param intro
     * @param cover
     * @param list
     * @param callBack
     * @return
     */
    public Disposable addBookList(String title, String intro, String cover, List<ShudanNovel> list, SimpleCallBack<String> callBack) {
        // Creates a book list from the title, intro, cover URL and the chosen novels.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getUID());
        json.put("title", title);
        json.put("intro", intro);
        json.put("cover", cover);

        // Reduces each ShudanNovel to its id and comment before sending. An empty list sends an
        // empty "booklist".
        List<ShudanNovelReq> shudanNovelList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ShudanNovel shudanNovel = list.get(i);
            shudanNovelList.add(new ShudanNovelReq(shudanNovel.getId(), shudanNovel.getComment()));
        }

        json.put("booklist", shudanNovelList);
        // The novel count is sent alongside the list and is 0 for an empty list.
        json.put("num_novel", list.size());

        p.put("addbooklist", json.toJSONString());

        return doPostNoCache(p, callBack);
    }

    /**
     * 修改书单
     *
     * @param id
     * @param title
     * @param intro
     * @param cover
     * @param callBack
     * @return
     */
    public Disposable editBookList(String id, String title, String intro, String cover, List<ShudanNovel> list, SimpleCallBack<String> callBack) {
        // Same payload as addBookList plus the list id, but without "num_novel".
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getUID());
        json.put("id", id);
        json.put("title", title);
        json.put("intro", intro);
        json.put("cover", cover);

        List<ShudanNovelReq> shudanNovelList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ShudanNovel shudanNovel = list.get(i);
            shudanNovelList.add(new ShudanNovelReq(shudanNovel.getId(), shudanNovel.getComment()));
        }

        json.put("booklist", shudanNovelList);

        p.put("editbooklist", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 获得书单列表
     *
     * @param id
     * @param lasttime
     * @param callBack
     * @return
     */
    public Disposable getShudanbooklist(String id, String lasttime, SimpleCallBack<String> callBack) {
        // One book list's contents, cached as "booklist_<id>" and delivered cache-first.
        HttpParams p = new HttpParams();
        p.put("action", "booklist");
        p.put("id", id);
        p.put("lasttime", lasttime);
        return doGet(p, callBack, "booklist_" + id);
    }

    /**
     * 给书单点赞
     *
     * @param id
     * @param callBack
     * @return
     */
    public Disposable markbooklist(String id, SimpleCallBack<String> callBack) {
        // Bookmarks (likes) a list for the stored uid.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("userid", getUID());
        json.put("id", id);
        p.put("markbooklist", json.toJSONString());
        // No separator before "id_": uid 12 and id 34 give "markbooklist_uid_12id_34".
        return doPost(p, callBack, "markbooklist_uid_" + getUID() + "id_" + id);
    }

    /**
     * 为书单投票
     *
     * @param id
     * @param callBack
     * @return
     */
    public Disposable voteBookList(String id, SimpleCallBack<String> callBack) {
        // Votes for a list without caching.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("userid", getUID());
        json.put("id", id);
        p.put("votebooklist", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 获取用户书单
     *
     * @param act
     * @param page
     * @param callBack
     * @return
     */
    public Disposable getMyBookList(String act, int page, SimpleCallBack<String> callBack) {
        // act is sent as the action, so one method serves several per-user list queries.
        HttpParams p = new HttpParams();
        p.put("action", act);
        p.put("uid", getStrUID());
        p.put("lasttime", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("page", String.valueOf(page));
        // act is not part of the key; different acts for the same user and page share one fallback
        // entry.
        return doGetNoCache(p, callBack, "MyBookList_" + getStrUID() + "_" + page);
    }

    /**
     * 删除用户书单
     *
     * @param id
     * @param callBack
     * @return
     */
    public Disposable delBookList(String id, SimpleCallBack<String> callBack) {
        // Deletes a list the user owns.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("userid", getUID());
        json.put("id", id);
        p.put("delbooklist", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 删除收藏的书单
     *
     * @param id
     * @param callBack
     * @return
     */
    public Disposable delMarkBookList(String id, SimpleCallBack<String> callBack) {
        // Removes a list from the user's bookmarks.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("userid", getUID());
        json.put("id", id);
        p.put("delmarkbooklist", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 发帖
     *
     * @param tid
     * @param setid
     * @param title
     * @param content
     * @param pic
     * @param callBack
     * @return
     */
    public Disposable Fatie(String tid, String setid, String title, String content, String pic, SimpleCallBack<String> callBack) {
        // New forum post. Author fields come from the stored profile, with the device id,
        // isdeviceId flag and app version added.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();

        json.put("tid", tid);
        json.put("setid", setid);
        json.put("title", title);
        json.put("content", content);
        json.put("uid", getUID());
        json.put("uname", getNickName());
        json.put("avatar", getUAvatar());
        json.put("pic", pic);
        json.put("deviceId", getDeviceId());
        json.put("isdeviceId", isdeviceId);
        json.put("version", getVersionName(App.getContext()));

        p.put("fatie", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 帖子点赞
     *
     * @param id
     * @param ding
     * @param callBack
     * @return
     */
    public Disposable bbsding(String id, String ding, SimpleCallBack<String> callBack) {
        // Like on a forum post. The ding value is passed through as given.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();

        json.put("userid", getUID());
        json.put("id", id);
        json.put("ding", ding);

        p.put("bbsding", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 评论点赞
     *
     * @param id
     * @param ding
     * @param callBack
     * @return
     */
    public Disposable comding(String id, String ding, SimpleCallBack<String> callBack) {
        // Like on a comment, with the same field layout as bbsding.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();

        json.put("userid", getUID());
        json.put("id", id);
        json.put("ding", ding);

        p.put("comding", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 评论删除
     *
     * @param id
     * @param callBack
     * @return
     */
    public Disposable comdel(String id, SimpleCallBack<String> callBack) {
        // Deletes a comment by id for the stored uid.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("userid", getUID());
        json.put("id", id);

        p.put("comdel", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 获取app新版本信息
     *
     * @param callBack
     * @return
     */
    public Disposable getAppVersion(SimpleCallBack<String> callBack) {
        // Update check. The installed version name and code are read from the package manager.
        HttpParams p = new HttpParams();
        p.put("action", "update");
        p.put("versionname", getVersionName(App.getContext()));
        p.put("versioncode", String.valueOf(getVersionCode(App.getContext())));
        // The same seconds value is used for lasttime and in the cache key, so each second gets a
        // new key.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        p.put("lasttime", time);
        // getUID returns an int, so a guest is sent "0".
        p.put("uid", String.valueOf(getUID()));

        return doGetNoCache(p, callBack, "update_" + getVersionName(App.getContext()) + "_" + getVersionCode(App.getContext()) + "_" + time);
    }

    /**
     * 获取用户资料
     *
     * @param callBack
     * @return
     */
    public Disposable getUserInfo(SimpleCallBack<String> callBack) {
        // Profile fetch for the stored uid. Callers typically save the result with saveSpUserInfo.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getUID());
        p.put("getinfo", json.toJSONString());

        return doPost(p, callBack, "getinfo_uid_" + getUID());
    }

    /**
     * 获取百度文字转语音配置
     *
     * @param callBack
     * @return
     */
    public Disposable getBaiduTTS(SimpleCallBack<String> callBack) {
        // Speech-config file request with fixed type and code values.
        HttpParams p = new HttpParams();
        p.put("action", "file");
        p.put("type", "bdtts2019");
        p.put("code", "525");

        // The key includes the current timestamp, so each call writes a new fallback entry.
        return doGetNoCache(p, callBack, "file_bdtts_2020_" + StringUtils.getTimestamp());
    }

    /**
     * 发送短信验证码
     *
     * @param tel
     * @param callBack
     * @return
     */
    public Disposable sendSms(String tel, SimpleCallBack<String> callBack) {
        // SMS code request, tied to the current device id.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("tel", tel);
        json.put("deviceId", getDeviceId());
        p.put("sendsms", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 检查短信验证码
     *
     * @param tel
     * @param num
     * @param callBack
     * @return
     */
    public Disposable checkSms(String tel, String num, SimpleCallBack<String> callBack) {
        // Checks the code the user typed against the phone number.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("tel", tel);
        json.put("num", num);
        json.put("deviceId", getDeviceId());
        p.put("checksms", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 短信验证成功后进行注册
     *
     * @param tel
     * @param regnickname
     * @param callBack
     * @return
     */
    public Disposable telReg(String tel, String regnickname, SimpleCallBack<String> callBack) {
        // Phone registration, sent after checkSms has succeeded.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("regtel", tel);
        json.put("regnickname", regnickname);
        json.put("deviceId", getDeviceId());
        p.put("telreg", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 短信验证登录
     *
     * @param tel
     * @param callBack
     * @return
     */
    public Disposable telLogin(String tel, SimpleCallBack<String> callBack) {
        // Phone login. The returned profile is saved by the caller.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("tel", tel);
        json.put("deviceId", getDeviceId());
        p.put("tellogin", json.toJSONString());
        return doPostNoCache(p, callBack);
    }

    /**
     * 反馈建议列表
     *
     * @param callBack
     * @return
     */
    public Disposable getMsg(SimpleCallBack<String> callBack) {
        // Feedback message list for the user. lasttime is the current seconds value.
        HttpParams p = new HttpParams();
        p.put("action", "msg");
        p.put("uid", getStrUID());
        p.put("lasttime", String.valueOf(System.currentTimeMillis() / 1000));

        return doGetNoCache(p, callBack, "msg_" + getStrUID());
    }

    /**
     * 获取反馈建议回复
     *
     * @param callBack
     * @return
     */
    public Disposable getJianyi(SimpleCallBack<String> callBack) {
        // Replies to the user's feedback, network first.
        HttpParams p = new HttpParams();
        p.put("action", "jianyi");
        p.put("uid", getStrUID());
        p.put("lasttime", String.valueOf(System.currentTimeMillis() / 1000));

        return doGetNoCache(p, callBack, "jianyi_" + getStrUID());
    }

    /**
     * 完整app用户浏览记录上传
     *
     * @param appHistoryList
     * @param callBack
     * @return
     */
    public Disposable getAppHistory(JSONArray appHistoryList, SimpleCallBack<String> callBack) {
        // Uploads browsing history. Only the array is in the payload; uid and device id appear
        // only in the cache key.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("data", appHistoryList);
        p.put("apphistory", json.toJSONString());

        // No separator before "appid_": uid 5 and device id "d" give "apphistory_uid_5appid_d".
        return doPost(p, callBack, "apphistory_uid_" + getUID() + "appid_" + getDeviceId());
    }

    /**
     * 读取原文前，检查是否有同一章节，如果有，读取
     *
     * @param id
     * @param callBack
     * @return
     */
    public Disposable isCache(String id, SimpleCallBack<String> callBack) {
        // Asks whether the server already holds this chapter before the original text is fetched.
        HttpParams p = new HttpParams();
        p.put("action", "iscache");
        p.put("id", id);
        p.put("uid", getStrUID());
        p.put("lasttime", String.valueOf(System.currentTimeMillis() / 1000));

        return doGetNoCache(p, callBack, "iscache_" + id + "_" + getStrUID());
    }

    /**
     * 上报jiguang的deviceId
     *
     * @param registrationID
     * @return
     */
    public Disposable putDeviceId(String registrationID) {
        // Reports the push registration id with the current uid and device id.
        HttpParams p = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getUID());
        json.put("deviceId", getDeviceId());
        json.put("jiguangid", registrationID);
        p.put("updeviceid", json.toJSONString());

        // The null callback is allowed: each wrapper checks callBack before forwarding, so only
        // the error toast remains visible.
        return doPostNoCache(p, null);
    }

    /**
     * 缓存章节
     *
     * @param id
     * @param cid
     * @param num
     * @param sign
     * @param lasttime
     * @param callBack
     * @return
     */
    public Disposable cacheChapter(String id, String cid, String num, String sign, String lasttime, SimpleCallBack<String> callBack) {
        // Chapter pre-cache request carrying a count and a caller-supplied sign.
        HttpParams p = new HttpParams();
        p.put("action", "getchapter");
        p.put("id", id);
        p.put("cid", cid);
        p.put("num", num);
        p.put("sign", sign);
        p.put("lasttime", lasttime);
        // The key embeds the literal 10 in place of num, so calls that differ only in num share
        // one entry.
        return doGetNoCache(p, callBack, "getcachapter_" + id + "_" + cid + "_" + 10 + "_" + sign);
    }


    /*-------------------分割线---------------------------------*/

    private Disposable doGetNoCache(String url, HttpParams params, SimpleCallBack<String> callBack, String cacheKey) {
        // The "NoCache" variants use FIRSTREMOTE: network first, with the cached copy read only if
        // the request fails.
        return doBaseGet(url, params, callBack, CacheMode.FIRSTREMOTE, cacheKey);
    }

    private Disposable doGetNoCache(HttpParams params, SimpleCallBack<String> callBack, String cacheKey) {
        return doBaseGet(Host_GET, params, callBack, CacheMode.FIRSTREMOTE, cacheKey);
    }

    /**
     * The plain variants use CACHEANDREMOTE: a cached copy is delivered first, then the network
     * result.
     */
    private Disposable doGet(String url, HttpParams params, SimpleCallBack<String> callBack, String cacheKey) {
        return doBaseGet(url, params, callBack, CacheMode.CACHEANDREMOTE, cacheKey);
    }

    private Disposable doGet(HttpParams params, SimpleCallBack<String> callBack, String cacheKey) {
        return doBaseGet(Host_GET, params, callBack, CacheMode.CACHEANDREMOTE, cacheKey);

    }

    /**
     * GET请求的方法
     *
     * @param url
     * @param params
     * @param callBack
     * @return
     */
    private Disposable doBaseGet(String url, HttpParams params, SimpleCallBack<String> callBack, CacheMode cacheMode, String cacheKey) {
        // A null params becomes an empty set so that the key and signing steps below can call
        // toString and put on it.
        if (null == params) {
            params = new HttpParams();
        }

        //未指定缓存key时，用url和参数的MD5作为key
        String key = (cacheKey == null) ? MD5Utils.strToMd5By32(url + params.toString()) : cacheKey;

        // getToken adds fields to the same params object, so a caller must not reuse one
        // HttpParams across requests.
        params = getToken(params);
        Log.e("===doBaseGet====", "url:" + url + "?" + params.toString());

        // The wrapper callback forwards start, completion, errors and success to the caller, each
        // guarded against a null callBack.
        return EasyHttp.get(url)
                .params(params)
                .cacheKey(key)
                .cacheMode(cacheMode)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {
                        if (callBack != null) {
                            callBack.onStart();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (callBack != null) {
                            callBack.onCompleted();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Every failure shows a toast and prints its stack trace, even when the
                        // caller has its own error handling.
                        if (e != null) {
                            ToastUtils.show(e.getMessage());
                            e.printStackTrace();
                        }

                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // A null, empty or "token error" body is treated as failure. It is
                        // rerouted through onError with code 1000, so the caller sees onError
                        // rather than onSuccess.
                        if (response == null || "".equals(response) || response.contains("token error")) {
                            onError(new ApiException(new MyApiException("接口出错，稍后再试"), 1000));
                            return;
                        }
                        if (callBack != null) {
                            callBack.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * POST请求的方法
     *
     * @param
     * @return
     */
    private Disposable doPost(HttpParams params, SimpleCallBack<String> callBack, String cacheKey) {
        // Cached POSTs go to Host_POST with FIRSTREMOTE, so the stored reply is used only when the
        // request fails.
        return doPost(Host_POST, params, callBack, CacheMode.FIRSTREMOTE, cacheKey);
    }

    private Disposable doPostNoCache(HttpParams params, SimpleCallBack<String> callBack) {
        // Writes and actions use NO_CACHE with a null key, so nothing is saved or replayed.
        return doPost(Host_POST, params, callBack, CacheMode.NO_CACHE, null);
    }

    /**
     * POST请求的方法
     *
     * @param params
     * @return
     */
    private Disposable doPost(String url, HttpParams params, SimpleCallBack<String> callBack, CacheMode cacheMode, String cacheKey) {
        // Unlike doBaseGet there is no null check; every POST caller in this class builds a new
        // HttpParams.
        params = getToken(params);

        return EasyHttp.post(url)
                .params(params)
                .cacheKey(cacheKey)
                .cacheMode(cacheMode)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {
                        if (callBack != null) {
                            callBack.onStart();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (callBack != null) {
                            callBack.onCompleted();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // POST errors show a toast but, unlike GET errors, print no stack trace.
                        if (e != null) {
                            ToastUtils.show(e.getMessage());
                        }

                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Same empty and "token error" check as for GET, with the same code 1000
                        // error.
                        if (response == null || "".equals(response) || response.contains("token error")) {
                            onError(new ApiException(new MyApiException("接口出错，稍后再试"), 1000));
                            return;
                        }
                        if (callBack != null) {
                            callBack.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * 下载
     *
     * @param url
     * @param callBack
     */
    public Disposable doDownload(String url, String path, String filename, DownloadProgressCallBack<String> callBack) {
        // Downloads a file to path/filename. The key is an MD5 of url+path+filename and the result
        // is never cached.
        Log.e("====doDownload====", "url:" + url + " path:" + path + " name:" + filename);
        String cacheKey = MD5Utils.strToMd5By32(url + path + filename);

        // The caller's progress callback is passed straight to EasyHttp without the null checks or
        // toasts of the request wrappers.
        return EasyHttp.downLoad(url)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.NO_CACHE)
                .savePath(path)//保存的path文件夹
                .saveName(filename)//保存文件名称
                .execute(callBack);
    }

    /*-------------------分割线---------------------------------*/

    /**
     * 取消请求
     *
     * @param disposable
     */
    public void cancelRequest(Disposable disposable) {
        // Accepts the Disposable returned by any request method here and stops its subscription.
        EasyHttp.cancelSubscription(disposable);
    }


    /**
     * 删除指定key的cache
     */
    public void removeCache(String key) {
        // Takes keys in the forms built above, e.g. "cover_" + id, to drop a cached reply before
        // the next call.
        EasyHttp.removeCache(key);
    }

    /**
     * 加载自定义ProgressDialog
     *
     * @param mContext
     * @return
     */
    public IProgressDialog getRequestProgress(final Context mContext) {
        // Uses the default "请稍候..." message.
        return getRequestProgress(mContext, "请稍候...");
    }

    private IProgressDialog getRequestProgress(final Context mContext, final String des) {
        // Returns a factory. A new ProgressDialog is created each time EasyHttp asks for one, with
        // the given context.
        return () -> {
            ProgressDialog dialog = new ProgressDialog(mContext);
            dialog.setMessage(des);
            return dialog;
        };
    }

    private HttpParams getToken(HttpParams params) {
        // tktime is added before the token is computed so the signature covers it. The token is
        // the 32-char MD5 of the Base64 text of params.toString() with a fixed suffix; the token
        // itself is not part of what is signed.
        params.put("tktime", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("token", MD5Utils.strToMd5By32(Base64.encodeToString(params.toString().getBytes(), Base64.NO_WRAP) + "TOKEN_SALT_PLACEHOLDER"));
        return params;
    }

    /**
     * Stores the profile JSON exactly as received. getSpUserInfo parses it back into UserInfo.
     */
    public void saveSpUserInfo(String json) {
        SharedPreUtils.getInstance().putString("userinfo", json);
    }

    public void removeSpUserInfo() {
        // Signing out writes "", which getSpUserInfo treats as no user.
        SharedPreUtils.getInstance().putString("userinfo", "");
    }

    public void saveSpUserInfo(UserInfo userInfo) {
        SharedPreUtils.getInstance().putString("userinfo", JSON.toJSONString(userInfo));
    }

    /**
     * Parses the stored profile on every call. It returns null only when the stored text is "".
     */
    public UserInfo getSpUserInfo() {
        String json = SharedPreUtils.getInstance().getString("userinfo");
        if (!"".equals(json)) {
            return JSON.parseObject(json, UserInfo.class);
        }
        return null;

    }

    //修改用户头像
    public void updateAvatar(String imgUrl) {
        // Changes only the locally stored avatar URL, and only when a profile is already stored.
        UserInfo userInfo = getSpUserInfo();
        if (userInfo != null) {
            userInfo.avatar = imgUrl;

            saveSpUserInfo(userInfo);
        }
    }

    /**
     * Returns 0 when no profile or id is stored. A stored id that is not a decimal integer makes
     * parseInt throw NumberFormatException.
     */
    public int getUID() {
        UserInfo userInfo = getSpUserInfo();
        if (userInfo == null || userInfo.id == null) {
            return 0;
        } else {
            return Integer.parseInt(userInfo.id);
        }
    }

    /**
     * String form of the uid, "0" for guests, used wherever the uid goes into a query or a cache
     * key.
     */
    public String getStrUID() {
        UserInfo userInfo = getSpUserInfo();
        if (userInfo == null || userInfo.id == null) {
            return "0";
        } else {
            return userInfo.id;
        }
    }

    /**
     * Drawable ids indexed by level 0 to 6, read by vipnum.
     */
    static int[] levelIconArr = {
            R.mipmap.v0,
            R.mipmap.v1,
            R.mipmap.v2,
            R.mipmap.v3,
            R.mipmap.v4,
            R.mipmap.v5,
            R.mipmap.v6,
    };

    /**
     * Maps stored experience to a level. Example: exp 7500 falls in [5000, 10000) and gives level
     * 2. Below 1000, or 10,000,000 and above, gives level 0.
     */
    public int getVipLevel() {
        UserInfo userInfo = getSpUserInfo();
        //等级 0~6
        int level = 0;
        int exp = 0;

        if (userInfo == null || userInfo.id == null) {
            exp = 0;
        } else {
            // A stored exp that is missing or not numeric makes parseInt throw when a user id is
            // present.
            exp = Integer.parseInt(userInfo.exp);
        }
        if (exp >= 1000 && exp < 5000) {
            level = 1;
        } else if (exp >= 5000 && exp < 10000) {
            level = 2;
        } else if (exp >= 10000 && exp < 50000) {
            level = 3;
        } else if (exp >= 50000 && exp < 100000) {
            level = 4;
        } else if (exp >= 100000 && exp < 500000) {
            level = 5;
        } else if (exp >= 500000 && exp < 10000000) {
            level = 6;
        }

        return level;
    }

    /**
     * Guests get "游客". A stored profile without a nickname yields null instead.
     */
    private String getNickName() {
        String nickname = "游客";

        UserInfo userInfo = getSpUserInfo();
        if (userInfo != null) {
            nickname = userInfo.nickname;
        }

        return nickname;
    }

    /**
     * Falls back to "" both for guests and for stored profiles without an avatar.
     */
    private String getUAvatar() {
        String avatar = "";

        UserInfo userInfo = getSpUserInfo();
        if (userInfo != null && userInfo.avatar != null) {
            avatar = userInfo.avatar;
        }

        return avatar;
    }

    public String getAvatarModifyTime() {
        // Returns the timestamp last written by updateAvatarModifyTime.
        return SharedPreUtils.getInstance().getString("ModifyTime");
    }

    public String updateAvatarModifyTime() {
        // Stores the current seconds timestamp and returns the same string, so the caller can use
        // it without reading it back.
        String s = String.valueOf(StringUtils.getSecondTimestamp());
        SharedPreUtils.getInstance().putString("ModifyTime", s);
        return s;
    }

    public String getDeviceId() {
        // The device id is read from preferences and is never generated here. A missing value is
        // logged and sent as "".
        String deviceId = SharedPreUtils.getInstance().getString("DeviceId");

        if (deviceId == null) {
            deviceId = "";
            Log.e("====DeviceId=====", "尚未获取到");
        }
        return deviceId;
    }

    /**
     * 获取手机的基本信息
     *
     * @param context
     * @return
     */
    public PackageInfo getPackageInfo(Context context) {

        // Looks up this app's own package. A NameNotFoundException leaves pi as null.
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return pi;
        }
        return pi;
    }

    /**
     * 获取版本名称
     *
     * @param context
     * @return
     */
    public String getVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // Returns "" when package info is unavailable, so request fields stay non-null.
        if (pi == null) return "";
        return pi.versionName;
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public int getVersionCode(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // Returns 0 when package info is unavailable.
        if (pi == null) return 0;
        return pi.versionCode;
    }

    /**
     * 返回VIP图片
     *
     * @param exp
     * @return
     */
    public int vipnum(int exp) {
        // Same thresholds as getVipLevel, but returns the icon resource. Example: exp 60000 is in
        // [50000, 100000) and returns levelIconArr[4].
        if (exp >= 1000 && exp < 5000) {
            return levelIconArr[1];
        } else if (exp >= 5000 && exp < 10000) {
            return levelIconArr[2];
        } else if (exp >= 10000 && exp < 50000) {
            return levelIconArr[3];
        } else if (exp >= 50000 && exp < 100000) {
            return levelIconArr[4];
        } else if (exp >= 100000 && exp < 500000) {
            return levelIconArr[5];
        } else if (exp >= 500000 && exp < 10000000) {
            return levelIconArr[6];
        } else {
            return levelIconArr[0];
        }
    }

    /**
     * Used only as the cause of the code-1000 ApiException raised when a reply body is empty or
     * contains "token error".
     */
    class MyApiException extends Exception {

        public MyApiException(String detailMessage) {
            super(detailMessage);
        }
    }
}
