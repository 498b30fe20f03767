/*
 * Before each test, registers a new user who posts one comment on book 1 and one thread. The tests
 * then check that the personal page opened with that user's extras, and the footprints page
 * reached from the user tab, list both items in their comment and post tabs. rows() returns the
 * data of a tab's adapter, which the tests poll until the asynchronous loads have filled it. The
 * last test adds twenty more threads and scrolls to the bottom twice. It checks that this leaves
 * pageIdx at 2 and that the list grows by exactly one row.
 */
package com.welvivia.xiashu.ui.activity;

import static com.welvivia.xiashu.ui.activity.AppShellTest.next;
import static com.welvivia.xiashu.ui.activity.AppShellTest.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.TestSupport;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.MybbsResp;
import com.welvivia.xiashu.model.resp.MyplResp;
import com.welvivia.xiashu.ui.fragmet.PersonalCommentFragment;
import com.welvivia.xiashu.ui.fragmet.PersonalPostFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A user's page (comments, posts) and my footprints. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {
    /**
     * Set in setUp from the registered account and passed as intent extras below.
     */
    String uid;
    String nickname;

    /** A fresh user with a book comment and a thread (their shelf tab: ShelfTest). */
    @Before
    public void setUp() {
        TestSupport.startServer();
        // A nanoTime suffix makes a new user on each run, so the exact counts of one comment and
        // one post hold.
        nickname = TestSupport.registerAs("h" + System.nanoTime());
        uid = Api.getInstance().getStrUID();
        // The comment text, and the thread's title and content, are read back by the assertions
        // below.
        TestSupport.call(cb -> Api.getInstance().postComment("1", "断剑这条线好看", cb));
        TestSupport.call(cb -> Api.getInstance().Fatie("0", "社区杂谈", "求推荐仙侠", "最好是完本的", "", cb));
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> rows(FragmentActivity screen, Class<? extends Fragment> page) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    @Test
    public void anotherUsersCommentsAndPosts() {
        // The stored user info is removed before the page opens, so the page loads only from the
        // uid and nickname extras.
        Api.getInstance().removeSpUserInfo();
        Intent fromComment = new Intent().putExtra("uid", uid).putExtra("nickName", nickname)
                .putExtra("avatar", "/avatar/" + uid + ".png");
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, fromComment).setup().get();
        // The header joins the nickname and uid in the form "nickname [ID: uid]".
        assertEquals(nickname + " [ID: " + uid + "]", ((TextView) page.findViewById(R.id.nickname)).getText().toString());

        List<MyplResp> comments = rows(page, PersonalCommentFragment.class);
        TestSupport.idleUntil(() -> comments.size() == 1);
        assertEquals("断剑这条线好看", comments.get(0).posttext);
        // The comment row also carries the title of the book it was posted on.
        assertEquals("青云剑歌", comments.get(0).name);

        // Child 2 of the sliding tab opens the posts tab.
        tap(((ViewGroup) page.findViewById(R.id.slidingTab)).getChildAt(2));
        List<MybbsResp> posts = rows(page, PersonalPostFragment.class);
        TestSupport.idleUntil(() -> posts.size() == 1);
        assertEquals("求推荐仙侠", posts.get(0).title);
    }

    @Test
    public void myFootprintsFromTheMyTab() {
        MainActivity main = AppShellTest.startMain();
        tap(main.findViewById(R.id.navigation_yonghu));
        tap(main.mFragments.get(4).getView().findViewById(R.id.item_zuji));
        ZujiActivity zuji = Robolectric.buildActivity(ZujiActivity.class, next(main)).setup().get();
        List<MyplResp> comments = rows(zuji, PersonalCommentFragment.class);
        TestSupport.idleUntil(() -> comments.size() == 1);
        // Footprints are the logged-in user's own, so the comment's posterid must equal the uid
        // from setUp.
        assertEquals(uid, comments.get(0).posterid);
        List<MybbsResp> posts = rows(zuji, PersonalPostFragment.class);
        TestSupport.idleUntil(() -> posts.size() == 1);
        assertEquals("最好是完本的", posts.get(0).content);
    }

    @Test
    public void postsTabAsksForTheNextPageOnce() {
        // Together with the thread from setUp, this user now has 21 posts, of which the first load
        // shows 20.
        for (int i = 0; i < 20; i++) {
            String title = "第" + i + "帖";
            TestSupport.call(cb -> Api.getInstance().Fatie("0", "社区杂谈", title, "内容", "", cb));
        }
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, new Intent().putExtra("uid", uid)
                .putExtra("nickName", nickname)).setup().get();
        tap(((ViewGroup) page.findViewById(R.id.slidingTab)).getChildAt(2));
        List<MybbsResp> posts = rows(page, PersonalPostFragment.class);
        TestSupport.idleUntil(() -> posts.size() == 20);
        Fragment tab = page.getSupportFragmentManager().getFragments().stream().filter(PersonalPostFragment.class::isInstance).findFirst().get();
        CommunityTest.bottomTwice(tab.getView().findViewById(R.id.recyclerView));
        // Reaching the bottom twice must leave pageIdx at 2, read by reflection, and the list must
        // then grow to 21 with the one remaining post.
        assertEquals(2, (int) ReflectionHelpers.<Integer>getField(tab, "pageIdx"));
        TestSupport.idleUntil(() -> posts.size() == 21);
    }
}
