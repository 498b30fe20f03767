/*
 * Drives the help, about, disclaimer and feedback screens under Robolectric against the server
 * that setUp starts before each test. Each screen is built from the intent that the previous tap
 * produced and fetched with next(main), or it is built directly. Asynchronous loads are awaited
 * with TestSupport.idleUntil rather than fixed delays. The help test reopens its screen to check
 * that each section appears once. The feedback test covers an empty submit, a sent entry with no
 * reply yet, and an answered entry listed for another account.
 */
package com.welvivia.xiashu.ui.activity;

import static com.welvivia.xiashu.ui.activity.AccountTest.type;
import static com.welvivia.xiashu.ui.activity.AppShellTest.latestDialog;
import static com.welvivia.xiashu.ui.activity.AppShellTest.next;
import static com.welvivia.xiashu.ui.activity.AppShellTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.TestSupport;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Help, about, disclaimer, feedback. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Reads the text of a TextView found by id anywhere under the given view, so one helper serves
     * both a section row and the whole decor view. A missing id fails with a NullPointerException,
     * and a view of another type fails with a ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void helpCentreFromTheDrawer() {
        MainActivity main = AppShellTest.startMain();
        tap(main.findViewById(R.id.drawerBangzhu));
        // The help screen is built from the intent that next(main) returns after the drawer tap,
        // so it starts with the extras the app passed.
        BangzhuActivity help = Robolectric.buildActivity(BangzhuActivity.class, next(main)).setup().get();
        ViewGroup sections = help.findViewById(R.id.expandLayout);
        // The server is expected to send three sections, and the test polls until all three rows
        // are added.
        TestSupport.idleUntil(() -> sections.getChildCount() == 3);
        // The last-update label must equal today's date in yyyy-MM-dd format.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(help.getWindow().getDecorView(), R.id.lastupdate));
        assertEquals("如何把书加入书架？", text(sections.getChildAt(0), R.id.parentText));
        // trim() lets the answer match even if the child view surrounds it with whitespace.
        assertEquals("在书籍详情页点击“加入书架”，登录后书架会自动同步。", text(sections.getChildAt(0), R.id.childText).trim());
        // opened again, the stored reply and then the server's: each section once
        ViewGroup again = Robolectric.buildActivity(BangzhuActivity.class).setup().get().findViewById(R.id.expandLayout);
        // The wait is for at least three rows, followed by a settle and then an exact count of
        // three. A second batch that duplicated the sections would push the count past three and
        // fail.
        TestSupport.idleUntil(() -> again.getChildCount() >= 3);
        BookPagesTest.settle();
        assertEquals(3, again.getChildCount());
    }

    @Test
    public void aboutAndDisclaimerFromTheMyTab() {
        MainActivity main = AppShellTest.startMain();
        tap(main.findViewById(R.id.navigation_yonghu));
        // The fragment at index 4 of mFragments supplies the rows that are tapped next.
        View personal = main.mFragments.get(4).getView();
        tap(personal.findViewById(R.id.item_guanyu));
        GuanyuActivity about = Robolectric.buildActivity(GuanyuActivity.class, next(main)).setup().get();
        // The content arrives after setup, so the test polls on how the text begins.
        TestSupport.idleUntil(() -> about.contentText.getText().toString().startsWith("下书是一款小说阅读应用"));
        tap(personal.findViewById(R.id.item_mianze));
        MianzeActivity disclaimer = Robolectric.buildActivity(MianzeActivity.class, next(main)).setup().get();
        TestSupport.idleUntil(() -> disclaimer.contentText.getText().toString().contains("版权归原作者所有"));
    }

    @Test
    public void feedbackIsSentAndListedWithItsReply() {
        // A nanoTime suffix registers a new user on each run, so the feedback list holds only what
        // this test sends.
        TestSupport.registerAs("f" + System.nanoTime());
        JianyiActivity feedback = Robolectric.buildActivity(JianyiActivity.class).setup().get();
        // Submitting with the box empty must only raise the prompt toast.
        tap(feedback.findViewById(R.id.submitBtn));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.editText, "希望能调整字体");
        tap(feedback.findViewById(R.id.submitBtn));
        // The success dialog appears once the submit completes, so the test polls for it.
        TestSupport.idleUntil(() -> latestDialog() != null);
        assertEquals("提交成功", shadowOf(latestDialog()).getTitle().toString());
        tap(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(feedback.isFinishing());

        // Exactly one row on a fresh screen also shows that the empty submit above sent nothing.
        JianyiActivity again = Robolectric.buildActivity(JianyiActivity.class).setup().get();
        ViewGroup sections = again.findViewById(R.id.expandLayout);
        TestSupport.idleUntil(() -> sections.getChildCount() == 1);
        assertEquals("希望能调整字体", text(sections.getChildAt(0), R.id.childText).trim());
        // An entry with no answer yet shows the not-replied text with its admin prefix.
        assertEquals("管理员:尚未回复", text(sections.getChildAt(0), R.id.reply1));

        // The test logs in as an account whose feedback already has an answer, to check how a real
        // reply is shown.
        TestSupport.loginAs("reader", "reader123");
        JianyiActivity answered = Robolectric.buildActivity(JianyiActivity.class).setup().get();
        ViewGroup rows = answered.findViewById(R.id.expandLayout);
        TestSupport.idleUntil(() -> rows.getChildCount() > 0);
        // The answered entry is expected in the last row, which is why the last child is read.
        assertEquals("管理员:已在新版中调暗，感谢反馈", text(rows.getChildAt(rows.getChildCount() - 1), R.id.reply1));
    }
}
