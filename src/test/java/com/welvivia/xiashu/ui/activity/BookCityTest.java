/*
 * Robolectric tests drive the book-city screens: the home page's two gender pages, category
 * rankings, the library filter, hot keywords and search results. Each test opens activities with
 * intents, taps views, idles the main looper until data arrives, and checks the lists and the
 * intent of the next started activity. The static helpers are also imported by other test classes,
 * so changing what they do affects those tests too. The last three tests feed setData hand-built
 * JSON, so they check paging and repeated pages without waiting on requests.
 */
package com.welvivia.xiashu.ui.activity;

import static com.welvivia.xiashu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.TestSupport;
import com.welvivia.xiashu.model.bean.ListItemBean;
import com.welvivia.xiashu.ui.fragmet.ShuchengFragment;
import com.welvivia.xiashu.ui.fragmet.ShuchengPageFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Outage;

/** Book city, category rankings, the library filter, hot keywords and search results (jobs C1-C5). */
@RunWith(RobolectricTestRunner.class)
public class BookCityTest {

    @Before
    public void setUp() {
        // Every test needs the server running and permissions granted before any activity starts,
        // because the screens opened below fetch data as soon as they are set up.
        TestSupport.startServer();
        TestSupport.grantPermissions();
    }

    static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward, so
        // delayed tasks still wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass changes the given intent in place and points it at the type, so callers can
        // pass a bare Intent that carries only extras; setup() takes the activity through create,
        // start, resume and visible.
        return Robolectric.buildActivity(type, intent.setClass(App.getContext(), type)).setup().get();
    }

    /** taps a view as a person would; ButterKnife lets the next tap through after an idle */
    static void tap(View view) {
        // performClick returns true only when a click listener ran, so tapping a view with no
        // listener fails the test here.
        assertTrue(view.performClick());
        idle();
    }

    /** the row at an adapter position (headers counted), laying the whole list out first */
    static View row(RecyclerView list, int position) {
        // A fixed width of 1080 px and up to 50000 px of height lets the RecyclerView bind rows
        // far past one screen; without this layout findViewHolderForAdapterPosition gives null for
        // unbound positions and itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapRow(RecyclerView list, int position) {
        tap(row(list, position));
    }

    /**
     * Items whose novel is null are skipped, so the result can be shorter than the list; two books
     * give a string like "[A, B]", which the tests compare with startsWith or equals.
     */
    static String names(List<ListItemBean> list) {
        List<String> names = new ArrayList<>();
        for (ListItemBean item : list) {
            if (item.novel != null) {
                names.add(item.novel.name);
            }
        }
        return names.toString();
    }

    static Intent next(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each call uses up one start and
        // calls must follow the order of the taps; if nothing was started the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void bookCityFromTheStartShowsBothGendersAndLeadsOn() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] main = new Intent[1];
        // Up to 100 steps of 200 ms each, so the splash gets at most 20 s of looper time to start
        // the main screen before the test fails on a null intent.
        for (int i = 0; i < 100 && main[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the splash ad counts down
            main[0] = shadowOf(splash).getNextStartedActivity();
        }
        // The controller is kept so the activity can be torn down at the end of the test.
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class, main[0]).setup();
        MainActivity home = started.get();
        tap(home.findViewById(R.id.navigation_shucheng));
        ShuchengFragment city = null;
        // city ends up as the last ShuchengFragment among the host's fragments; if the tab tap
        // added none it stays null and the next line throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            city = f instanceof ShuchengFragment ? (ShuchengFragment) f : city;
        }
        ShuchengPageFragment boy = (ShuchengPageFragment) city.getChildFragmentManager().getFragments().get(0);
        // The boys' page is the first child fragment; the wait needs more than 20 rows before the
        // order is checked.
        idleUntil(() -> boy.list.size() > 20);
        assertTrue(names(boy.list).startsWith("[青云剑歌"));
        // The girls' lead book must not be among the boys' first five rows, which checks that the
        // page did not get the other gender's list.
        assertFalse(names(boy.list.subList(0, 5)).contains("桃花渡"));

        tap(((ViewGroup) home.findViewById(R.id.segmentTabShucheng)).getChildAt(1));
        ShuchengPageFragment girl = (ShuchengPageFragment) city.getChildFragmentManager().getFragments().get(1);
        // girl.list can still be null when the wait begins, right after the second segment tab is
        // tapped, so null is checked before size.
        idleUntil(() -> girl.list != null && girl.list.size() > 20);
        assertTrue(names(girl.list).startsWith("[桃花渡"));

        // the first book (row 0 is the header, then the section title), a section's "more", the header buttons
        tapRow(boy.recyclerView, 2);
        assertEquals("1", next(home, BookDetailActivity.class).getStringExtra("bookId"));
        int hot = 0;
        // hot is the index of the 热门推荐 section in the data; its row holding the more button is at
        // hot + 1 because row 0 of the RecyclerView is the header.
        while (!"热门推荐".equals(boy.list.get(hot).partTitle)) {
            hot++;
        }
        tap(row(boy.recyclerView, hot + 1).findViewById(R.id.more));
        assertEquals("boy", next(home, BookFilteractivity.class).getStringExtra("gender"));
        // Row 0 is the header, which holds both the toCate2 shortcut and the keyword box kwWrap.
        tap(row(boy.recyclerView, 0).findViewById(R.id.toCate2));
        Intent cate = next(home, BookCateActivity.class);
        assertEquals("完本", cate.getStringExtra("title"));
        assertEquals(2, cate.getIntExtra("cateIdx", -1));
        tap(row(boy.recyclerView, 0).findViewById(R.id.kwWrap));
        next(home, SearchActivity.class);
        started.pause().stop().destroy(); // its fragments leave the event bus
    }

    /** the books a ranking tab lists */
    @SuppressWarnings("unchecked")
    static List<ListItemBean> books(Fragment tab) {
        // Reads the adapter's data rather than the views, so the check doesn't depend on layout;
        // the unchecked cast expects every ranking tab's list to use a BaseQuickAdapter of
        // ListItemBean.
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        return ((BaseQuickAdapter<ListItemBean, ?>) list.getAdapter()).getData();
    }

    @Test
    public void categoryRankingsListTheirTabsBooks() {
        BookCateActivity finished = open(BookCateActivity.class, new Intent()
                .putExtra("title", "完本").putExtra("cateIdx", 2).putExtra("gender", "girl"));
        // With cateIdx 2 the ranking has a single tab, and for gender girl it lists only 桃花渡.
        assertEquals(1, finished.fragmentList.size());
        idleUntil(() -> !books(finished.fragmentList.get(0)).isEmpty());
        assertEquals("[桃花渡]", names(books(finished.fragmentList.get(0))));

        BookCateActivity picks = open(BookCateActivity.class, new Intent()
                .putExtra("title", "书友推荐").putExtra("cateIdx", 0).putExtra("gender", "boy"));
        // With cateIdx 0 there are three tabs; the test waits on the second, which lists three
        // boys' books, and a tap on its first row must open that book's page by its id.
        assertEquals(3, picks.fragmentList.size());
        Fragment month = picks.fragmentList.get(1);
        idleUntil(() -> books(month).size() == 3);
        assertFalse(names(books(month)).contains("桃花渡"));
        tapRow(month.getView().findViewById(R.id.recyclerView), 0);
        assertEquals(books(month).get(0).novel.id, next(picks, BookDetailActivity.class).getStringExtra("bookId"));
    }

    @Test
    public void filterReloadsTheLibraryOnEveryChip() {
        BookFilteractivity filter = open(BookFilteractivity.class, new Intent().putExtra("gender", "boy"));
        idleUntil(() -> filter.list.size() == 3);
        // The gender extra lands in req.name: boy gives "nan" here, and girl gives "nv" in
        // filterPagesByTheServersTotal.
        assertEquals("nan", filter.req.name);

        // 完本 (third row): the boys' finished books only
        tap(((ViewGroup) filter.headerView.findViewById(R.id.flexboxLayout3)).getChildAt(2));
        // Each chip tap sets one field of req and reloads the list; the third chip of row 3 sets
        // status to "2".
        assertEquals("2", filter.req.status);
        idleUntil(() -> filter.list.size() == 1);
        assertEquals("[长街灯火]", names(filter.list));
        // The summary joins the chosen value of each of the four chip rows with 、, in row order.
        assertEquals("全部、全部、完本、月阅读", filter.filterValText.getText().toString());
        assertEquals("-没有更多数据了-", ((TextView) filter.listfooter).getText().toString());

        // 玄幻 as well: none finished
        tap(((ViewGroup) filter.headerView.findViewById(R.id.flexboxLayout1)).getChildAt(1));
        // The second chip of row 1 replaces the gender value in req.name with "1"; with status
        // still "2" the list becomes empty.
        assertEquals("1", filter.req.name);
        idleUntil(() -> filter.list.isEmpty());
        // An empty result shows the no-data footer, not the no-more footer seen above.
        assertEquals("-暂无数据-", ((TextView) filter.listfooter).getText().toString());

        // 不限 again, sorted by 章节
        tap(((ViewGroup) filter.headerView.findViewById(R.id.flexboxLayout3)).getChildAt(0));
        tap(((ViewGroup) filter.headerView.findViewById(R.id.flexboxLayout4)).getChildAt(4));
        // The fifth chip of row 4 sets the sort type; with status back to any and name still "1",
        // one book remains.
        assertEquals("lastchapterid", filter.req.type);
        idleUntil(() -> filter.list.size() == 1 && "青云剑歌".equals(filter.list.get(0).novel.name));
        // Position 1, because position 0 of the filter's list is its header.
        tapRow(filter.recyclerView, 1);
        assertEquals("1", next(filter, BookDetailActivity.class).getStringExtra("bookId"));
    }

    @Test
    public void hotKeywordsOpenBooksAndSearches() {
        SearchActivity search = open(SearchActivity.class, new Intent());
        // The hot keywords arrive as four tag views; tapping the first opens the page of
        // search.list.get(0), so the tags follow the order of list.
        idleUntil(() -> search.tagGroup.getChildCount() == 4);
        tap(search.tagGroup.getChildAt(0));
        assertEquals(search.list.get(0).id, next(search, BookDetailActivity.class).getStringExtra("bookId"));

        // An empty input only toasts and starts nothing; the padded input that follows must reach
        // SearchResult trimmed.
        tap(search.findViewById(R.id.searchBtn));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search.kwInput.setText(" 星海 ");
        tap(search.findViewById(R.id.searchBtn));
        assertEquals("星海", next(search, SearchResult.class).getStringExtra("kw"));

        tap(search.findViewById(R.id.toShuhuang));
        // toShuhuang opens the post list with id "4"; refreshBtn reloads the tags, and the wait
        // checks that four come back.
        assertEquals("4", next(search, PostListActivity.class).getStringExtra("id"));
        tap(search.findViewById(R.id.refreshBtn));
        idleUntil(() -> search.tagGroup.getChildCount() == 4);
    }

    @Test
    public void searchResultsByTitleByAuthorAndForABookList() {
        SearchResult byTitle = open(SearchResult.class, new Intent().putExtra("kw", "剑"));
        idleUntil(() -> !byTitle.list.isEmpty());
        assertEquals("[青云剑歌]", names(byTitle.list));
        tapRow(byTitle.recyclerView, 0);
        assertEquals("1", next(byTitle, BookDetailActivity.class).getStringExtra("bookId"));

        // 更多作品 on a book page searches by its author, once the page has it
        Outage.of("get.bookapp.example", () -> tap(open(BookDetailActivity.class, new Intent().putExtra("bookId", "2").putExtra("lastTime", "0"))
                .findViewById(R.id.moreBook)));
        // While that host's requests fail, the book page has no data yet, so tapping 更多作品 only
        // toasts 请稍后再试 and starts no search.
        assertTrue(ShadowToast.showedToast("请稍后再试"));
        BookDetailActivity detail = open(BookDetailActivity.class, new Intent().putExtra("bookId", "2").putExtra("lastTime", "0"));
        // Once the reply has set shujiaBookBean, the same tap starts SearchResult, and the started
        // intent is opened to run the author search.
        idleUntil(() -> detail.shujiaBookBean != null);
        tap(detail.findViewById(R.id.moreBook));
        SearchResult byAuthor = open(SearchResult.class, next(detail, SearchResult.class));
        idleUntil(() -> !byAuthor.list.isEmpty());
        assertEquals("苏晚", byAuthor.list.get(0).author.name);

        // picking for a book list: one already in it is refused, another is handed back
        SearchResult pick = open(SearchResult.class, new Intent().putExtra("kw", "桃花")
                .putExtra("action", "ACTION_SHUDAN").putExtra("ids", JSON.toJSONString(List.of("4"))));
        // In ACTION_SHUDAN mode the ids extra is a JSON array of book ids already in the list;
        // picking book 4 while it is listed only toasts and leaves the screen open.
        idleUntil(() -> !pick.list.isEmpty());
        tapRow(pick.recyclerView, 0);
        assertEquals("该书已经添加过，请选择其他书籍", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
        // With no ids extra the same pick finishes the screen and hands bookId "4" back in its
        // result intent.
        SearchResult pick2 = open(SearchResult.class, new Intent().putExtra("kw", "桃花").putExtra("action", "ACTION_SHUDAN"));
        idleUntil(() -> !pick2.list.isEmpty());
        tapRow(pick2.recyclerView, 0);
        assertTrue(pick2.isFinishing());
        assertEquals("4", shadowOf(pick2).getResultIntent().getStringExtra("bookId"));
    }

    /** one search result of the stand-in server's shape */
    static String results(int from, int count) {
        // Builds count items with ids from to from + count - 1 and names 书<i>; listnum is set to
        // count, which is how a short page is told from a full one below.
        List<Object> list = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            list.add(JSON.parseObject("{novel:{id:'" + i + "',name:'书" + i + "',intro:'',cover:''},author:{name:'某'},"
                    + "category:{name:'玄幻'},last:{id:'1',name:'一',time:'1700000000'}}"));
        }
        return JSON.toJSONString(java.util.Map.of("listnum", count, "searchlist", list));
    }

    @Test
    public void searchPagesAppendAndAPageDeliveredTwiceShowsOnce() {
        SearchResult search = open(SearchResult.class, new Intent());
        // page 1 from the cache, then from the server; page 2 the same; then a short page 3
        search.setData(results(0, 15));
        search.setData(results(0, 15));
        assertFalse(search.nomore);
        // pageIdx is set by hand, as scrolling would, because setData chooses between appending
        // and starting over from it.
        search.pageIdx = 2;
        search.setData(results(15, 15));
        search.setData(results(15, 15));
        // Pages 1 and 2 each came twice, yet the list holds 30 rows, not 60: a page delivered
        // again is not appended a second time.
        assertEquals(30, search.list.size());
        assertEquals("书29", search.list.get(29).novel.name);
        search.pageIdx = 3;
        // Four rows, fewer than the 15 of a full page, end the paging: 34 rows, nomore set and the
        // end footer shown.
        search.setData(results(30, 4));
        assertEquals(34, search.list.size());
        assertTrue(search.nomore);
        assertEquals("-没有更多数据了-", ((TextView) search.listfooter).getText().toString());
        // a refresh starts again at page 1
        search.pageIdx = 1;
        // With pageIdx back at 1 the page starts the list over, so only the two new books remain.
        search.setData(results(100, 2));
        assertEquals("[书100, 书101]", names(search.list));
    }

    @Test
    public void filterPagesByTheServersTotal() {
        BookFilteractivity filter = open(BookFilteractivity.class, new Intent().putExtra("gender", "girl"));
        assertEquals("nv", filter.req.name);
        idleUntil(() -> filter.list.size() == 1);
        // totalnum 45 and pagesize 20 give lastPage 3 (45 / 20 rounded up), so after page 1 the
        // footer still reads loading.
        String page = "{listnum:20,page:'%d',tophot:{pagesize:20,pagenum:%d,totalnum:45,list:%s}}";
        filter.setData(String.format(page, 1, 1, JSON.parseObject(results(0, 20)).getString("searchlist")));
        assertEquals(3, filter.lastPage);
        assertEquals("正在加载中...", ((TextView) filter.listfooter).getText().toString());
        filter.pageIdx = 2;
        filter.setData(String.format(page, 2, 2, JSON.parseObject(results(20, 20)).getString("searchlist")));
        // Page 2 arriving twice still leaves 40 rows, not 60.
        filter.setData(String.format(page, 2, 2, JSON.parseObject(results(20, 20)).getString("searchlist")));
        assertEquals(40, filter.list.size());
        filter.pageIdx = 3;
        // The third page holds the last five of the 45, and reaching lastPage shows the end
        // footer.
        filter.setData(String.format(page, 3, 3, JSON.parseObject(results(40, 5)).getString("searchlist")));
        assertEquals(45, filter.list.size());
        assertEquals("-没有更多数据了-", ((TextView) filter.listfooter).getText().toString());
    }

    @Test
    public void nextPagesAreAskedForOnceAndAgainAfterAFailure() {
        BookFilteractivity filter = open(BookFilteractivity.class, new Intent().putExtra("gender", "girl"));
        idleUntil(() -> filter.list.size() == 1);
        // Puts the filter on page 1 of 3 and the search on a full page of 15, so both lists have a
        // next page to ask for.
        filter.setData(String.format("{listnum:20,page:'1',tophot:{pagesize:20,pagenum:1,totalnum:45,list:%s}}",
                JSON.parseObject(results(0, 20)).getString("searchlist")));
        SearchResult search = open(SearchResult.class, new Intent().putExtra("kw", "剑"));
        idleUntil(() -> !search.list.isEmpty());
        search.setData(results(0, 15));
        Outage.of("get.bookapp.example", () -> { // page requests fail
            // the bottom reached twice before page 2 arrives: it is asked for once, and fails
            ShadowToast.reset();
            // CommunityTest.bottomTwice reaches the end of the list twice; pageIdx must move only
            // to 2, so the second bottom doesn't ask for page 3 while page 2 is pending.
            CommunityTest.bottomTwice(filter.recyclerView);
            assertEquals(2, filter.pageIdx);
            idleUntil(() -> ShadowToast.getLatestToast() != null);
            // The toast is reset between the two lists, so the second wait sees the search's own
            // failure and not the filter's.
            ShadowToast.reset();
            CommunityTest.bottomTwice(search.recyclerView);
            idleUntil(() -> ShadowToast.getLatestToast() != null);
        });
        // A failed page request puts pageIdx back to 1, so the failed page is the one asked for
        // next.
        assertEquals(1, filter.pageIdx);
        assertEquals(1, search.pageIdx);
        // the next scroll asks for page 2 again
        CommunityTest.bottomTwice(filter.recyclerView);
        CommunityTest.bottomTwice(search.recyclerView);
        // Outside the outage block the host answers again, and both lists move to page 2 once
        // more.
        assertEquals(2, filter.pageIdx);
        assertEquals(2, search.pageIdx);
    }
}
