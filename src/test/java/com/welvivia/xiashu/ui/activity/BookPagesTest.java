/*
 * Robolectric tests follow a book's page to the screens it starts (chapter list, chapter cache,
 * download, comments) and check shelf adding, voting and comment moderation against the server
 * started in setUp, the local BookRepository and SharedPreUtils. detail opens a page and waits for
 * its reply; from taps one of its buttons and gives back the started intent, which the tests then
 * open themselves. reply calls an Api method with a callback and idles until the body arrives, so
 * a test can check the server's side directly. TestSupport.registerAs and loginAs switch the user
 * for every request that follows in the same test. The dialog helpers read only the latest dialog,
 * so each prompt has to be handled before the next one appears.
 */
package com.welvivia.xiashu.ui.activity;

import static com.welvivia.xiashu.TestSupport.idleUntil;
import static com.welvivia.xiashu.ui.activity.BookCityTest.idle;
import static com.welvivia.xiashu.ui.activity.BookCityTest.next;
import static com.welvivia.xiashu.ui.activity.BookCityTest.open;
import static com.welvivia.xiashu.ui.activity.BookCityTest.row;
import static com.welvivia.xiashu.ui.activity.BookCityTest.tap;
import static com.welvivia.xiashu.ui.activity.BookCityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.TestSupport;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.utils.BookManager;
import com.welvivia.xiashu.utils.SharedPreUtils;
import com.welvivia.xiashu.utils.StringUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A book's page and what it leads to: shelf, vote, comments, chapters, caching, download (jobs D1-D7). */
@RunWith(RobolectricTestRunner.class)
public class BookPagesTest {

    @Before
    public void setUp() {
        // Every test needs the server running before the first page is opened, since each page
        // asks for data as it starts.
        TestSupport.startServer();
    }

    /** the book page of a book once its reply is shown */
    static BookDetailActivity detail(String bookId) {
        // The page is ready only once its reply has set shujiaBookBean; lastTime "0" goes with
        // every page opened this way.
        BookDetailActivity detail = open(BookDetailActivity.class, new Intent().putExtra("bookId", bookId).putExtra("lastTime", "0"));
        idleUntil(() -> detail.shujiaBookBean != null);
        return detail;
    }

    /** what a button of the book page starts */
    static Intent from(String bookId, int button, Class<?> screen) {
        // Each call opens a fresh page, so every button gets a page that nothing has tapped yet.
        BookDetailActivity detail = detail(bookId);
        tap(detail.findViewById(button));
        return next(detail, screen);
    }

    /** a request's reply, as JSON */
    static JSONObject reply(Function<SimpleCallBack<String>, Disposable> request) {
        // A one-element array lets the anonymous callback hand the body out; an error reply throws
        // AssertionError from the callback instead of setting the body.
        String[] body = new String[1];
        request.apply(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onSuccess(String s) {
                body[0] = s;
            }
        });
        // Waits until onSuccess has stored the body, then parses it with fastjson; the Disposable
        // the request returns is not kept.
        idleUntil(() -> body[0] != null);
        return JSON.parseObject(body[0]);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        // The latest dialog created, which need not be showing yet.
        return ShadowDialog.getLatestDialog();
    }

    /** waits for a prompt (not the download's progress) to show, and gives its message */
    static String prompt() {
        // ProgressDialog extends android.app.AlertDialog, so the download's progress dialog is
        // left out by name; appcompat AlertDialogs never match, because they don't extend the
        // framework class.
        idleUntil(() -> dialog() instanceof android.app.AlertDialog && !(dialog() instanceof ProgressDialog) && dialog().isShowing());
        return shadowOf((android.app.AlertDialog) dialog()).getMessage().toString();
    }

    /** lets replies still under way arrive */
    static void settle() {
        // Idles over and over for 1.5 s of wall-clock time, so replies posted from other threads
        // get run; the looper clock itself does not move.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    static void confirm(Dialog dialog) {
        // The appcompat and framework AlertDialog share no type that has getButton, so the
        // positive button is fetched per class; any other dialog fails the cast.
        tap(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void bookPageShowsTheBookAndLeadsToItsScreens() {
        BookDetailActivity page = detail("2");
        // The page keeps its fields in textViews by index: 0 title, 1 author, 3 progress, 7 latest
        // chapter, 9 chapter count; moving a view in the layout breaks these checks.
        assertEquals("《长街灯火》", page.textViews.get(0).getText().toString());
        assertEquals("作者：苏晚", page.textViews.get(1).getText().toString());
        assertEquals("进度：完结", page.textViews.get(3).getText().toString());
        assertEquals("(共3章)", page.textViews.get(9).getText().toString());
        assertEquals("第三章 长街重开", page.textViews.get(7).getText().toString());
        assertEquals(3, page.novelList.size());
        assertEquals("加入书架", page.addtocase.getText().toString());
        // Book 1 is still ongoing, so its progress reads differently from book 2.
        assertEquals("进度：连载中", detail("1").textViews.get(3).getText().toString());

        tap(page.findViewById(R.id.toChapter));
        Intent chapters = next(page, ChapterActivity.class);
        assertEquals("长街灯火", chapters.getStringExtra("bookName"));
        // The page's lastTime goes on to the chapter list, which asks the server again when it is
        // newer than the stored one (see the chapter list test).
        assertEquals(page.lastTime, chapters.getStringExtra("lastTime"));
        tap(page.findViewById(R.id.toCache));
        assertEquals("2", next(page, CacheChapterActivity.class).getStringExtra("bookId"));
        tap(page.findViewById(R.id.download));
        assertEquals("2", next(page, BookDownloadActivity.class).getStringExtra("bookId"));
        tap(page.findViewById(R.id.toComment));
        assertEquals(page.bookReviews, next(page, BookCommentActivity.class).getStringExtra("reviews"));
        tap(page.findViewById(R.id.toRead));
        // A book not read yet starts the reader at chapter index 0.
        assertEquals(0, next(page, ReadActivity.class).getIntExtra("chapterIdx", -1));
        tapRow(page.novelRecyclerView, 0);
        assertEquals(page.novelList.get(0).id, next(page, BookDetailActivity.class).getStringExtra("bookId"));
    }

    @Test
    public void addToShelfKeepsTheBookLocallyLoggedOutAndOnTheServerLoggedIn() {
        BookDetailActivity out = detail("3");
        // Logged out, adding only stores the book in BookRepository and changes the button's
        // label.
        tap(out.addtocase);
        assertEquals("已收藏", out.addtocase.getText().toString());
        assertNotNull(BookRepository.getInstance().getCollBook("3"));
        // the page knows it now: no second add, and reading goes on
        BookDetailActivity again = detail("3");
        // A fresh page finds the stored book: the read button reads 继续阅读, and a second add only
        // toasts 已收藏.
        assertEquals("继续阅读", again.toReadTextView.getText().toString());
        tap(again.addtocase);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        // The nanoTime suffix gives a new account on every run, so its marks and votes don't carry
        // over from an earlier run.
        TestSupport.registerAs("shelf" + System.nanoTime());
        BookDetailActivity in = detail("4");
        tap(in.addtocase);
        idleUntil(() -> "加入书架成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", in.addtocase.getText().toString());
        assertNotNull(BookRepository.getInstance().getCollBook("4"));
        // The server's mark list for this user, page 1, must now hold the book added while logged
        // in.
        JSONObject marks = reply(cb -> Api.getInstance().getMark(Api.getInstance().getStrUID(), 1, cb));
        assertTrue(marks.getJSONArray("marklist").toJSONString().contains("桃花渡"));
    }

    @Test
    public void voteCountsOncePerUser() {
        BookDetailActivity guest = detail("1");
        tap(guest.findViewById(R.id.toupiao));
        // A guest's vote is refused.
        idleUntil(() -> "投票失败".equals(ShadowToast.getTextOfLatestToast()));

        TestSupport.registerAs("voter" + System.nanoTime());
        BookDetailActivity page = detail("1");
        tap(page.findViewById(R.id.toupiao));
        idleUntil(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first vote by a new user succeeds and sets the label; the second tap by the same
        // user is refused.
        assertEquals("已投票", page.toupiaoText.getText().toString());
        ShadowToast.reset();
        tap(page.findViewById(R.id.toupiao));
        idleUntil(() -> "投票失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentsArePostedLikedBannedAndDeleted() {
        // registerAs gives back the new user's name, which is later matched against the poster and
        // the ban toasts.
        String poster = TestSupport.registerAs("fan" + System.nanoTime());
        BookCommentActivity comments = open(BookCommentActivity.class, from("3", R.id.toComment, BookCommentActivity.class));
        // Any footer text shows the first load has finished, even when there are no comments yet.
        idleUntil(() -> ((TextView) comments.listfooter).getText().length() > 0);
        // plfool is the floor number and the newest comment is at index 0, so a new comment must
        // get floors + 1, which is 1 on an empty list.
        int floors = comments.list.isEmpty() ? 0 : comments.list.get(0).plfool;
        comments.commentEditText.setText("长夜读完，意犹未尽");
        tap(comments.commentButton);
        idleUntil(() -> "发表评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("长夜读完，意犹未尽", comments.list.get(0).posttext);
        assertEquals(floors + 1, comments.list.get(0).plfool);
        assertEquals(floors + 1 + "楼", text(row(comments.recyclerView, 0), R.id.position));
        // On an ordinary user's own comment the delete action stays hidden.
        assertEquals(View.INVISIBLE, row(comments.recyclerView, 0).findViewById(R.id.action_del).getVisibility());

        // a reload lists it from the server, and it can be liked once
        BookCommentActivity reloaded = open(BookCommentActivity.class, from("3", R.id.toComment, BookCommentActivity.class));
        // Reloaded from the server, the new comment is first; the wait also checks its text, since
        // another comment could be first.
        idleUntil(() -> !reloaded.list.isEmpty() && "长夜读完，意犹未尽".equals(reloaded.list.get(0).posttext));
        tap(row(reloaded.recyclerView, 0).findViewById(R.id.ding));
        idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(row(reloaded.recyclerView, 0), R.id.ding));
        tap(row(reloaded.recyclerView, 0).findViewById(R.id.ding));
        // A second like by the same user is refused with this toast, checked right after the tap.
        assertEquals("您已经赞同！", ShadowToast.getTextOfLatestToast());

        // the moderator bans the poster for a week, who then can't comment
        TestSupport.loginAs("banzhu", "banzhu123");
        BookCommentActivity moderated = open(BookCommentActivity.class, from("3", R.id.toComment, BookCommentActivity.class));
        // Logged in as the moderator, the poster's comment is first, and its ban action leads
        // through a confirm dialog to an appcompat list of lengths.
        idleUntil(() -> !moderated.list.isEmpty());
        assertEquals(poster, moderated.list.get(0).poster);
        tap(row(moderated.recyclerView, 0).findViewById(R.id.action_banned));
        confirm(dialog());
        AlertDialog days = (AlertDialog) dialog();
        // performItemClick with a null view picks position 1 of the list, the choice whose toast
        // reads 7 days.
        days.getListView().performItemClick(null, 1, 1);
        idleUntil(() -> ("已将" + poster + "禁言7天").equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.loginAs(poster, poster);
        // Logged in as the poster, the ban shows in the Api reply itself, under pinglun.msg.
        assertEquals("您已被禁言", reply(cb -> Api.getInstance().postComment("3", "再说一句",
                cb)).getJSONObject("pinglun").getString("msg"));
        TestSupport.loginAs("banzhu", "banzhu123");
        // ... lifts it, and deletes the comment
        tap(row(moderated.recyclerView, 0).findViewById(R.id.action_banned));
        confirm(dialog());
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        // Position 0 of the same list lifts the ban.
        idleUntil(() -> ("已解除" + poster + "的禁言").equals(ShadowToast.getTextOfLatestToast()));
        int before = moderated.list.size();
        tap(row(moderated.recyclerView, 0).findViewById(R.id.action_del));
        confirm(dialog());
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting removes exactly one row on screen, and the server's first page of reviews no
        // longer has the text.
        assertEquals(before - 1, moderated.list.size());
        assertFalse(JSON.toJSONString(reply(cb -> Api.getInstance().getReviews("3", 1, 0, cb))).contains("长夜读完"));
    }

    @Test
    public void commentDeletedOnTheBookPageLeavesTheOthersShown() {
        TestSupport.registerAs("two" + System.nanoTime());
        // Two comments are posted through the Api as a new user, and an admin then opens the book
        // page.
        reply(cb -> Api.getInstance().postComment("4", "第一条", cb));
        reply(cb -> Api.getInstance().postComment("4", "第二条", cb));
        TestSupport.loginAs("admin", "admin123");
        BookDetailActivity page = detail("4");
        // The page lists the newest comment first.
        assertEquals("第二条", page.commentList.get(0).posttext);
        tap(row(page.commentRecyclerView, 0).findViewById(R.id.action_del));
        confirm(dialog());
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("第一条", page.commentList.get(0).posttext);
        assertEquals("第一条", text(row(page.commentRecyclerView, 0), R.id.content));
        // After the delete, row 0 shows the other comment, and the adapter's count still matches
        // commentList, so the list and the adapter stay in step.
        assertEquals(page.commentList.size(), page.commentRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void chapterListSortsJumpsToTheReaderAndComesFromTheStoreNextTime() {
        Intent fromPage = from("1", R.id.toChapter, ChapterActivity.class);
        ChapterActivity chapters = open(ChapterActivity.class, fromPage);
        // Three chapters load, and the same three are now stored in BookRepository for book 1.
        idleUntil(() -> chapters.list.size() == 3);
        assertEquals("第一章 溪边断剑", chapters.currentChapter.getText().toString());
        // The seek bar's maximum equals the chapter count, 3.
        assertEquals(3, chapters.seekBar.getMax());
        assertEquals(3, BookRepository.getInstance().getBookChapters("1").size());

        assertEquals("倒序", chapters.sort.getText().toString());
        tap(chapters.sort);
        // 倒序 reverses the list, so row 0 becomes the last chapter; tapping it starts the reader
        // with chapterIdx 2, its index in the first order.
        assertEquals("第三章 剑中残魂", text(row(chapters.recyclerView, 0), R.id.chapterName));
        tapRow(chapters.recyclerView, 0);
        Intent read = next(chapters, ReadActivity.class);
        assertEquals(2, read.getIntExtra("chapterIdx", -1));
        assertEquals("1", read.getStringExtra("bookId"));
        tap(chapters.topbottom);
        // topbottom's label changes to point to the top once tapped.
        assertEquals("前往顶部↑", chapters.topbottom.getText().toString());

        // from the reader, the chapter goes back to it
        ChapterActivity fromReader = open(ChapterActivity.class, new Intent(fromPage).putExtra("refer", ChapterActivity.REFER_READER));
        assertEquals(3, fromReader.list.size()); // stored, not asked again
        // Opened from the reader, a row tap finishes the screen and returns that chapter's index,
        // 1 for row 1, instead of starting the reader.
        tapRow(fromReader.recyclerView, 1);
        assertTrue(fromReader.isFinishing());
        assertEquals(1, shadowOf(fromReader).getResultIntent().getIntExtra("chapterIdx", -1));

        // a newer book asks the server again: the stored reply and the fresh one show the chapters once
        ChapterActivity updated = open(ChapterActivity.class, new Intent(fromPage)
                .putExtra("lastTime", String.valueOf(Long.parseLong(fromPage.getStringExtra("lastTime")) + 1)));
        // The wait uses >= so a doubled list can't hang it; settle then gives the second reply
        // time to arrive, and the exact counts catch any repeat on screen and in the store.
        idleUntil(() -> updated.list.size() >= 3);
        settle();
        assertEquals(3, updated.list.size());
        assertEquals(3, BookRepository.getInstance().getBookChapters("1").size());
    }

    static boolean allCached(CacheChapterActivity cache) {
        // True only for a non-empty list whose every chapter is cached, so a wait can't pass
        // before the chapters have loaded.
        for (int i = 0; i < cache.list.size(); i++) {
            if (!cache.list.get(i).isCached) {
                return false;
            }
        }
        return !cache.list.isEmpty();
    }

    @Test
    public void cachingStoresEveryChapterForOfflineReading() {
        CacheChapterActivity cache = open(CacheChapterActivity.class, from("2", R.id.toCache, CacheChapterActivity.class));
        idleUntil(() -> cache.list.size() == 3);
        row(cache.recyclerView, 0);
        // sum shows the chapter count of the book, 3.
        assertEquals("3", cache.sum.getText().toString());
        tap(cache.start);
        // Starting the cache must mark every row and then toast 缓存完毕.
        idleUntil(() -> allCached(cache));
        idleUntil(() -> "缓存完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已缓存", text(row(cache.recyclerView, 2), R.id.status));
        // Each chapter is kept under an id of the form bookId_n, such as 2_3 for the third, both
        // as a file with SUFFIX_NB and as a stored chapter marked cached.
        assertTrue(BookManager.getBookFile("2", "2_3" + BookManager.SUFFIX_NB).length() > 0);
        assertTrue(BookRepository.getInstance().getBookChapter("2_1").getIsCached());
        // cacheNum counts the starts made today, one so far.
        assertEquals(1, SharedPreUtils.getInstance().getInt("cacheNum", 0));

        // the chapter list shows them cached; the cache screen comes from the stored list next time
        ChapterActivity chapters = open(ChapterActivity.class, from("2", R.id.toChapter, ChapterActivity.class));
        // The chapter list reads the cached state the cache screen stored.
        assertEquals("已缓存", text(row(chapters.recyclerView, 0), R.id.status));
        Intent toCache = from("2", R.id.toCache, CacheChapterActivity.class);
        CacheChapterActivity again = open(CacheChapterActivity.class, toCache);
        // Opened again with the same lastTime, the list is there at once from the store, with
        // every chapter cached.
        assertEquals(3, again.list.size());
        assertTrue(allCached(again));
        // a newer book asks the server again: the stored reply and the fresh one show the chapters once
        CacheChapterActivity updated = open(CacheChapterActivity.class, new Intent(toCache)
                .putExtra("lastTime", String.valueOf(Long.parseLong(toCache.getStringExtra("lastTime")) + 1)));
        // Same pattern as the chapter list: a newer lastTime asks the server again, and the count
        // must stay 3.
        idleUntil(() -> updated.list.size() >= 3);
        settle();
        assertEquals(3, updated.list.size());
    }

    @Test
    public void cachingStopsWhenAskedAndIsRefusedOverTheDailyCountOrWithoutLeave() {
        CacheChapterActivity cache = open(CacheChapterActivity.class, from("4", R.id.toCache, CacheChapterActivity.class));
        idleUntil(() -> cache.list.size() == 3);
        // stop is tapped once the first row shows 已缓存
        cache.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // The observer runs on each row change; while caching is under way stop is
                // visible, and tapping it from inside the notification leaves only the first
                // chapter cached.
                if (cache.stop.getVisibility() == View.VISIBLE) {
                    assertTrue(cache.stop.performClick());
                }
            }
        });
        tap(cache.start);
        // settle gives any later chapter time to finish before the checks, so a cache that didn't
        // stop would show.
        settle();
        assertEquals("停止缓存", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cache.start.getVisibility());
        assertTrue(cache.list.get(0).isCached);
        assertFalse(cache.list.get(1).isCached || cache.list.get(2).isCached);

        // a guest (VIP 0) caches once a day: the second start only tells so
        ShadowToast.reset();
        tap(cache.start);
        // A second start on the same day, with cacheNum 1 at VIP 0, shows only a prompt: no toast,
        // and the buttons stay as they were.
        assertTrue(prompt().contains("您目前为vip0，今日已缓存1次"));
        assertEquals(View.INVISIBLE, cache.stop.getVisibility());
        assertEquals(View.VISIBLE, cache.start.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        // a new day starts the count again
        SharedPreUtils.getInstance().putString("cacheDate", "2000-01-01");
        // Any stored date other than today starts the count over whatever cacheNum holds, so the 5
        // here, which would be refused on the same day, is not.
        SharedPreUtils.getInstance().putInt("cacheNum", 5);
        CacheChapterActivity nextDay = open(CacheChapterActivity.class, from("4", R.id.toCache, CacheChapterActivity.class));
        tap(nextDay.start);
        idleUntil(() -> allCached(nextDay));
        // After the new start, today's date (yyyy-MM-dd, from the current second timestamp) is
        // stored and the count is back at 1.
        assertEquals(StringUtils.dateConvert(StringUtils.getSecondTimestamp(), "yyyy-MM-dd"), SharedPreUtils.getInstance().getString("cacheDate"));
        assertEquals(1, SharedPreUtils.getInstance().getInt("cacheNum", 0));

        // a book the server does not let be cached
        CacheChapterActivity refused = open(CacheChapterActivity.class, new Intent().putExtra("bookId", "999").putExtra("lastTime", "0"));
        tap(refused.start);
        // The server refuses book 999 with 没有权限; stop stays hidden and start stays visible.
        idleUntil(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, refused.stop.getVisibility());
        assertEquals(View.VISIBLE, refused.start.getVisibility()); // to try again
    }

    @Test
    public void downloadUnzipsAZipAndShelvesATxt() {
        BookDownloadActivity down = open(BookDownloadActivity.class, from("1", R.id.download, BookDownloadActivity.class));
        // The adapter is set only when the download reply arrives, so the wait is on it rather
        // than on the list.
        idleUntil(() -> down.adapter != null);
        assertEquals("《青云剑歌》", down.textViews.get(0).getText().toString());
        assertEquals("ZIP下载", text(row(down.recyclerView, 0), R.id.downBtn));
        tap(row(down.recyclerView, 0).findViewById(R.id.downBtn));
        // A ZIP download is confirmed through a prompt and unpacked under xiashu/download/unzip in
        // external storage, as a txt named after the book.
        assertTrue(prompt().contains("检测为压缩文件"));
        confirm(dialog());
        File unzip = new File(Environment.getExternalStorageDirectory(), "xiashu/download/unzip");
        assertTrue(new File(unzip, "青云剑歌.txt").length() > 0);

        tap(down.tablayout.getChildAt(1));
        assertEquals("TXT下载", text(row(down.recyclerView, 0), R.id.downBtn));
        tap(row(down.recyclerView, 0).findViewById(R.id.downBtn));
        // The second tab offers a TXT download; confirming imports the file onto the shelf.
        assertTrue(prompt().contains("检测为TXT文件"));
        confirm(dialog());
        assertEquals("《青云剑歌》 加入成功！", ShadowToast.getTextOfLatestToast());
        // The imported book is expected at index 0 of the shelf, marked local, with 本地导入 as its
        // author and a cover file written.
        ShujiaBookBean local = BookRepository.getInstance().getCollBooks().get(0);
        assertTrue(local.getIsLocal());
        assertEquals("本地导入", local.getAuthor());
        assertTrue(new File(local.getCover()).length() > 0);

        // the next download page starts on its ZIP tab again
        BookDownloadActivity other = open(BookDownloadActivity.class, from("2", R.id.download, BookDownloadActivity.class));
        // A new download page starts on its ZIP tab even though the last page was left on TXT.
        idleUntil(() -> other.adapter != null);
        assertEquals("ZIP下载", text(row(other.recyclerView, 0), R.id.downBtn));
    }
}
