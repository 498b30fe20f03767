/*
 * Walks the rankings and book-list screens under Robolectric as a user would: tests start
 * activities, click views, pump the main looper and follow the Intents each screen starts, then
 * check both what is shown and what the server holds by calling Api directly. Small helpers carry
 * the mechanics: clicking with a looper idle, building the activity started last, returning
 * results to callers, finding fragments through nested managers and waiting for list rows by their
 * text. Data is seeded through Api on the server with publish, or into BookRepository with
 * putOnShelf for the shelf screen. Tests that publish register a user first with
 * TestSupport.registerAs.
 */
package com.welvivia.xiashu.ui;

import static com.welvivia.xiashu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.TestSupport;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.ShudanNovel;
import com.welvivia.xiashu.ui.activity.BookDetailActivity;
import com.welvivia.xiashu.ui.activity.MainActivity;
import com.welvivia.xiashu.ui.activity.MyShudanActivity;
import com.welvivia.xiashu.ui.activity.PaihangActivity;
import com.welvivia.xiashu.ui.activity.SearchActivity;
import com.welvivia.xiashu.ui.activity.SearchResult;
import com.welvivia.xiashu.ui.activity.ShudanActivity;
import com.welvivia.xiashu.ui.activity.ShudanEditorActivity;
import com.welvivia.xiashu.ui.activity.ShujiaActivity;
import com.welvivia.xiashu.ui.fragmet.MyShudanListPageFragment;
import com.welvivia.xiashu.ui.fragmet.PaihangBookFragment;
import com.welvivia.xiashu.ui.fragmet.PaihangFragment;
import com.welvivia.xiashu.ui.fragmet.ShudanFragment;
import com.welvivia.xiashu.ui.fragmet.ShudanListPageFragment;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs F1-F6: site rankings and book lists, from the 排行 tab and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class RankingsAndBookListsTest {

    @Before
    public void setUp() {
        // Called before each test, ahead of any screen or Api request.
        TestSupport.startServer();
    }

    // ---- the jobs

    @Test
    public void siteRankings() {
        MainActivity main = TestSupport.startFromLauncher();
        click(main.findViewById(R.id.navigation_paihang));
        // Index 0 is the first PaihangFragment met by the depth-first search in fragment, counting
        // nested managers.
        PaihangFragment tab = fragment(main, PaihangFragment.class, 0);
        // row waits until the list shows 本站书库; the click then starts PaihangActivity, which follow
        // builds.
        click(row(tab.getView().findViewById(R.id.recyclerView), "本站书库"));
        PaihangActivity site = follow(main, PaihangActivity.class);
        // The tab strip's texts come joined with newlines; only the first four titles are checked,
        // in this order.
        idleUntil(() -> texts(site.findViewById(R.id.slidingTab)).startsWith("点击榜\n收藏榜\n推荐榜\n更新榜"));
        PaihangBookFragment first = fragment(site, PaihangBookFragment.class, 0);
        // the cover comes from the stand-in in place of the placeholder
        ImageView cover = row(first.getView().findViewById(R.id.recyclerView), "青云剑歌").findViewById(R.id.bookPic);
        // Intrinsic widths are compared: the wait below ends as soon as the ImageView's drawable
        // is no longer as wide as nocover.
        int placeholder = site.getDrawable(R.mipmap.nocover).getIntrinsicWidth();
        idleUntil(() -> cover.getDrawable().getIntrinsicWidth() != placeholder);
        click(row(first.getView().findViewById(R.id.recyclerView), "青云剑歌"));
        // The clicked book opens BookDetailActivity with bookId "1", the id expected for 青云剑歌.
        assertEquals("1", follow(site, BookDetailActivity.class).getIntent().getStringExtra("bookId"));
    }

    @Test
    public void browseBookLists() {
        // A registered user is needed only to publish; removeSpUserInfo then makes the browsing
        // below happen logged out.
        TestSupport.registerAs(unique("f2"));
        // Published with books 1 and 3, so its card must read 共2本书.
        String id = publish("浏览书单", "1", "3");
        Api.getInstance().removeSpUserInfo();
        ShudanFragment lists = openBookLists(TestSupport.startFromLauncher());
        // Four page titles in order, each followed by the newline texts appends.
        assertEquals("最新发布\n本周最热\n最多收藏\n小编推荐\n", texts(lists.getView().findViewById(R.id.slidingTab)));
        ShudanListPageFragment newest = fragment(lists.getActivity(), ShudanListPageFragment.class, 0);
        View card = row(newest.getView().findViewById(R.id.recyclerView), "浏览书单");
        assertTrue(texts(card).contains("共2本书"));
        click(card);
        // Clicking the card must pass the published id on as the shudanId extra.
        assertEquals(id, follow(lists.getActivity(), ShudanActivity.class).getIntent().getStringExtra("shudanId"));
    }

    @Test
    public void oneBookListRecommendAndFavourite() {
        TestSupport.registerAs(unique("f3"));
        String id = publish("推荐收藏", "1", "4");
        // Started directly with the shudanId extra instead of through the list screen.
        ShudanActivity shudan = Robolectric.buildActivity(ShudanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShudanActivity.class).putExtra("shudanId", id)).setup().get();
        RecyclerView books = shudan.findViewById(R.id.recyclerView);
        // Waits until the book rows are bound before the header text is read.
        row(books, "《桃花渡》");
        assertTrue(texts(shudan.findViewById(R.id.recyclerView)).contains("推荐收藏\n共2本"));
        click(shudan.findViewById(R.id.tuijian));
        // The toast is waited for rather than checked at once, since it follows the server's
        // reply.
        idleUntil(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));
        click(shudan.findViewById(R.id.shoucang));
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checked on the server as well: one vote and one mark, both from this user.
        JSONObject onServer = reply(cb -> Api.getInstance().getShudanbooklist(id, "0", cb));
        assertEquals(1, onServer.getIntValue("num_vote"));
        assertEquals(1, onServer.getIntValue("num_mark"));
        click(row(books, "《桃花渡》"));
        // The 《桃花渡》 row must open book 4, one of the two ids this list was published with.
        assertEquals("4", follow(shudan, BookDetailActivity.class).getIntent().getStringExtra("bookId"));
    }

    @Test
    public void createAndEditBookList() {
        // registerAs returns the user name, compared at the end with the edited list's user_name.
        String name = TestSupport.registerAs(unique("f4"));
        // Two books written to the local shelf so ShujiaActivity has rows to pick.
        putOnShelf("1", "青云剑歌");
        putOnShelf("2", "长街灯火");
        ShudanFragment lists = openBookLists(TestSupport.startFromLauncher());
        click(lists.getView().findViewById(R.id.floatBtn));
        // Item 0 of the floating button's dialog starts ShudanEditorActivity for a new list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShudanEditorActivity editor = follow(lists.getActivity(), ShudanEditorActivity.class);
        // two books from the shelf, one from the library
        click(editor.findViewById(R.id.fromShujia));
        ShujiaActivity shelf = follow(editor, ShujiaActivity.class);
        RecyclerView shelfRows = shelf.findViewById(R.id.recyclerView);
        click(row(shelfRows, "青云剑歌"));
        click(row(shelfRows, "长街灯火"));
        click(shelf.findViewById(R.id.chooseOver));
        // The editor adds the two books only once ShujiaActivity's result is handed back to it.
        handBack(editor, shelf);
        click(editor.findViewById(R.id.fromShuku));
        SearchActivity search = follow(editor, SearchActivity.class);
        ((EditText) search.findViewById(R.id.kwInput)).setText("星海");
        ((EditText) search.findViewById(R.id.kwInput)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Pressing search on the keyword field starts SearchResult; the row clicked there finishes
        // it with a result.
        SearchResult found = follow(search, SearchResult.class);
        click(row(found.findViewById(R.id.recyclerView), "星海归途"));
        // Two hops in this order: SearchResult's result goes to SearchActivity, then
        // SearchActivity's to the editor.
        handBack(search, found);
        handBack(editor, search);
        // a comment, the third book as cover, then the second book deleted
        RecyclerView rows = editor.findViewById(R.id.recyclerView);
        ((EditText) row(rows, "《青云剑歌》").findViewById(R.id.commentEditText)).setText("开篇就很燃");
        // Clicking the row body, not its novelDel button, is what makes that book the cover.
        click(row(rows, "《星海归途》"));
        click(row(rows, "《长街灯火》").findViewById(R.id.novelDel));
        ((EditText) editor.findViewById(R.id.shudanName)).setText("我的第一份书单");
        ((EditText) editor.findViewById(R.id.shudanDesc)).setText("剑与星海");
        // The editor finishes only after publishing, so the test waits for isFinishing before
        // asking the server.
        click(editor.findViewById(R.id.actionPublish));
        idleUntil(editor::isFinishing);
        // The user is new in this test, so index 0 of page 1 of TYPE_FABU is the list just
        // published.
        JSONObject mine = reply(cb -> Api.getInstance().getMyBookList(MyShudanListPageFragment.TYPE_FABU, 1, cb))
                .getJSONArray("booklist").getJSONObject(0);
        JSONObject made = reply(cb -> Api.getInstance().getShudanbooklist(mine.getString("id"), "0", cb));
        assertEquals("我的第一份书单", made.getString("title"));
        // coverid 3 confirms the cover choice; book 1 keeps its comment, book 3 has none, and the
        // deleted book 2 is gone.
        assertEquals("3", made.getString("coverid"));
        assertEquals(Arrays.asList("1:开篇就很燃", "3:"), books(made));

        // edit: from my published lists, rename it and drop the first book
        MyShudanActivity my = Robolectric.buildActivity(MyShudanActivity.class).setup().get();
        // Page 0 of MyShudanActivity holds the published lists.
        MyShudanListPageFragment published = fragment(my, MyShudanListPageFragment.class, 0);
        row(published.getView().findViewById(R.id.recyclerView), "我的第一份书单").performLongClick();
        // Item 0 of the long-click dialog opens the list in the editor.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShudanEditorActivity edit = follow(my, ShudanEditorActivity.class);
        RecyclerView editRows = edit.findViewById(R.id.recyclerView);
        // Deleting 《青云剑歌》 leaves book 3 alone.
        click(row(editRows, "《青云剑歌》").findViewById(R.id.novelDel));
        ((EditText) edit.findViewById(R.id.shudanName)).setText("只剩星海");
        click(edit.findViewById(R.id.actionPublish));
        idleUntil(edit::isFinishing);
        // The same list id is read again, so the edit must have changed the list in place rather
        // than adding a new one.
        JSONObject edited = reply(cb -> Api.getInstance().getShudanbooklist(mine.getString("id"), "0", cb));
        assertEquals("只剩星海", edited.getString("title"));
        assertEquals(Arrays.asList("3:"), books(edited));
        // The owner stays the user who registered at the start.
        assertEquals(name, edited.getString("user_name"));
    }

    @Test
    public void pickBooksFromShelf() {
        putOnShelf("1", "青云剑歌");
        putOnShelf("4", "桃花渡");
        // ids "[]" means the list has no book yet, so every shelf row can be picked.
        ShujiaActivity shelf = Robolectric.buildActivity(ShujiaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShujiaActivity.class).putExtra("ids", "[]")).setup().get();
        TextView chosen = shelf.findViewById(R.id.chooseOver);
        RecyclerView rows = shelf.findViewById(R.id.recyclerView);
        click(row(rows, "桃花渡"));
        click(row(rows, "青云剑歌"));
        // A second click on the same row unselects it, leaving only 桃花渡, as the count 选好了(1)
        // shows.
        click(row(rows, "青云剑歌"));
        assertEquals("选好了(1)", chosen.getText().toString());
        click(chosen);
        assertEquals(Activity.RESULT_OK, shadowOf(shelf).getResultCode());
        // novelList is a JSON array of ShudanNovel, each carrying the id and title of the shelf
        // entry picked.
        List<ShudanNovel> picked = JSON.parseArray(shadowOf(shelf).getResultIntent().getStringExtra("novelList"), ShudanNovel.class);
        assertEquals(1, picked.size());
        assertEquals("4", picked.get(0).getId());
        assertEquals("桃花渡", picked.get(0).getTitle());
    }

    @Test
    public void myBookListsPublishedAndFavourited() {
        TestSupport.registerAs(unique("f6a"));
        // A first user publishes 别人的书单 so the second user has a list that is not its own to
        // favourite.
        String other = publish("别人的书单", "2");
        TestSupport.registerAs(unique("f6b"));
        String own = publish("自己的书单", "1");
        // Favourites the other user's list as the second user, the one still logged in.
        reply(cb -> Api.getInstance().markbooklist(other, cb));
        MainActivity main = TestSupport.startFromLauncher();
        // The drawer's 书单 button opens MyShudanActivity.
        click(main.findViewById(R.id.drawerShudan));
        MyShudanActivity my = follow(main, MyShudanActivity.class);
        assertEquals("已发布\n已收藏\n", texts(my.findViewById(R.id.slidingTab)));
        RecyclerView published = fragment(my, MyShudanListPageFragment.class, 0).getView().findViewById(R.id.recyclerView);
        RecyclerView favourites = fragment(my, MyShudanListPageFragment.class, 1).getView().findViewById(R.id.recyclerView);
        row(favourites, "别人的书单");
        // The user's own list appears under published only, not under favourites.
        assertNull(rowOrNull(favourites, "自己的书单"));
        row(published, "自己的书单").performLongClick();
        // Item 1 of the dialog on a published list deletes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Waits for both the toast and the row to disappear, since the page changes only after the
        // reply.
        idleUntil(() -> "书单已删除".equals(ShadowToast.getTextOfLatestToast()) && rowOrNull(published, "自己的书单") == null);
        row(favourites, "别人的书单").performLongClick();
        // Item 0 of the dialog on a favourite removes the favourite.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()) && rowOrNull(favourites, "别人的书单") == null);
        // The server confirms both: the deleted list reports 书单不存在, and the other list's mark
        // count is back to 0.
        assertEquals("书单不存在", reply(cb -> Api.getInstance().getShudanbooklist(own, "0", cb)).getString("msg"));
        assertEquals(0, reply(cb -> Api.getInstance().getShudanbooklist(other, "0", cb)).getIntValue("num_mark"));
    }

    // ---- the rules they rest on

    @Test
    public void bookListActionsNeedLogin() {
        TestSupport.registerAs(unique("nl"));
        String id = publish("未登录", "2");
        // Logged out before any screen starts.
        Api.getInstance().removeSpUserInfo();
        ShudanFragment lists = openBookLists(TestSupport.startFromLauncher());
        // Both dialog items, 0 and 1, must be refused with 请先登录 while logged out.
        for (int item = 0; item < 2; item++) {
            click(lists.getView().findViewById(R.id.floatBtn));
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
        click(lists.getActivity().findViewById(R.id.drawerShudan));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The drawer button must not start an activity either.
        assertNull(shadowOf(lists.getActivity()).getNextStartedActivity());

        ShudanActivity shudan = Robolectric.buildActivity(ShudanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShudanActivity.class).putExtra("shudanId", id)).setup().get();
        // Waits for the list's books to load before the favourite button is tried.
        row(shudan.findViewById(R.id.recyclerView), "长街灯火");
        click(shudan.findViewById(R.id.shoucang));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The refused favourite must leave num_mark at 0 on the server.
        assertEquals(0, reply(cb -> Api.getInstance().getShudanbooklist(id, "0", cb)).getIntValue("num_mark"));
    }

    @Test
    public void bookAlreadyInListIsRefused() {
        putOnShelf("1", "青云剑歌");
        ShujiaActivity shelf = Robolectric.buildActivity(ShujiaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShujiaActivity.class).putExtra("ids", "[\"1\"]")).setup().get();
        click(row(shelf.findViewById(R.id.recyclerView), "青云剑歌"));
        assertEquals("该书已经添加过，请选择其他书籍", ShadowToast.getTextOfLatestToast());
        // chosen gives "[]", so the refused book was not picked.
        assertEquals("[]", chosen(shelf));

        SearchResult found = Robolectric.buildActivity(SearchResult.class, new Intent(RuntimeEnvironment.getApplication(), SearchResult.class)
                .putExtra("kw", "青云").putExtra("action", ShudanEditorActivity.ACTION_SHUDAN).putExtra("ids", "[\"1\"]")).setup().get();
        click(row(found.findViewById(R.id.recyclerView), "青云剑歌"));
        assertEquals("该书已经添加过，请选择其他书籍", ShadowToast.getTextOfLatestToast());
        // A refused pick leaves SearchResult open rather than finishing it with a result.
        assertFalse(found.isFinishing());
    }

    @Test
    public void editorKeepsTheCoverBookWhenAnEarlierRowIsDeleted() {
        TestSupport.registerAs(unique("cv"));
        ShudanEditorActivity editor = Robolectric.buildActivity(ShudanEditorActivity.class).setup().get();
        click(editor.findViewById(R.id.actionPublish));
        // Publishing checks the name first, then the books, each with its own toast.
        assertEquals("请输入书单名称", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.shudanName)).setText("封面");
        ((EditText) editor.findViewById(R.id.shudanDesc)).setText("封面不变");
        click(editor.findViewById(R.id.actionPublish));
        assertEquals("请添加小说", ShadowToast.getTextOfLatestToast());
        click(editor.findViewById(R.id.fromShujia));
        Intent request = shadowOf(editor).getNextStartedActivity();
        // The shelf screen is not run; its result is delivered by hand with books 1, 2 and 4.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("novelList",
                "[{\"id\":\"1\",\"title\":\"青云剑歌\"},{\"id\":\"2\",\"title\":\"长街灯火\"},{\"id\":\"4\",\"title\":\"桃花渡\"}]"));
        RecyclerView rows = editor.findViewById(R.id.recyclerView);
        // The cover is set on the third row, 桃花渡 (id 4).
        click(row(rows, "《桃花渡》"));
        // Deleting the first row shifts positions, yet coverid must still be 4, so the cover
        // follows the book rather than its index.
        click(row(rows, "《青云剑歌》").findViewById(R.id.novelDel));
        click(editor.findViewById(R.id.actionPublish));
        idleUntil(editor::isFinishing);
        JSONObject mine = reply(cb -> Api.getInstance().getMyBookList(MyShudanListPageFragment.TYPE_FABU, 1, cb))
                .getJSONArray("booklist").getJSONObject(0);
        assertEquals("4", reply(cb -> Api.getInstance().getShudanbooklist(mine.getString("id"), "0", cb)).getString("coverid"));
    }

    @Test
    public void editorMovesTheCoverTagWhenTheCoverBookIsDeleted() {
        // Nothing is published here, so no login is needed; only the editor's rows are checked.
        ShudanEditorActivity editor = Robolectric.buildActivity(ShudanEditorActivity.class).setup().get();
        click(editor.findViewById(R.id.fromShujia));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("novelList",
                "[{\"id\":\"1\",\"title\":\"青云剑歌\"},{\"id\":\"2\",\"title\":\"长街灯火\"},{\"id\":\"4\",\"title\":\"桃花渡\"}]"));
        RecyclerView rows = editor.findViewById(R.id.recyclerView);
        // The cover is set on the middle book, 长街灯火.
        click(row(rows, "《长街灯火》"));
        // the cover deleted: the next book is the cover, then the one above when the cover is last
        click(row(rows, "《长街灯火》").findViewById(R.id.novelDel));
        assertEquals(View.VISIBLE, row(rows, "《桃花渡》").findViewById(R.id.coverTag).getVisibility());
        click(row(rows, "《桃花渡》").findViewById(R.id.novelDel));
        // 青云剑歌 is the only row left, so the tag must land on it.
        assertEquals(View.VISIBLE, row(rows, "《青云剑歌》").findViewById(R.id.coverTag).getVisibility());
    }

    @Test
    public void bookListsPageByTwenty() throws InterruptedException {
        TestSupport.registerAs(unique("pg"));
        // 41 lists give two full pages of 20 and one list on page 3.
        for (int i = 0; i < 41; i++) {
            publish("分页" + i, "1");
        }
        // Logged out before the lists are browsed.
        Api.getInstance().removeSpUserInfo();
        ShudanListPageFragment newest = fragment(openBookLists(TestSupport.startFromLauncher()).getActivity(), ShudanListPageFragment.class, 0);
        RecyclerView cards = newest.getView().findViewById(R.id.recyclerView);
        // 分页40 was published last, so it is on page 1; waiting for it means page 1 has arrived.
        row(cards, "分页40");
        // 20 + 1 is one page of 20 plus the footer row.
        assertEquals(20 + 1, cards.getAdapter().getItemCount());
        assertEquals("正在加载中...", ((TextView) newest.listfooter).getText().toString());
        // at the bottom, and there again before the page is back: one page more
        cards.scrollBy(0, 100_000);
        cards.scrollBy(0, -1);
        cards.scrollBy(0, 1);
        // 40 + 1 is pages 1 and 2 plus the footer, so the second scroll to the bottom did not add
        // page 2 twice.
        assertEquals(40 + 1, nextPage(cards));
        // refreshed from the top, then page 2 again: its cached reply and the server's shown once
        cards.scrollBy(0, -100_000);
        // The pull must reload page 1 only, bringing the count back to 20 + 1.
        TestSupport.pull(newest.getView().findViewById(R.id.swipeRefreshLayout));
        idleUntil(() -> cards.getAdapter().getItemCount() == 20 + 1);
        cards.scrollBy(0, 100_000);
        // Still 40 + 1 after nextPage's extra wait, so the two replies for page 2 did not add its
        // rows twice.
        assertEquals(40 + 1, nextPage(cards));
        // Keeps scrolling to the bottom so page 3 is asked for, until the footer reports that
        // there is no more data.
        idleUntil(() -> {
            cards.scrollBy(0, 100_000);
            return "-没有更多数据了-".equals(((TextView) newest.listfooter).getText().toString());
        });
        String titles = JSON.toJSONString(((BaseQuickAdapter<?, ?>) cards.getAdapter()).getData());
        // Each title must appear exactly once: equal first and last index, with contains ruling
        // out both being -1.
        for (int i = 0; i < 41; i++) {
            assertEquals(titles.indexOf("\"分页" + i + "\""), titles.lastIndexOf("\"分页" + i + "\""));
            assertTrue(titles.contains("\"分页" + i + "\""));
        }
    }

    /** the rows once the page asked for is back (and any other reply in time too) */
    static int nextPage(RecyclerView cards) throws InterruptedException {
        // Waits for the count to grow, then sleeps 500 ms and idles again so a later reply for the
        // same page is counted too.
        int before = cards.getAdapter().getItemCount();
        idleUntil(() -> cards.getAdapter().getItemCount() > before);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        return cards.getAdapter().getItemCount();
    }

    // ---- helpers

    static String unique(String prefix) {
        // nanoTime modulo 10^9 keeps at most nine digits after the prefix, e.g. f2123456789.
        return prefix + System.nanoTime() % 1_000_000_000L;
    }

    /** the 排行 tab's 书单 page */
    static ShudanFragment openBookLists(MainActivity main) {
        click(main.findViewById(R.id.navigation_paihang));
        // The second child of the segment tab switches the 排行 tab from rankings to book lists.
        click(((ViewGroup) main.findViewById(R.id.segmentTabPaihang)).getChildAt(1));
        return fragment(main, ShudanFragment.class, 0);
    }

    static void click(View v) {
        v.performClick();
        // Idling after the click lets posted work, such as a started activity or a toast, run
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the activity that from started last, built and shown */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the activity started last has the expected class; setup then builds it with
        // that Intent and brings it to the resumed state.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** hands the result of done (started by caller for a result) back to caller */
    static void handBack(Activity caller, Activity done) {
        // done must have called finish; its own Intent is passed back with its result code and
        // result Intent.
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type, int index) {
        List<T> found = new ArrayList<>();
        // Found depth first, child fragments included, so the index counts in that order; an index
        // past the end throws IndexOutOfBoundsException.
        collect(activity.getSupportFragmentManager().getFragments(), type, found);
        return found.get(index);
    }

    static <T extends Fragment> void collect(List<Fragment> fragments, Class<T> type, List<T> found) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                found.add(type.cast(f));
            }
            // Recurses into every fragment's children, whether or not the fragment itself matched.
            collect(f.getChildFragmentManager().getFragments(), type, found);
        }
    }

    static String texts(View root) {
        StringBuilder b = new StringBuilder();
        // Depth-first text of every TextView under root, each followed by a newline, e.g. two tabs
        // A and B give "A\nB\n"; EditTexts count too, being TextViews.
        if (root instanceof TextView) {
            b.append(((TextView) root).getText()).append('\n');
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                b.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** the row of the list that shows text, once the reply has come and the rows are laid out */
    static View row(RecyclerView list, String text) {
        // Polls until the row is found, then searches once more to return it.
        idleUntil(() -> rowOrNull(list, text) != null);
        return rowOrNull(list, text);
    }

    /** scrolls the list row by row until the row that shows text is on screen */
    static View rowOrNull(RecyclerView list, String text) {
        // Scrolls to each position in turn and idles so its row is bound, then checks the children
        // on screen; null once every position is tried. The item count is read on each pass, so
        // rows added meanwhile are tried too.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    static void putOnShelf(String id, String title) {
        ShujiaBookBean book = new ShujiaBookBean();
        book.set_id(id);
        book.setTitle(title);
        book.setAuthor("作者");
        book.setLastChapter("第一章");
        book.setLastUpdate("1700000000");
        // Only the fields set above are filled before the book is saved in the local repository.
        BookRepository.getInstance().saveCollBook(book);
    }

    /** the books ShujiaActivity would hand back now */
    static String chosen(ShujiaActivity shelf) {
        // Clicks the choose button and reads the novelList extra it sets on the result.
        click(shelf.findViewById(R.id.chooseOver));
        return shadowOf(shelf).getResultIntent().getStringExtra("novelList");
    }

    /** the id of a list published through the app's Api by the user logged in */
    static String publish(String title, String... bookIds) {
        List<ShudanNovel> books = new ArrayList<>();
        for (String id : bookIds) {
            ShudanNovel n = new ShudanNovel();
            n.setId(id);
            books.add(n);
        }
        // The first book id is also passed as the cover id; calling with no ids throws
        // ArrayIndexOutOfBoundsException.
        return reply(cb -> Api.getInstance().addBookList(title, "简介", bookIds[0], books, cb)).getString("id");
    }

    /** "id:comment" of each book of a booklist reply */
    static List<String> books(JSONObject booklist) {
        List<String> out = new ArrayList<>();
        for (Object b : booklist.getJSONArray("booklist")) {
            out.add(((JSONObject) b).getString("id") + ":" + ((JSONObject) b).getString("comment"));
        }
        return out;
    }

    /** the server's last reply to one request made through the app's Api */
    static JSONObject reply(Function<SimpleCallBack<String>, Disposable> request) {
        // One-element arrays let the anonymous callback store results that the method reads
        // afterwards, since captured locals must be effectively final.
        String[] body = new String[1];
        boolean[] done = new boolean[1];
        request.apply(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // Any error fails the test at once, unlike ApiTest's Reply, which records it.
                throw new AssertionError(e);
            }

            @Override
            public void onSuccess(String s) {
                // Overwritten on each success, so when a cached body comes before the server's,
                // the server's is kept.
                body[0] = s;
            }

            @Override
            public void onCompleted() {
                done[0] = true;
            }
        });
        idleUntil(() -> done[0]);
        return JSON.parseObject(body[0]);
    }
}
