/*
 * Drives the app's Api singleton end to end under Robolectric. Each test issues requests through
 * Api's methods, pumps the main looper with idleUntil until the callback reports completion, and
 * asserts on the JSON that comes back. send and json wrap any Api call that takes a SimpleCallBack
 * and returns a Disposable, so a test passes a lambda such as cb -> api.daka(cb). logIn registers
 * a user named from System.nanoTime and stores the login reply with saveSpUserInfo; the comment,
 * shelf, forum and sign-in tests call it first. The last tests skip Api's request methods to check
 * an unsigned request, download progress and a failed connection.
 */
package com.welvivia.xiashu.model.remote;

import static com.welvivia.xiashu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.TestSupport;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import io.reactivex.disposables.Disposable;

/**
 * One round trip per area through Api against the stand-in server, then the error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /**
     * One instance per test object, taken from getInstance; logIn writes the user into it with
     * saveSpUserInfo, and getUID and getSpUserInfo read it back.
     */
    private final Api api = Api.getInstance();

    /** what a request handed to its callback, on the main thread */
    static class Reply extends SimpleCallBack<String> {
        /**
         * Every onSuccess body in arrival order; one request can deliver more than one, and
         * bookCityBookChaptersAndChapter expects two when a cached copy answers before the
         * network.
         */
        final List<String> bodies = new ArrayList<>();
        /**
         * Stays null on success; json asserts that it is still null.
         */
        ApiException error;
        /**
         * send and the download-free tests poll this flag through idleUntil, so nothing is read
         * from the Reply before it is set.
         */
        boolean completed;

        @Override
        public void onError(ApiException e) {
            error = e;
        }

        @Override
        public void onSuccess(String s) {
            bodies.add(s);
        }

        @Override
        public void onCompleted() {
            completed = true;
        }
    }

    /**
     * Gives the request a fresh Reply and waits for onCompleted, so every body or error has been
     * delivered before the caller reads the Reply.
     */
    static Reply send(Function<SimpleCallBack<String>, Disposable> request) {
        Reply reply = new Reply();
        request.apply(reply);
        idleUntil(() -> reply.completed);
        return reply;
    }

    /** the network's reply (the last one), as JSON */
    static JSONObject json(Function<SimpleCallBack<String>, Disposable> request) {
        Reply reply = send(request);
        // An error or an empty list of bodies fails here, before parsing, so JSON.parseObject is
        // never handed a missing body.
        assertNull(reply.error);
        assertFalse(reply.bodies.isEmpty());
        // size() - 1 picks the last body, e.g. index 1 when the cache answered first and the
        // network second.
        return JSON.parseObject(reply.bodies.get(reply.bodies.size() - 1));
    }

    @Before
    public void setUp() {
        // Called before each test so that every request below has TestSupport's server to reach.
        TestSupport.startServer();
    }

    /** registers a fresh user and logs in as it, keeping the user as the login screen does */
    private void logIn() {
        // nanoTime makes the name new on each call, so reg does not meet a user left by an earlier
        // test.
        String name = "u" + System.nanoTime();
        JSONObject reg = json(cb -> api.reg(name, "nick" + name, "pw123456", cb)).getJSONObject("reg");
        assertEquals("1", reg.getString("status"));
        // A wrong password must give status "0" before the right one is tried, so the password is
        // shown to be checked.
        assertEquals("0", json(cb -> api.login(name, "wrong", cb)).getJSONObject("login").getString("status"));
        JSONObject login = json(cb -> api.login(name, "pw123456", cb)).getJSONObject("login");
        assertEquals("1", login.getString("status"));
        // The id from login must equal the one reg returned, so both replies name the same
        // account.
        assertEquals(reg.getString("id"), login.getString("id"));
        // Saved as the raw login JSON string; getUID must then give the same id as an int, e.g.
        // "42" gives 42.
        api.saveSpUserInfo(login.toJSONString());
        assertEquals(Integer.parseInt(login.getString("id")), api.getUID());
    }

    @Test
    public void registerThenLogIn() {
        logIn();
    }

    @Test
    public void bookCityBookChaptersAndChapter() {
        // The first entry of nantop for "boy" supplies the book id reused by the detail, chapter
        // list and chapter requests below.
        JSONObject city = json(cb -> api.getShuchengData("boy", "0", cb));
        JSONObject book = city.getJSONArray("nantop").getJSONObject(0);
        String id = book.getJSONObject("novel").getString("id");

        JSONObject detail = json(cb -> api.getBookDetail(id, "0", cb));
        assertEquals(book.getJSONObject("novel").getString("name"),
                detail.getJSONObject("cover").getJSONObject("novel").getString("name"));
        // asked again: the cached copy, then the network's
        assertEquals(2, send(cb -> api.getBookDetail(id, "0", cb)).bodies.size());

        JSONArray chapters = json(cb -> api.getBookChapters(id, "0", cb)).getJSONArray("chapterlist");
        // The chapter key is read from oid, not id; the empty third argument of getChapterInfo is
        // passed as it stands.
        String cid = chapters.getJSONObject(0).getString("oid");
        JSONObject chapter = json(cb -> api.getChapterInfo(id, cid, "", "0", cb)).getJSONObject("data");
        assertEquals(chapters.getJSONObject(0).getString("name"), chapter.getString("title"));
        assertFalse(chapter.getString("content").isEmpty());
    }

    @Test
    public void commentPostedIsListed() {
        logIn();
        String id = json(cb -> api.getShuchengData("boy", "0", cb))
                .getJSONArray("nantop").getJSONObject(0).getJSONObject("novel").getString("id");
        // The nanoTime suffix makes the text unique, so finding it in the review list proves this
        // post was stored.
        String text = "好书" + System.nanoTime();
        assertEquals("1", json(cb -> api.postComment(id, text, cb)).getJSONObject("pinglun").getString("status"));

        // Page 1 with a page size of 100, so the new comment is looked for in one reply only.
        JSONArray list = json(cb -> api.getReviews(id, 1, 100, cb)).getJSONArray("reviewslist");
        assertTrue(list.toJSONString().contains(text));
    }

    @Test
    public void shelfSyncedIsReturned() {
        logIn();
        String id = json(cb -> api.getShuchengData("girl", "0", cb))
                .getJSONArray("nvtop").getJSONObject(0).getJSONObject("novel").getString("id");
        JSONObject mark = new JSONObject();
        mark.put("id", id);
        mark.put("readed", 2);
        // lastReadTime is sent in seconds, currentTimeMillis divided by 1000.
        mark.put("lastReadTime", System.currentTimeMillis() / 1000);
        JSONArray markdata = new JSONArray();
        markdata.add(mark);
        // The first appmark uploads the mark; its reply is only required to be an error-free JSON
        // body.
        json(cb -> api.appmark(new JSONArray(), markdata, cb));

        // With both arrays empty, appmark reads the shelf back; exactly one entry is expected
        // because the user was registered in this test.
        JSONArray shelf = json(cb -> api.appmark(new JSONArray(), new JSONArray(), cb)).getJSONArray("marklist");
        assertEquals(1, shelf.size());
        assertEquals(id, shelf.getJSONObject(0).getJSONObject("novel").getString("id"));
    }

    @Test
    public void threadPostedIsListed() {
        logIn();
        String title = "帖子" + System.nanoTime();
        // The unique title makes the later contains check point at this thread alone.
        assertEquals("1", json(cb -> api.Fatie("0", "社区杂谈", title, "内容", "", cb)).getJSONObject("fatie").getString("status"));

        // The new thread is looked for in bbslist.xllastlist of section "1", page 1.
        JSONArray threads = json(cb -> api.getBBSList("1", 1, cb)).getJSONObject("bbslist").getJSONArray("xllastlist");
        assertTrue(threads.toJSONString().contains(title));
    }

    @Test
    public void dailySignInCounts() {
        logIn();
        JSONObject daka = json(cb -> api.daka(cb)).getJSONObject("daka");
        // The first daka for a new user reports day 1; a second one straight after must give
        // status 0.
        assertEquals(1, daka.getJSONObject("data").getIntValue("day"));
        assertEquals(0, json(cb -> api.daka(cb)).getJSONObject("daka").getIntValue("status"));

        JSONObject qiandao = json(cb -> api.postQiandao(cb)).getJSONObject("qiandao");
        // dakaupdata must name the user by the nickname getSpUserInfo holds, the one logIn saved.
        assertTrue(qiandao.getJSONArray("dakaupdata").toJSONString().contains(api.getSpUserInfo().nickname));
    }

    /** the signature is checked: the same request unsigned is refused, which Api turns into onError */
    @Test
    public void unsignedRequestIsRefused() {
        HttpParams p = new HttpParams();
        p.put("action", "index");
        p.put("type", "boy");
        Reply reply = new Reply();
        // Sent straight through EasyHttp to Api.Host_GET with NO_CACHE, so no cached copy can
        // answer and none of Api's request methods is involved.
        EasyHttp.get(Api.Host_GET).params(p).cacheMode(CacheMode.NO_CACHE).execute(reply);
        idleUntil(() -> reply.completed);
        // The refusal is read from the first success body, which must contain "token error".
        assertTrue(reply.bodies.get(0).contains("token error"));
    }

    static class Download extends DownloadProgressCallBack<String> {
        /**
         * Overwritten on every progress call, so after completion they hold the final byte count
         * and length.
         */
        long read, length;
        boolean done;
        String path;
        ApiException error;

        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
            read = bytesRead;
            length = contentLength;
            this.done = done;
        }

        @Override
        public void onComplete(String path) {
            this.path = path;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(ApiException e) {
            error = e;
        }
    }

    @Test
    public void bookFileDownloadsWithProgress() {
        String id = json(cb -> api.getShuchengData("boy", "0", cb))
                .getJSONArray("nantop").getJSONObject(0).getJSONObject("novel").getString("id");
        String url = json(cb -> api.getDownRes(id, cb)).getJSONObject("downlist").getJSONArray("list")
                .getJSONObject(0).getString("txtdownurl");
        String dir = App.getContext().getCacheDir() + "/books/";
        Download download = new Download();
        api.doDownload(url, dir, id + ".txt", download);
        // Stops on either outcome, so a failed download reaches the asserts below instead of
        // waiting for a path that never comes.
        idleUntil(() -> download.path != null || download.error != null);

        // The completed path must be the directory and file name joined exactly as passed to
        // doDownload.
        assertEquals(dir + id + ".txt", download.path);
        assertTrue(download.done);
        // The last progress call must report all bytes read, and the file on disk must be exactly
        // that long.
        assertEquals(download.length, download.read);
        assertEquals(download.length, new File(download.path).length());
    }

    @Test
    public void transportErrorReachesOnError() {
        String dir = App.getContext().getCacheDir() + "/books/";
        Download download = new Download();
        // Port 1 on the loopback address is expected to have nothing listening, so the connection
        // fails and onError must fire.
        api.doDownload("http://127.0.0.1:1/book.txt", dir, "book.txt", download);
        idleUntil(() -> download.error != null);

        assertNotNull(download.error.getMessage());
        assertNull(download.path);
        // No file may be left under the target name after the failure.
        assertFalse(new File(dir, "book.txt").exists());
    }
}
