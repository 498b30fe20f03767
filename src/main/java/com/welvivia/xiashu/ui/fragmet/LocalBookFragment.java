/*
 * Scans book files on request and lets the user import one onto the shelf. scanTap keeps files
 * over 1,000,000 bytes and marks each one imported when the MD5Utils.strToMd5By16 id of its
 * absolute path matches a shelf book id. Tapping a row either reports that it is already imported
 * or saves a shelf entry keyed by that same id, marks the row and posts "刷新书架列表". The path-derived
 * id is what links scanning to importing.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.welvivia.xiashu.utils.media.MediaStoreHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocalBookFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    View view;

    FileSystemAdapter adapter;
    List<FileSystemBean> fileList;
    List<ShujiaBookBean> shujiaBookList;
    View emptyView;
    TextView emptyViewText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_local_book, container, false);
        // The adapter shows this view while fileList is empty, as it is before the first scan.
        emptyView = inflater.inflate(R.layout.empty_view, container, false);
        emptyViewText = emptyView.findViewById(R.id.text);
        emptyViewText.setText("只扫描txt类型文件");
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView() {
        // The shelf list is read when the view is created and again at each scan. scanTap compares
        // scanned files against this copy.
        shujiaBookList = BookRepository.getInstance().getCollBooks();
        fileList = new ArrayList<>();
        adapter = new FileSystemAdapter(fileList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemChildClickListener((adapter, view, i) -> {
            // An imported row only shows a toast, so the same file is not saved twice.
            if (fileList.get(i).imported) {
                ToastUtils.show("已导入");
            } else {
                File file = fileList.get(i).file;
                ShujiaBookBean shujiaBook = new ShujiaBookBean();
                // Uses the same id that scanTap computes, so the next scan finds this file on the
                // shelf.
                shujiaBook.set_id(MD5Utils.strToMd5By16(file.getAbsolutePath()));
                // For example, "abc.txt" becomes "abc"; replace removes every ".txt" in the name.
                shujiaBook.setTitle(file.getName().replace(".txt", ""));
                shujiaBook.setAuthor("本地导入");
                shujiaBook.setShortIntro("本地导入");
                shujiaBook.setCover(file.getAbsolutePath());
                shujiaBook.setIsLocal(true);
                shujiaBook.setLastChapter("开始阅读");
                shujiaBook.setLastReadTime(StringUtils.getSecondTimestamp());
                // lastModified is in milliseconds; dividing by 1000 gives seconds, e.g. 1500000
                // becomes "1500".
                shujiaBook.setLastUpdate(String.valueOf(file.lastModified() / 1000));
                BookRepository.getInstance().saveCollBook(shujiaBook);
                // The row is marked in place so it shows as imported without a new scan.
                fileList.get(i).imported = true;
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
                ToastUtils.show("导入" + shujiaBook.getTitle());
            }
        });
    }

    @OnClick(R.id.scanButton)
    public void scanTap(View view) {
        MediaStoreHelper.getAllBookFile(getActivity(), files -> {
            // Re-reading the shelf here catches books imported since the view was created.
            shujiaBookList = BookRepository.getInstance().getCollBooks();
            // Cleared before refilling so repeated scans do not duplicate rows.
            fileList.clear();
            for (File file : files) {
                // Files of 1,000,000 bytes or less, including exactly 1,000,000, are left out.
                if (file.length() > 1000000) {
                    boolean imported = false;
                    String bookId = MD5Utils.strToMd5By16(file.getAbsolutePath());
                    // Linear search over the shelf, stopping at the first id match.
                    for (int i = 0; i < shujiaBookList.size(); i++) {
                        if (shujiaBookList.get(i).get_id().equals(bookId)) {
                            imported = true;
                            break;
                        }
                    }
                    fileList.add(new FileSystemBean(file, imported));
                }
            }
            adapter.notifyDataSetChanged();
            ToastUtils.show("扫描完成");
        });
    }


}
