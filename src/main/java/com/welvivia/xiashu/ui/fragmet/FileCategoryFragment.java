/*
 * Browses the phone's storage as a list that starts at the external storage root and keeps the
 * folder being shown in current. A tap on a row moves current into that folder and relists it,
 * answers 已导入 for a file already on the shelf, or saves the txt file as a local book and marks its
 * row. getData rebuilds the whole list from disk each time, so a swipe refresh relists the same
 * folder.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.model.bean.FileSystemBean;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.ui.adapter.FileSystemAdapter;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.utils.MD5Utils;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The phone's folders from the storage root down: a tap opens a folder (".." goes back up) or
 * imports a txt file into the bookshelf as a local book, as the scan tab does.
 */
public class FileCategoryFragment extends BaseFragment {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    File root = Environment.getExternalStorageDirectory();
    File current = root;
    FileSystemAdapter adapter;
    List<FileSystemBean> fileList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView is not called here, so this page makes no list footer.
        View view = inflater.inflate(R.layout.base_list_page, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this::getData);
        fileList = new ArrayList<>();
        adapter = new FileSystemAdapter(fileList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Taps arrive through the child-click listener; the ".." row holds the parent folder, so
        // the directory branch also handles going up.
        adapter.setOnItemChildClickListener((baseQuickAdapter, v, i) -> {
            FileSystemBean bean = fileList.get(i);
            if (bean.file.isDirectory()) {
                current = bean.file;
                getData();
            } else if (bean.imported) {
                ToastUtils.show("已导入");
            } else {
                importBook(bean);
            }
        });
        getData();
    }

    /**
     * Lists the current folder: "..", then its folders, then its txt files, each by name.
     */
    @Override
    public void getData() {
        // The folder is read on this thread, so the spinner can stop at once.
        swipeRefreshLayout.setRefreshing(false);
        fileList.clear();
        // ".." is left out at the root and wherever there is no parent folder.
        if (!current.equals(root) && current.getParentFile() != null) {
            FileSystemBean up = new FileSystemBean(current.getParentFile(), false);
            up.fname = "..";
            fileList.add(up);
        }
        // The suffix check is case-sensitive, so "A.TXT" is not listed. listFiles returns null for
        // a folder it cannot read, which leaves only "..".
        File[] files = current.listFiles(f -> f.isDirectory() || f.getName().endsWith(".txt"));
        if (files != null) {
            // false sorts before true, so folders come first, then names in String order, where
            // "B" comes before "a".
            Arrays.sort(files, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
            for (File file : files) {
                // A file counts as imported when the shelf holds a book under the MD5 id of its
                // path; folders are never marked.
                boolean imported = file.isFile()
                        && BookRepository.getInstance().getCollBook(MD5Utils.strToMd5By16(file.getAbsolutePath())) != null;
                fileList.add(new FileSystemBean(file, imported));
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void importBook(FileSystemBean bean) {
        File file = bean.file;
        ShujiaBookBean shujiaBook = new ShujiaBookBean();
        // The same id as the scan tab gives, the 16-character MD5 of the path.
        shujiaBook.set_id(MD5Utils.strToMd5By16(file.getAbsolutePath()));
        // replace drops every ".txt" in the name, so "notes.txt" gives the title "notes".
        shujiaBook.setTitle(file.getName().replace(".txt", ""));
        shujiaBook.setAuthor("本地导入");
        shujiaBook.setShortIntro("本地导入");
        shujiaBook.setCover(file.getAbsolutePath());
        shujiaBook.setIsLocal(true);
        shujiaBook.setLastChapter("开始阅读");
        shujiaBook.setLastReadTime(StringUtils.getSecondTimestamp());
        // lastModified is in milliseconds; dividing by 1000 gives seconds as text, e.g. 5500 gives
        // "5".
        shujiaBook.setLastUpdate(String.valueOf(file.lastModified() / 1000));
        BookRepository.getInstance().saveCollBook(shujiaBook);
        // Marking the row makes a second tap show 已导入 instead of saving again; the event asks the
        // bookshelf list to refresh.
        bean.imported = true;
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
        ToastUtils.show("导入" + shujiaBook.getTitle());
    }
}
