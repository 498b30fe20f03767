/*
 * Opens several secondary activities under Robolectric against the StubServer and checks the tab
 * fragments they host: BookCateActivity, PaihangActivity, PersonalActivity, QiandaoActivity and
 * the folder browser of FileSystemActivity. open points the intent at the activity class before
 * building it, so callers pass only extras. tabs collects every hosted fragment of a class. Data
 * arrives asynchronously, so most checks poll with idleUntil before asserting.
 */
package com.welvivia.xiashu.ui.fragmet;

import static com.welvivia.xiashu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.ui.activity.BookCateActivity;
import com.welvivia.xiashu.ui.activity.FileSystemActivity;
import com.welvivia.xiashu.ui.activity.PaihangActivity;
import com.welvivia.xiashu.ui.activity.PersonalActivity;
import com.welvivia.xiashu.ui.activity.QiandaoActivity;
import com.welvivia.xiashu.utils.MD5Utils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The fragments that other screens show as their tabs, each opened on the stand-in server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

    /**
     * Returns every match in the manager's order, and an empty list when there is none, so callers
     * can poll until a tab appears.
     */
    static <T extends Fragment> List<T> tabs(AppCompatActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found.add(type.cast(f));
            }
        }
        return found;
    }

    static <T extends AppCompatActivity> T open(Class<T> type, Intent intent) {
        // setClass replaces any component already on the intent, and setup takes the activity
        // through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent.setClass(App.getContext(), type)).setup().get();
    }

    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    @Test
    public void categoryAndSiteRankingsListTheirBooks() throws InterruptedException {
        // cateIdx 0 with gender boy opens the first category, whose first tab requests the
        // weekdown list.
        BookCateActivity cate = open(BookCateActivity.class, new Intent()
                .putExtra("title", "书友推荐").putExtra("cateIdx", 0).putExtra("gender", "boy"));
        List<CateBookFragment> weeks = tabs(cate, CateBookFragment.class);
        assertEquals("weekdown", weeks.get(0).req.type);
        // The list is serialised to JSON so the poll can look for a title without reading the
        // bean's fields.
        idleUntil(() -> JSON.toJSONString(weeks.get(0).list).contains("青云剑歌"));

        // The site extra is a JSON string; the tab fragments only appear some time after setup,
        // hence the first poll.
        PaihangActivity site = open(PaihangActivity.class, new Intent().putExtra("site", "{\"name\":\"本站书库\",\"sitekey\":\"bookapp\"}"));
        idleUntil(() -> !tabs(site, PaihangBookFragment.class).isEmpty());
        PaihangBookFragment first = tabs(site, PaihangBookFragment.class).get(0);
        idleUntil(() -> first.list != null && !first.list.isEmpty());
        // The first ranking tab carries the index "0".
        assertEquals("0", first.index);
    }

    @Test
    public void userCommentsAndSignInListsShowTheirRows() throws InterruptedException {
        // uid 2 is a user the server has comments for, as the poll's expected text shows.
        PersonalActivity user = open(PersonalActivity.class, new Intent().putExtra("uid", "2").putExtra("nickName", "书友甲"));
        PersonalCommentFragment comments = tabs(user, PersonalCommentFragment.class).get(0);
        idleUntil(() -> comments.list != null && JSON.toJSONString(comments.list).contains("开头的断剑设定很有意思"));
        // Once the comments are loaded, the footer shows the no-more-data text.
        assertEquals("-没有更多数据了-", ((android.widget.TextView) comments.listfooter).getText().toString());

        QiandaoActivity qiandao = open(QiandaoActivity.class, new Intent());
        // The fragment appears only after setup, so the test waits for it before reading the
        // adapter.
        idleUntil(() -> !tabs(qiandao, QiandaoFragment.class).isEmpty());
        QiandaoFragment book = tabs(qiandao, QiandaoFragment.class).get(0);
        assertTrue(book.recyclerView.getAdapter().getItemCount() > 0);
    }

    @Test
    public void phoneFoldersListTxtFilesAndImportOne() throws Exception {
        // A books folder holding one small txt file under external storage, which the browser
        // lists at its top level.
        File dir = new File(Environment.getExternalStorageDirectory(), "books");
        dir.mkdirs();
        File txt = new File(dir, "长夜.txt");
        try (FileWriter w = new FileWriter(txt)) {
            w.write("第一章\n正文");
        }
        FileSystemActivity files = open(FileSystemActivity.class, new Intent());
        FileCategoryFragment folders = tabs(files, FileCategoryFragment.class).get(0);
        // The books entry has item type 1, the type its folder row carries.
        assertTrue(folders.fileList.stream().anyMatch(f -> f.fname.equals("books") && f.getItemType() == 1));

        // Setting current and calling getData directly stands in for tapping into the folder; the
        // list then starts with the ".." row.
        folders.current = dir;
        folders.getData();
        assertEquals("..", folders.fileList.get(0).fname);
        assertEquals("长夜.txt", folders.fileList.get(1).fname);
        // importBook is called directly on the entry, and the book is then keyed by strToMd5By16
        // of its absolute path.
        folders.importBook(folders.fileList.get(1));
        assertNotNull(BookRepository.getInstance().getCollBook(MD5Utils.strToMd5By16(txt.getAbsolutePath())));
        // A second getData rebuilds the list, which now marks the file as imported.
        folders.getData();
        assertTrue(folders.fileList.get(1).imported);
    }
}
