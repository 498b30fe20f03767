/*
 * Shows the reading history below a header with a clear action and merges local records with the
 * server's history. getData sends each non-local record's id, progress and last read time, then,
 * on success, creates or updates local records from the reply, saves them in one transaction,
 * reloads the list from the repository and posts a refresh event. A tap on a row's content opens
 * the reader at the saved chapter. A long press opens that row's swipe menu, tracked in
 * expandPosition, and the next tap closes it and can delete the record. Pull-to-refresh and the
 * "刷新阅读历史列表" event run getData, and the header action runs clear; all of them change list in
 * place.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.model.bean.BookRecordBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.HistoryBean;
import com.welvivia.xiashu.model.resp.HistoryResp;
import com.welvivia.xiashu.ui.activity.ReadActivity;
import com.welvivia.xiashu.ui.adapter.HistoryAdapter;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryPageFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Found by hand from headerView, because ButterKnife.bind only covers the fragment's main
     * view.
     */
    TextView clearHistory;
    View view, headerView;
    HistoryAdapter adapter;
    /**
     * This same object is given to the adapter, so code here clears and refills it in place and
     * then calls notifyDataSetChanged.
     */
    List<BookRecordBean> list;
    /**
     * Stores an adapter position, which counts the header, so it is the data index plus one; -1
     * means no menu is open.
     */
    int expandPosition = -1; //记录当前展开的item，全局唯一，利用下标

    /**
     * The argument bundle is empty and nothing here reads it.
     */
    public static HistoryPageFragment newInstance() {
        HistoryPageFragment fragment = new HistoryPageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history, container, false);
        // Inflated against container only for layout params and not attached;
        // adapter.setHeaderView adds it to the list.
        headerView = inflater.inflate(R.layout.view_history_header, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before getData, because getData's callback uses adapter and
        // refreshLayout. EventBus rejects a second registration of the same subscriber, hence the
        // check.
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getData();
    }

    public void initView() {
        clearHistory = headerView.findViewById(R.id.clearHistory);
        clearHistory.setOnClickListener(view -> clear());

        refreshLayout.setOnRefreshListener(() -> getData());
        list = new ArrayList<>();
        adapter = new HistoryAdapter(list, getContext());
        adapter.setHeaderView(headerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // i is used directly as an index into list, and the long-press handler adds one for the
        // header, so i counts data rows only.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                if (view.getId() == R.id.content) {
                    Intent intent = new Intent(getContext(), ReadActivity.class);
                    intent.putExtra("bookId", list.get(i).getBookId());
                    // The reader opens at the stored progress value; the last update time is
                    // passed as a String.
                    intent.putExtra("chapterIdx", list.get(i).getReaded());
                    intent.putExtra("bookName", list.get(i).getBookTitle());
                    intent.putExtra("bookCover", list.get(i).getBookCover());
                    intent.putExtra("bookAuthor", list.get(i).getBookAuthor());
                    intent.putExtra("lastTime", String.valueOf(list.get(i).getLastUpdate()));
                    intent.putExtra("clicktime", StringUtils.getSecondTimes());
                    startActivity(intent);
                }

                // While a menu is open, any tap closes it first. Deletion is handled only in that
                // state, so a row must be long-pressed open before del takes effect. A row scrolled
                // off screen or gone with a refresh has no view to close.
                if (expandPosition != -1) {
                    // getViewByPosition takes an adapter position, which is why expandPosition
                    // holds i + 1.
                    SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) adapter.getViewByPosition(recyclerView, expandPosition, R.id.root);
                    if (swipeMenuLayout != null) swipeMenuLayout.smoothClose();
                    expandPosition = -1;
                    if (view.getId() == R.id.del) {
                        ToastUtils.show("删除阅读记录");
                        BookRepository.getInstance().deleteBookRecord(list.get(i).getBookId());

                        // The record leaves the repository first and then the shown list;
                        // notifyDataSetChanged rebinds every row because later positions shift
                        // down by one.
                        list.remove(i);
                        adapter.notifyDataSetChanged();
                    }
                }


            }
        });
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                int adapterPosition = i + 1; //跳过头部视图
                // Closing any menu that is already open keeps at most one row expanded.
                if (expandPosition != -1) {
                    final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) adapter.getViewByPosition(recyclerView, expandPosition, R.id.root);
                    if (swipeMenuLayout != null) swipeMenuLayout.smoothClose();
                }
                final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) adapter.getViewByPosition(recyclerView, adapterPosition, R.id.root);
                swipeMenuLayout.smoothExpand();//展开
                // Recorded so the next tap in the click handler can close this menu.
                expandPosition = adapterPosition;
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }


    @Override
    public void getData() {

        //1.查询出来所有的记录
        //2.遍历，对比后去更新或保存
        //3.提交更新
        //4.刷新列表

        List<BookRecordBean> localRecordList = BookRepository.getInstance().getBookRecords();
        // Records flagged isLocal are not sent. For one online record the payload is [{"id":…,
        // "readed":…, "lastReadTime":…}].
        JSONArray appHistoryList = new JSONArray();
        for (int i = 0; i < localRecordList.size(); i++) {
            BookRecordBean localRecord = localRecordList.get(i);
            if (!localRecord.isLocal()) {
                JSONObject object = new JSONObject();
                object.put("id", localRecord.getBookId());
                object.put("readed", localRecord.getReaded());
                object.put("lastReadTime", localRecord.getLastReadTime());
                appHistoryList.add(object);
            }
        }
        Api.getInstance().getAppHistory(appHistoryList, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Cleared before refilling so a repeated refresh does not duplicate rows.
                list.clear();
                HistoryResp historyResp = JSON.parseObject(s, HistoryResp.class);
                List<HistoryBean> historyList = historyResp.getHistory();
                // With no history array in the reply, the local records are shown unchanged;
                // nothing is saved and no refresh event is posted.
                if (historyList == null) {
                    list.addAll(BookRepository.getInstance().getBookRecords());
                    adapter.notifyDataSetChanged();
                    return;
                }
                List<BookRecordBean> updateRecordList = new ArrayList<>();
                for (int i = 0; i < historyList.size(); i++) {
                    HistoryBean historyBean = historyList.get(i);
                    // The lookup by novel id chooses one of three cases: no local record, server
                    // newer, or local equal or newer.
                    BookRecordBean localBook = BookRepository.getInstance().getBookRecord(historyBean.getNovel().id);
                    if (localBook == null) {
                        // The book has no local record yet, so the new record takes every field
                        // from the server entry.
                        BookRecordBean newRecord = new BookRecordBean();
                        newRecord.setBookId(historyBean.getNovel().id);
                        newRecord.setBookCover(historyBean.getNovel().cover);
                        newRecord.setBookTitle(historyBean.getNovel().name);
                        newRecord.setBookIntro(historyBean.getNovel().intro);
                        newRecord.setBookAuthor(historyBean.getAuthor().name);
                        newRecord.setHasnew(historyBean.getHasnew());
                        newRecord.setReaded(historyBean.getReaded());
                        newRecord.setNextid(historyBean.getNextid());
                        newRecord.setLastReadTime(historyBean.getLastReadTime());
                        updateRecordList.add(newRecord);
                    } else if (historyBean.getLastReadTime() > localBook.getLastReadTime()) {
                        //服务器的记录比较新
                        localBook.setBookCover(historyBean.getNovel().cover);
                        localBook.setBookTitle(historyBean.getNovel().name);
                        localBook.setBookIntro(historyBean.getNovel().intro);
                        localBook.setBookAuthor(historyBean.getAuthor().name);
                        localBook.setHasnew(historyBean.getHasnew());
                        localBook.setReaded(historyBean.getReaded());
                        localBook.setNextid(historyBean.getNextid());
                        localBook.setLastReadTime(historyBean.getLastReadTime());
                        updateRecordList.add(localBook);
                    } else {
                        localBook.setBookCover(historyBean.getNovel().cover);
                        localBook.setBookTitle(historyBean.getNovel().name);
                        localBook.setBookIntro(historyBean.getNovel().intro);
                        localBook.setBookAuthor(historyBean.getAuthor().name);
                        localBook.setHasnew(localBook.getHasnew());
                        localBook.setReaded(localBook.getReaded());
                        localBook.setNextid(localBook.getNextid());
                        localBook.setLastReadTime(localBook.getLastReadTime());
                        updateRecordList.add(localBook);
                    }
                }
                // All changed records are saved together. The list is then reloaded from the
                // repository, so it also holds records the server did not return, such as
                // local-file books.
                BookRepository.getInstance().saveBookRecordInTx(updateRecordList);
                list.addAll(BookRepository.getInstance().getBookRecords());
                adapter.notifyDataSetChanged();
                // Informs other subscribers that the recent-reading data changed.
                EventBus.getDefault().post(new BaseEvent("刷新最近阅读"));
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Stops the pull-to-refresh spinner once the request finishes.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void clear() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage("确认清空阅读记录？");
        builder.setCancelable(true);
        // Runs only on confirm: it deletes every record in the repository, then empties the shown
        // list in place.
        builder.setPositiveButton("确定", (dialog, which) -> {
            BookRepository.getInstance().deleteAllBookRecord();
            list.clear();
            adapter.notifyDataSetChanged();
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }


    /**
     * Delivered on the main thread, so getData's list updates happen there; any other action is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(BaseEvent event) {
        switch (event.getAction()) {
            case "刷新阅读历史列表":
                getData();
                break;
        }
    }
}
