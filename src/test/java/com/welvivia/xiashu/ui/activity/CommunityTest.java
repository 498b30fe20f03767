/*
 * Robolectric tests that drive the app's community screens against the server that
 * TestSupport.startServer brings up. Each test registers or logs in a user and seeds threads,
 * replies or book comments through Api calls wrapped in call(). It then opens each screen from the
 * intent the previous screen started, taps laid-out rows and dialog buttons, and waits with
 * idleUntil for asynchronous answers. Finally it checks both the views and the server's state read
 * back through Api. The static helpers keep no state of their own; they read Robolectric's records
 * of the latest toast, dialog and started intent, so confirm, pick, next and pickPicture must
 * follow the step that produced that record.
 */
package com.welvivia.xiashu.ui.activity;

import static com.welvivia.xiashu.TestSupport.call;
import static com.welvivia.xiashu.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.TestSupport;
import com.welvivia.xiashu.model.bean.BBSPostBean;
import com.welvivia.xiashu.model.bean.PostPicInfo;
import com.welvivia.xiashu.model.bean.UpImageBean;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.ui.fragmet.ShequFragment;
import com.welvivia.xiashu.utils.MD5Utils;
import com.welvivia.xiashu.utils.SharedPreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Outage;

/**
 * The community (threads, boards, moderation, replies, publishing, pictures), the latest book
 * comments and the daily sign-in, each from the screen a person reaches them on.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Runs before each test, so the server is up before any Api call or screen below needs it.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.grantPermissions();
    }

    /**
     * Runs only the tasks already queued on the main looper and does not wait for network answers,
     * so it suits steps that finish on the main thread, such as tab switches and dialog clicks;
     * idleUntil covers the rest.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that the intent names the requested class before building it, so a tap that started a
     * different screen fails here rather than later as a missing view; setup() takes the activity
     * through create, start and resume. An intent without a component fails on getComponent().
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The nanoTime suffix gives each test a fresh account, e.g. "u123456789"; the returned string
     * is used below as login name, password and nickname.
     */
    static String newUser() {
        return TestSupport.registerAs("u" + System.nanoTime());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started intent can be read
     * once; it gives null when nothing was started.
     */
    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Builds the same extras a tapped thread row sends (tId and content, as the first test
     * checks), so a thread screen can be opened directly.
     */
    static Intent thread(String tId, String content) {
        return new Intent(App.getContext(), PostActivity.class).putExtra("classId", "1").putExtra("tId", tId).putExtra("content", content);
    }

    /**
     * Null before any toast; conditions below put the constant first, as in
     * "操作成功".equals(toast()), so a missing toast reads as false instead of throwing.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row at the position, laid out so that it can be tapped. */
    static View row(RecyclerView list, int position) {
        // A 1080 by 20000 layout gives rows far down the list a view holder; without measure and
        // layout, findViewHolderForAdapterPosition returns null and the call below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list, as high as a phone screen, to its bottom, a little up and to the bottom again. */
    static void bottomTwice(RecyclerView list) {
        // Unlike row(), the height is 1920, so a long list is taller than the view and can really
        // scroll. Reaching the bottom twice lets the paging tests assert that the next page is
        // asked for once, with pageIdx going from 1 to 2 and not to 3.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The huge offset is clamped by RecyclerView to the end of the content.
        list.scrollBy(0, 1_000_000);
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
    }

    /** Runs step while the backend's POST host is down (the server answers 503), until done holds. */
    static void whileServerFails(Runnable step, BooleanSupplier done) {
        // The wait runs inside the outage, so the request made by step fails with 503 before the
        // host comes back; waiting after Outage.of returns could let a retry succeed.
        Outage.of("post.bookapp.example", () -> {
            step.run();
            idleUntil(done);
        });
    }

    /**
     * Linear search of the adapter's data by BBSPostBean id; -1 means the thread has not loaded
     * yet, which the idleUntil conditions rely on.
     */
    static int indexOf(RecyclerView threads, String id) {
        List<?> data = ((BaseQuickAdapter<?, ?>) threads.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (id.equals(((BBSPostBean) data.get(i)).id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The latest dialog may be either the androidx or the framework AlertDialog, so both are
     * handled; idle() then runs the work the positive button posts.
     */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        idle();
    }

    /**
     * Clicks the item at that index in the latest androidx list dialog; for example, pick(5) in
     * the category dialog selects 开心驿站, and pick(2) in the move dialog sends a thread to board
     * "2".
     */
    static void pick(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
    }

    /** Chooses a fresh picture in the album the screen opened. */
    static File pickPicture(Activity screen) throws IOException {
        // A new name for each call keeps several pictures in one test distinct; one test checks
        // that the upload URL contains the MD5 of this path.
        File file = new File(App.getContext().getCacheDir(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 PNG is a real decodable image whose bytes are later compared with what the
            // image host serves.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the album intent the screen just started with RESULT_OK and the file's Uri;
        // next() consumes that intent, so the screen's tap must come first.
        shadowOf(screen).receiveResult(next(screen), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /** A new thread by the logged-in user; its id. */
    static String post(String board, String title, String content) {
        // A first argument of "0" creates a new thread; replies below pass the thread id there
        // instead, with "reply" as the title.
        return call(cb -> Api.getInstance().Fatie("0", board, title, content, "", cb)).getJSONObject("fatie").getString("id");
    }

    /**
     * Reads only page 1 of the board's "xllastlist", so a thread beyond it also gives null; the
     * move test uses a non-null result as the sign the thread arrived.
     */
    static JSONObject onBoard(String board, String id) {
        for (Object t : call(cb -> Api.getInstance().getBBSList(board, 1, cb)).getJSONObject("bbslist").getJSONArray("xllastlist")) {
            if (id.equals(((JSONObject) t).getString("id"))) {
                return (JSONObject) t;
            }
        }
        return null;
    }

    /**
     * Page "1" of replies, newest first: in the reply test the picture reply, sent second, is at
     * index 0 and "同求" at index 1.
     */
    static JSONArray replies(String id) {
        return call(cb -> Api.getInstance().getPostComment("1", id, "1", cb)).getJSONObject("bbspost").getJSONArray("bbsreplies");
    }

    /**
     * Returns the first attached fragment of the type; if none is attached yet it throws an
     * AssertionError naming the class.
     */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Takes the pager's child view at that index, so it works only for pages the pager has already
     * attached.
     */
    static RecyclerView page(ShequFragment shequ, int position) {
        return ((ViewPager) shequ.getView().findViewById(R.id.viewPager)).getChildAt(position).findViewById(R.id.recyclerView);
    }

    /**
     * Posts on board "1", then opens the latest thread and the first board from the community tab.
     */
    @Test
    public void communityTabOpensTheLatestThreadAndABoard() {
        newUser();
        String id = post("1", "新帖标题", "新帖内容");
        MainActivity main = open(MainActivity.class, new Intent(App.getContext(), MainActivity.class));
        main.findViewById(R.id.navigation_shequ).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.actionPublishPost).getVisibility());
        ShequFragment shequ = fragment(main, ShequFragment.class);
        RecyclerView latest = page(shequ, 0), boards = page(shequ, 1);
        // The two pages load separately, so one wait covers both: the new thread on the latest
        // page and 7 boards on the boards page.
        idleUntil(() -> indexOf(latest, id) >= 0 && boards.getAdapter().getItemCount() == 7);
        row(latest, indexOf(latest, id)).performClick();
        Intent opened = next(main);
        assertEquals(id, opened.getStringExtra("tId"));
        assertEquals("新帖内容", opened.getStringExtra("content"));
        open(PostActivity.class, opened);

        ((ViewPager) shequ.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        row(boards, 0).performClick();
        PostListActivity board = open(PostListActivity.class, next(main));
        assertEquals("1", board.id);
        assertEquals("社区杂谈", board.title);
    }

    /**
     * As an ordinary user, opens board "1", checks the new thread's row, opens the thread, then
     * starts publishing from the board.
     */
    @Test
    public void boardListsItsThreadsOpensOneAndPublishesThere() {
        newUser();
        String id = post("1", "板块新帖", "板块内容");
        PostListActivity board = open(PostListActivity.class, new Intent(App.getContext(), PostListActivity.class)
                .putExtra("title", "社区杂谈").putExtra("id", "1"));
        RecyclerView threads = board.findViewById(R.id.recyclerView);
        idleUntil(() -> indexOf(threads, id) >= 0);
        View first = row(threads, indexOf(threads, id));
        assertEquals("板块新帖", ((TextView) first.findViewById(R.id.postTitle)).getText().toString());
        // For a non-moderator's short thread without a picture the row hides actionLayout,
        // contentPic and ellipsize; the paging test shows actionLayout turning visible for a
        // moderator.
        assertEquals(View.GONE, first.findViewById(R.id.actionLayout).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.contentPic).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ellipsize).getVisibility());
        first.performClick();
        assertEquals(id, open(PostActivity.class, next(board)).tId);

        board.findViewById(R.id.actionPublishPost).performClick();
        PublishPostActivity publish = open(PublishPostActivity.class, next(board));
        // The publishing screen takes the board's title as its category.
        assertEquals("社区杂谈", publish.categoryTextView.getText().toString());
    }

    @Test
    public void moderatorPinsAndMovesAThreadFromTheBoard() {
        newUser();
        String id = post("6", "待置顶", "内容");
        // The thread belongs to a fresh user; logging in as the moderator account afterwards makes
        // the board open with that session.
        TestSupport.loginAs("banzhu", "banzhu123");
        PostListActivity board = open(PostListActivity.class, new Intent(App.getContext(), PostListActivity.class)
                .putExtra("title", "开心驿站").putExtra("id", "6"));
        RecyclerView threads = board.findViewById(R.id.recyclerView);
        idleUntil(() -> indexOf(threads, id) >= 0);
        View row = row(threads, indexOf(threads, id));
        assertEquals(View.VISIBLE, row.findViewById(R.id.action5).getVisibility());
        // action0 pins the thread; once the server answers 操作成功, istop on the board is "1" and the
        // same button reads 取消置顶.
        row.findViewById(R.id.action0).performClick();
        confirm();
        idleUntil(() -> "操作成功".equals(toast()));
        assertEquals("1", onBoard("6", id).getString("istop"));
        // The row is looked up again because the adapter may rebind a different view after the
        // change.
        assertEquals("取消置顶", ((TextView) row(threads, indexOf(threads, id)).findViewById(R.id.action0)).getText().toString());

        row(threads, indexOf(threads, id)).findViewById(R.id.action5).performClick();
        confirm();
        // action5 moves the thread: after confirming, the third entry of the list is board "2",
        // which is polled until the thread is listed there.
        pick(2);
        idleUntil(() -> onBoard("2", id) != null);
    }

    @Test
    public void moderatorBansThePosterAndDeletesAReplyInTheThread() {
        String poster = newUser();
        String id = post("1", "待禁言", "内容");
        // A reply by the poster, so the thread has exactly one reply for the delete step at the
        // end.
        call(cb -> Api.getInstance().Fatie(id, "1", "reply", "待删除的回复", "", cb));
        TestSupport.loginAs("banzhu", "banzhu123");
        PostActivity thread = open(PostActivity.class, thread(id, "内容"));
        idleUntil(() -> thread.list.size() == 1);
        for (TextView action : thread.infoHolder.actionList) {
            assertEquals(View.VISIBLE, action.getVisibility());
        }
        // The fourth action bans the poster; pick(1) chooses the 7-day ban named in the toast, and
        // pick(0) later lifts it.
        thread.infoHolder.actionList.get(3).performClick();
        confirm();
        pick(1);
        idleUntil(() -> ("已将" + poster + "禁言7天").equals(toast()));
        TestSupport.loginAs(poster, poster);
        // The server itself refuses the banned user's reply with 您已被禁言.
        assertEquals("您已被禁言", call(cb -> Api.getInstance().Fatie(id, "1", "reply", "再说一句", "", cb)).getJSONObject("fatie").getString("msg"));

        // Back in the moderator session, because the thread screen's actions run as whoever is
        // logged in.
        TestSupport.loginAs("banzhu", "banzhu123");
        thread.infoHolder.actionList.get(3).performClick();
        confirm();
        pick(0);
        idleUntil(() -> ("已解除" + poster + "的禁言").equals(toast()));

        // The reply is at adapter position 1 of the list, while it is index 0 of thread.list.
        row(thread.recyclerView, 1).findViewById(R.id.actionDel).performClick();
        confirm();
        idleUntil(() -> thread.list.isEmpty());
        assertEquals("操作成功", toast());
        assertEquals(0, replies(id).size());
    }

    @Test
    public void threadTakesALikeAndRepliesWithTextAndAPicture() throws Exception {
        newUser();
        String id = post("1", "求书", "想看《青云剑歌》");
        PostActivity thread = open(PostActivity.class, thread(id, "想看《青云剑歌》"));
        idleUntil(() -> thread.info != null);
        Spanned body = (Spanned) thread.infoHolder.contentText.getText();
        assertEquals("想看《青云剑歌》", body.toString());
        // The book title in 《》 becomes a clickable span; its click starts a search whose kw is the
        // title without the brackets.
        body.getSpans(0, body.length(), ClickableSpan.class)[0].onClick(thread.infoHolder.contentText);
        assertEquals("青云剑歌", next(thread).getStringExtra("kw"));
        thread.infoHolder.textViewList.get(4).performClick();
        idleUntil(() -> "点赞成功".equals(toast()));
        // The fifth text view shows the like count, 1 after one like.
        assertEquals("1", thread.infoHolder.textViewList.get(4).getText().toString());

        thread.commentEditText.setText("同求");
        thread.findViewById(R.id.postCommentBtn).performClick();
        idleUntil(() -> thread.list.size() == 1);
        assertEquals("回复成功", toast());

        thread.findViewById(R.id.postPic).performClick();
        File picture = pickPicture(thread);
        idleUntil(() -> thread.commentEditText.getText().toString().endsWith("[/img]"));
        // The picture arrives as "[img]" + url + "[/img]", so substring(5, length - 6) strips the
        // 5-character opening tag and the 6-character closing tag, leaving the URL.
        String text = thread.commentEditText.getText().toString(), url = text.substring(5, text.length() - 6);
        thread.findViewById(R.id.postCommentBtn).performClick();
        idleUntil(() -> thread.list.size() == 2);
        // The newest reply is index 0 of thread.list and its parsed picture carries the uploaded
        // URL.
        assertEquals(url, thread.list.get(0).pics.get(0).getUrl());
        assertEquals(text, replies(id).getJSONObject(0).getString("content"));
        assertEquals("同求", replies(id).getJSONObject(1).getString("content"));
        // The bytes the image host serves at the URL equal the picked file.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), new URL(url).openStream().readAllBytes());
    }

    @Test
    public void publishedThreadWithAPictureShowsInTheCommunity() throws Exception {
        newUser();
        MainActivity main = open(MainActivity.class, new Intent(App.getContext(), MainActivity.class));
        main.findViewById(R.id.navigation_shequ).performClick();
        idle();
        main.findViewById(R.id.actionPublishPost).performClick();
        PublishPostActivity publish = open(PublishPostActivity.class, next(main));
        publish.findViewById(R.id.categoryWrap).performClick();
        // Category item 5 is 开心驿站, board "6", where the thread is later looked up.
        pick(5);
        assertEquals("开心驿站", publish.categoryTextView.getText().toString());
        publish.titleEditText.setText("晒图");
        publish.contentEditText.setText("今天的晚霞");
        // The upload token must be fetched before a picture is picked, since the upload uses it;
        // the failed-upload test breaks it on purpose.
        idleUntil(() -> !publish.token.isEmpty());
        row(publish.recyclerView, 0).findViewById(R.id.image).performClick();
        pickPicture(publish);
        // A non-null URL on the first list entry marks the upload as finished.
        idleUntil(() -> publish.list.get(0).getUrl() != null);
        String url = publish.list.get(0).getUrl();
        ImageView tile = row(publish.recyclerView, 0).findViewById(R.id.image);
        idleUntil(() -> tile.getDrawable() instanceof TransitionDrawable); // faded in from the image host
        publish.findViewById(R.id.publishBtn).performClick();
        // A successful publish finishes the screen and shows 发帖成功.
        idleUntil(publish::isFinishing);
        assertEquals("发帖成功", toast());

        RecyclerView latest = page(fragment(main, ShequFragment.class), 0);
        idleUntil(() -> "晒图".equals(((BBSPostBean) ((BaseQuickAdapter<?, ?>) latest.getAdapter()).getData().get(0)).title));
        JSONObject posted = onBoard("6", ((BBSPostBean) ((BaseQuickAdapter<?, ?>) latest.getAdapter()).getData().get(0)).id);
        // The server stores the content with the picture tag appended to the text, and the picture
        // URL as the thread's pic.
        assertEquals("今天的晚霞[img]" + url + "[/img]", posted.getString("content"));
        assertEquals(url, posted.getString("pic"));
    }

    @Test
    public void pictureOfAThreadOpensInThePreviewAndIsSaved() throws Exception {
        newUser();
        // The thread body embeds a cover from the image host in an [img] tag.
        String url = Api.ImgHost + "/cover/1.png", content = "看图[img]" + url + "[/img]";
        PostActivity thread = open(PostActivity.class, thread(post("1", "看图", content), content));
        // The last child of the content layout is the picture built from that tag.
        thread.infoHolder.contentLayout.getChildAt(thread.infoHolder.contentLayout.getChildCount() - 1).performClick();
        MyPreviewActivity preview = open(MyPreviewActivity.class, next(thread));
        preview.findViewById(R.id.previewDownloadBtn).performClick();
        idleUntil(() -> toast().startsWith("保存成功"));
        // The toast is 保存成功 followed by the path, so substring(4) skips those four characters.
        File saved = new File(toast().substring(4));
        assertTrue(saved.getPath().contains("/xiashu/download/"));
        assertArrayEquals(new URL(url).openStream().readAllBytes(), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void discoveryListsTheNewestCommentAndOpensItsBookAndComments() {
        newUser();
        String text = "发现页评论" + System.nanoTime();
        // A uniquely numbered comment on book "2", expected at the top of the discovery list as
        // the newest.
        call(cb -> Api.getInstance().postComment("2", text, cb));
        MainActivity main = open(MainActivity.class, new Intent(App.getContext(), MainActivity.class));
        main.findViewById(R.id.drawerFaxian).performClick();
        DiscoveryActivity discovery = open(DiscoveryActivity.class, next(main));
        idleUntil(() -> !discovery.list.isEmpty());
        assertEquals(text, discovery.list.get(0).posttext);
        View first = row(discovery.recyclerView, 0);
        first.findViewById(R.id.bookInfoLayout).performClick();
        // The book area of a row opens the book by its id, and the text opens that book's comments
        // with its name.
        assertEquals("2", next(discovery).getStringExtra("bookId"));
        first.findViewById(R.id.content).performClick();
        Intent comments = next(discovery);
        assertEquals(BookCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("长街灯火", comments.getStringExtra("bookName"));
    }

    @Test
    public void signInCentreSignsInOnceADay() {
        String name = newUser();
        MainActivity main = open(MainActivity.class, new Intent(App.getContext(), MainActivity.class));
        main.findViewById(R.id.navigation_yonghu).performClick();
        idle();
        main.findViewById(R.id.item_qiandao).performClick();
        Intent centre = next(main);
        QiandaoActivity qiandao = open(QiandaoActivity.class, centre);
        idleUntil(() -> qiandao.fragmentList != null);
        // The sign-in centre shows three pages once fragmentList is set.
        assertEquals(3, qiandao.viewPager.getAdapter().getCount());
        qiandao.qiandao.performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("签到成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        assertEquals("已经签到", qiandao.qiandao.getText().toString());
        assertEquals("您已连续签到1天,您的积分10分", qiandao.qiandaoInfo.getText().toString());
        // A direct second sign-in call; its dakaupdata list has the new user first.
        assertEquals(name, call(cb -> Api.getInstance().postQiandao(cb)).getJSONObject("qiandao")
                .getJSONArray("dakaupdata").getJSONObject(0).getString("nickname"));
        idle();
        qiandao.qiandao.performClick();
        // A second tap on the same screen only toasts 已经签到 and shows no dialog.
        assertEquals("已经签到", toast());

        // A second sign-in the same day (as from another phone) is refused and counts nothing.
        SharedPreUtils.getInstance().putString(qiandao.SP_DAKA_KEY, "");
        QiandaoActivity again = open(QiandaoActivity.class, centre);
        idleUntil(() -> again.fragmentList != null);
        again.qiandao.performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        confirm();
        assertEquals("已经签到", again.qiandao.getText().toString());
        assertEquals("您已连续签到1天,您的积分10分", again.qiandaoInfo.getText().toString());
    }

    @Test
    public void ordinaryUserSeesNoModerationAndTheServerRefusesIt() {
        newUser();
        PostActivity thread = open(PostActivity.class, thread(post("1", "普通用户", "内容"), "内容"));
        idleUntil(() -> thread.info != null);
        for (TextView action : thread.infoHolder.actionList) {
            assertEquals(View.GONE, action.getVisibility());
        }
        // The hidden button is bypassed by calling the confirm dialog for action 0 (pin) directly,
        // so the server's refusal, 没有权限, is what gets tested, and istop stays "0".
        thread.infoHolder.showActionConfirm("确定要置顶本主题？", 0);
        confirm();
        idleUntil(() -> "没有权限".equals(toast()));
        assertEquals("0", thread.info.istop);
    }

    @Test
    public void failedUploadMarksThePictureAndGivesNoUrl() throws Exception {
        newUser();
        PublishPostActivity publish = open(PublishPostActivity.class, new Intent(App.getContext(), PublishPostActivity.class).putExtra("id", "6"));
        idleUntil(() -> !publish.token.isEmpty());
        // Inserts an x after the first colon, e.g. "a:b" becomes "a:xb", so the upload is
        // rejected.
        publish.token = publish.token.replaceFirst(":", ":x");
        row(publish.recyclerView, 0).findViewById(R.id.image).performClick();
        pickPicture(publish);
        // The upload bean's private error flag is read by reflection.
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(publish.list.get(0), "error"));
        assertNull(publish.list.get(0).getUrl());
    }

    @Test
    public void boardAsksForTheNextPageOnceAndReloadsOnReturn() {
        newUser();
        // 21 threads on board "7": a full first page of 20 plus one for page 2.
        for (int i = 0; i < 21; i++) {
            post("7", "翻页帖" + i, "内容");
        }
        ActivityController<PostListActivity> board = Robolectric.buildActivity(PostListActivity.class,
                new Intent(App.getContext(), PostListActivity.class).putExtra("title", "清新美女").putExtra("id", "7")).setup();
        RecyclerView threads = board.get().findViewById(R.id.recyclerView);
        List<?> rows = ((BaseQuickAdapter<?, ?>) threads.getAdapter()).getData();
        idleUntil(() -> rows.size() == 20);
        bottomTwice(threads);
        // pageIdx of the board's first fragment is 2 after two trips to the bottom, so only one
        // next-page request was made.
        assertEquals(2, (int) ReflectionHelpers.<Integer>getField(board.get().getSupportFragmentManager().getFragments().get(0), "pageIdx"));
        idleUntil(() -> rows.size() > 20);

        // Back from elsewhere, now a moderator: the board reloads from its first page and shows the actions.
        TestSupport.loginAs("banzhu", "banzhu123");
        // Runs the board through pause, stop, restart, start and resume, as when the user comes
        // back from another screen.
        board.pause().stop().restart().start().resume();
        idleUntil(() -> rows.size() == 20);
        // 20 distinct ids show the reload replaced the rows rather than appending duplicates.
        assertEquals(20, rows.stream().map(t -> ((BBSPostBean) t).id).collect(Collectors.toSet()).size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(View.VISIBLE, row(threads, i).findViewById(R.id.actionLayout).getVisibility());
        }
    }

    @Test
    public void threadAsksForTheNextRepliesOnceAndShowsEachPictureOfAReply() {
        newUser();
        String id = post("1", "长楼", "内容"), a = Api.ImgHost + "/cover/1.png", b = Api.ImgHost + "/cover/2.png";
        // The picture reply is sent first, so with 20 newer text replies it falls onto page 2.
        call(cb -> Api.getInstance().Fatie(id, "1", "reply", "[img]" + a + "[/img][img]" + b + "[/img]", "", cb));
        for (int i = 0; i < 20; i++) {
            String text = "楼" + i;
            call(cb -> Api.getInstance().Fatie(id, "1", "reply", text, "", cb));
        }
        PostActivity thread = open(PostActivity.class, thread(id, "内容"));
        idleUntil(() -> thread.list.size() == 20);
        bottomTwice(thread.recyclerView);
        // The thread moves to page 2 once despite reaching the bottom twice, and the 21st reply is
        // the picture one.
        assertEquals(2, thread.pageIdx);
        idleUntil(() -> thread.list.size() == 21);
        List<PostPicInfo> pics = thread.list.stream().filter(r -> !r.pics.isEmpty()).findFirst().get().pics;
        // Both pictures of the reply are kept, in the order they appear in its content.
        assertEquals(List.of(a, b), pics.stream().map(PostPicInfo::getUrl).collect(Collectors.toList()));
    }

    @Test
    public void discoveryAsksForEachNextPageOnceAndAgainAfterAFailure() {
        newUser();
        // 31 comments: a full first page of 30 plus the oldest, "翻页0", on page 2.
        for (int i = 0; i < 31; i++) {
            String text = "翻页" + i;
            call(cb -> Api.getInstance().postComment("2", text, cb));
        }
        DiscoveryActivity discovery = open(DiscoveryActivity.class, new Intent(App.getContext(), DiscoveryActivity.class));
        idleUntil(() -> discovery.list.size() == 30);
        // While the host fails, the next-page request fails and pageIdx stays at 1.
        whileServerFails(() -> bottomTwice(discovery.recyclerView), () -> discovery.pageIdx == 1);
        // After the outage, reaching the bottom again asks for page 2 once.
        bottomTwice(discovery.recyclerView);
        assertEquals(2, discovery.pageIdx);
        idleUntil(() -> discovery.list.size() > 30);
        assertEquals("翻页0", discovery.list.get(30).posttext);
    }

    @Test
    public void pictureDeletedWhileAnotherUploadsAndPublishedBeforeAThirdIsUp() throws Exception {
        newUser();
        PublishPostActivity publish = open(PublishPostActivity.class, new Intent(App.getContext(), PublishPostActivity.class).putExtra("id", "6"));
        publish.titleEditText.setText("两张图");
        publish.contentEditText.setText("留一张");
        idleUntil(() -> !publish.token.isEmpty());
        row(publish.recyclerView, 0).findViewById(R.id.image).performClick();
        pickPicture(publish);
        row(publish.recyclerView, 1).findViewById(R.id.image).performClick();
        pickPicture(publish);
        // The first picture is deleted while the second may still be uploading; the second then
        // moves to index 0.
        row(publish.recyclerView, 0).findViewById(R.id.imageDel).performClick();
        UpImageBean kept = publish.list.get(0);
        // The kept picture's URL appears only after its upload ends and contains the MD5 of its
        // file path.
        idleUntil(() -> kept.getUrl() != null);
        assertTrue(kept.getUrl().contains(MD5Utils.strToMd5By32(kept.getFilePath())));
        row(publish.recyclerView, 1).findViewById(R.id.image).performClick();
        // A third picture is picked and the thread is published right away; only the kept
        // picture's URL reaches the content and pic.
        pickPicture(publish);
        publish.findViewById(R.id.publishBtn).performClick();
        idleUntil(publish::isFinishing);
        JSONObject posted = call(cb -> Api.getInstance().getMybbslist(1, cb)).getJSONObject("bbslist").getJSONArray("list").getJSONObject(0);
        assertEquals("留一张[img]" + kept.getUrl() + "[/img]", posted.getString("content"));
        assertEquals(kept.getUrl(), posted.getString("pic"));
    }

    @Test
    public void boardOpenedWithoutExtrasStillOpensPublishing() {
        // Without extras the board still opens, and publishing from it gets an empty setid.
        PostListActivity board = open(PostListActivity.class, new Intent(App.getContext(), PostListActivity.class));
        board.findViewById(R.id.actionPublishPost).performClick();
        assertEquals("", open(PublishPostActivity.class, next(board)).setid);
    }
}
