/*
 * Shows the bookshelf as a header plus a three-column grid or single-column list of books, and
 * keeps it in step with the server. getData sends the non-local shelf entries and the first net
 * reading record to the appmark call. It merges the reply into the database, saves it, refills the
 * list and either fills the header with the first history entry or hides it. EventBus events
 * refresh the shelf, wipe it on login, switch the layout, or open the clean and delete
 * confirmations for a list position. The list field only exists after initView, and
 * layoutManagerType picks item type 1 for the grid and 2 for the single column.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.event.LayoutManagerType;
import com.welvivia.xiashu.event.SwitchLayoutManagerEvent;
import com.welvivia.xiashu.model.bean.BookRecordBean;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.local.ReadSettingManager;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.ShujiaItemBean;
import com.welvivia.xiashu.model.resp.ShujiaResp;
import com.welvivia.xiashu.ui.activity.BookDetailActivity;
import com.welvivia.xiashu.ui.activity.ReadActivity;
import com.welvivia.xiashu.ui.activity.ShujiaActionDialog;
import com.welvivia.xiashu.ui.adapter.ShujiaAdapter;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShujiaPageFragment extends BaseFragment {
    /**
     * Root of the inflated fragment layout, returned from onCreateView.
     */
    View view;
    /**
     * Inflated separately and handed to the adapter as its header; shujiaHeaderHolder fills or
     * hides the history part of it at the end of getData.
     */
    View headerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    ShujiaAdapter adapter;
    /**
     * The same list object is passed to the adapter in initView; getData and delete change it in
     * place and then notify or re-attach the adapter, so it must not be replaced by a new list.
     */
    List<ShujiaBookBean> list;
    ShujiaHeaderHolder shujiaHeaderHolder;
    /**
     * Starts as the grid; only a SwitchLayoutManagerEvent changes it, and getData reads it to pick
     * item types and the column count.
     */
    LayoutManagerType layoutManagerType = LayoutManagerType.GRID_LAYOUT;
    /**
     * Holds the last dialog opened by a long press; each long press replaces it.
     */
    private Dialog actionSheetDialog;

    public static ShujiaPageFragment newInstance() {
        ShujiaPageFragment fragment = new ShujiaPageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated against the container without attaching it, so it gets layout
        // params but is added only by the adapter.
        this.view = inflater.inflate(R.layout.fragment_shujia_shujia, container, false);
        headerView = inflater.inflate(R.layout.view_shujai_header, container, false);
        shujiaHeaderHolder = new ShujiaHeaderHolder(getContext(), headerView);
        // Binding must happen before onViewCreated, because initView uses refreshLayout and
        // recyclerView straight away.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        initView();
        // Register EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getData();
    }

    public void initView() {
        // A pull-to-refresh runs the same getData as the first load.
        refreshLayout.setOnRefreshListener(() -> getData());
        list = new ArrayList<>();
        // Starts as three columns; getData and the layout event later swap in a new
        // GridLayoutManager with 3 or 1 columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ShujiaAdapter(list, getContext(), false);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // 点击封面直接进入阅读
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.bookPic:
                    Intent intent = new Intent(getContext(), ReadActivity.class);
                    intent.putExtra("bookId", list.get(position).get_id());
                    // The stored readed value goes under the chapterIdx key, and clicktime is
                    // taken at the moment of the click.
                    intent.putExtra("chapterIdx", list.get(position).getReaded());
                    intent.putExtra("bookName", list.get(position).getTitle());
                    intent.putExtra("bookCover", list.get(position).getCover());
                    intent.putExtra("bookAuthor", list.get(position).getAuthor());
                    intent.putExtra("lastTime", list.get(position).getLastUpdate());
                    intent.putExtra("clicktime", StringUtils.getSecondTimes());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        });
        // 长按弹框操作
        adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.bookPic:
                    // The dialog gets both the book and its position in the list.
                    actionSheetDialog = new ShujiaActionDialog(getContext(), list.get(position), position);
                    actionSheetDialog.show();
                    break;
                default:
                    break;
            }
            // Returning true marks the long press as handled for any child view, not only the
            // cover.
            return true;
        });
        // 点击整行跳转详情页
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Local books get no detail page; a tap on their row does nothing.
            if (!list.get(position).isLocal) {
                Intent intent = new Intent(getContext(), BookDetailActivity.class);
                intent.putExtra("bookId", list.get(position).get_id());
                intent.putExtra("lastTime", list.get(position).getLastUpdate());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getData() {
        // Returns before initView has created the list, so an early call does not send a request.
        if (list == null) {
            return;
        }

        // 书架 appmark接口
        List<ShujiaBookBean> collBookList = BookRepository.getInstance().getCollBooks();
        // One entry per non-null, non-local shelf book with its id, readed and lastReadTime; for
        // example, three shelf books of which one is local give two entries.
        JSONArray parammark = new JSONArray();
        for (int i = 0; i < collBookList.size(); i++) {
            ShujiaBookBean collBookBean = collBookList.get(i);
            if (collBookBean != null && collBookBean.getIsLocal() == false) {
                JSONObject book = new JSONObject();
                book.put("id", collBookBean.get_id());
                book.put("readed", collBookBean.getReaded());
                book.put("lastReadTime", collBookBean.getLastReadTime());
                parammark.add(book);
            }
        }

        // 书籍阅读记录 appmark接口，只取第一条
        List<BookRecordBean> netRecords = BookRepository.getInstance().getNetBookRecords();
        // Stays an empty array when there are no net records, so the request is still sent with no
        // history.
        JSONArray history = new JSONArray();
        if (netRecords.size() > 0) {
            BookRecordBean bookBrowserRecordBean = netRecords.get(0);
            JSONObject book = new JSONObject();
            book.put("id", bookBrowserRecordBean.getBookId());
            book.put("readed", bookBrowserRecordBean.getReaded());
            book.put("lastReadTime", bookBrowserRecordBean.getLastReadTime());
            history.add(book);
        }

        Api.getInstance().appmark(history, parammark, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Marked on every successful reply, before the body is parsed.
                ReadSettingManager.getInstance().setNewUser(1);
                list.clear();// 先直接清空显示，后面合并本地显示
                ShujiaResp resp = JSON.parseObject(s, ShujiaResp.class);
                List<ShujiaBookBean> updateBookList = new ArrayList<>();
                // If the reply does not parse or has no marklist, the shelf is reloaded from the
                // database in the current layout's item type, nothing is saved, and the header is
                // left untouched.
                if (resp != null && resp.marklist != null) {
                    for (int i = 0; i < resp.marklist.size(); i++) {
                        ShujiaItemBean item = resp.marklist.get(i);
                        //自己封装的数据类ShujiaBookBean
                        ShujiaBookBean shujiaBookBean = BookRepository.getInstance().getCollBook(item.novel.id);

                        // 书架中没有该书籍,用接口返回的数据新建
                        if (shujiaBookBean == null) {
                            // A server-only book is built entirely from the reply and flagged
                            // non-local, so the next getData sends it back in parammark.
                            shujiaBookBean = new ShujiaBookBean();
                            shujiaBookBean.set_id(item.novel.id);
                            shujiaBookBean.setTitle(item.novel.name);
                            shujiaBookBean.setAuthor(item.author.name);
                            shujiaBookBean.setCover(item.novel.cover);
                            shujiaBookBean.setLastChapter(item.last.name);
                            shujiaBookBean.setHasnew(item.hasnew);
                            shujiaBookBean.setLastChapterId(item.last.id);
                            shujiaBookBean.setNexturl(String.valueOf(item.nextid));
                            shujiaBookBean.setLastUpdate(item.lastupdate);
                            shujiaBookBean.setReaded(item.readed);
                            shujiaBookBean.setIsLocal(false);
                            shujiaBookBean.setLastReadTime(item.lastReadTime);
                            updateBookList.add(shujiaBookBean);
                        }
                        // 本地书架中有该书籍，判断哪个阅读时间最后，以最后一个为准
                        else {
                            // The later reading time wins and a tie goes to the server; with
                            // server time 1700 and local 1600 the server's progress is copied,
                            // with 1500 against 1600 the local progress stays. Only the progress
                            // and update fields are taken; title, author and cover keep their
                            // stored values.
                            if (item.lastReadTime >= shujiaBookBean.getLastReadTime()) {
                                // 用接口返回的数据更新本地数据库的阅读记录
                                shujiaBookBean.setHasnew(item.hasnew);
                                shujiaBookBean.setLastChapterId(item.last.id);
                                shujiaBookBean.setNexturl(String.valueOf(item.nextid));
                                shujiaBookBean.setLastUpdate(item.lastupdate);
                                shujiaBookBean.setReaded(item.readed);
                                shujiaBookBean.setIsLocal(false);
                                shujiaBookBean.setLastReadTime(item.lastReadTime);
                                updateBookList.add(shujiaBookBean);


                                System.out.println("===update net appmark===" + " name:" + item.novel.name +
                                        " netreadtime:" + item.lastReadTime + " loacreadtime:" + shujiaBookBean.getLastReadTime() +
                                        " netlastid:" + item.last.id + " loclastid:" + shujiaBookBean.getLastChapterId() +
                                        " netreaded:" + item.last.id + " locreaded:" + shujiaBookBean.getReaded());

                            } else {
                                // 保留本地数据，不用接口返回的数据
                                shujiaBookBean.setHasnew(shujiaBookBean.getHasnew());
                                shujiaBookBean.setLastChapterId(shujiaBookBean.getLastChapterId());
                                shujiaBookBean.setNexturl(String.valueOf(shujiaBookBean.getNexturl()));
                                shujiaBookBean.setLastUpdate(shujiaBookBean.getLastUpdate());
                                shujiaBookBean.setReaded(shujiaBookBean.getReaded());
                                shujiaBookBean.setIsLocal(false);
                                shujiaBookBean.setLastReadTime(shujiaBookBean.getLastReadTime());

                                updateBookList.add(shujiaBookBean);


                                System.out.println("===update loc appmark===" + " name:" + item.novel.name +
                                        " netreadtime:" + item.lastReadTime + " loacreadtime:" + shujiaBookBean.getLastReadTime() +
                                        " netlastid:" + item.last.id + " loclastid:" + shujiaBookBean.getLastChapterId() +
                                        " netreaded:" + item.last.id + " locreaded:" + shujiaBookBean.getReaded());
                            }
                        }
                        // Every matched or new book gets the item type of the current layout
                        // before it is saved and shown.
                        if (layoutManagerType == LayoutManagerType.GRID_LAYOUT) {
                            shujiaBookBean.setItemType(1);
                        } else {
                            shujiaBookBean.setItemType(2);
                        }

                    }
                } else {
                    // The fallback reloads the whole stored shelf, local books included, and
                    // returns early, so the layout manager and header are not touched here.
                    list.addAll(BookRepository.getInstance().getCollBooks());
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setItemType(layoutManagerType == LayoutManagerType.GRID_LAYOUT ? 1 : 2);
                    }
                    // The adapter is only notified here, because the list it already holds was
                    // refilled in place.
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // 更新数据库
                BookRepository.getInstance().saveCollBooksInTx(updateBookList);
                // 显示数据库中的书架
                if (BookRepository.getInstance().getCollBookCount() == 0) {
                    list.addAll(updateBookList);
                } else {
                    list.addAll(BookRepository.getInstance().getCollBooks());
                }
                // A new layout manager with 3 or 1 columns is set and the adapter is attached
                // again, which makes the RecyclerView rebind every row.
                if (layoutManagerType == LayoutManagerType.GRID_LAYOUT) {
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                } else {
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
                }
                recyclerView.setAdapter(adapter);
                refreshLayout.setRefreshing(false);

                // 阅读记录，这里进行了数据库的判空
                if (resp.hislist.size() > 0 && BookRepository.getInstance().getBookRecordCount() > 0) {
                    ShujiaItemBean shujiaItemBean = resp.hislist.get(0);
                    BookRecordBean browserRecordBean = new BookRecordBean();
                    browserRecordBean.setBookId(shujiaItemBean.novel.id);
                    browserRecordBean.setNextid(shujiaItemBean.nextid);
                    browserRecordBean.setBookAuthor(shujiaItemBean.author.name);
                    browserRecordBean.setBookTitle(shujiaItemBean.novel.name);
                    browserRecordBean.setBookCover(shujiaItemBean.novel.cover);
                    browserRecordBean.setReaded(shujiaItemBean.readed);
                    browserRecordBean.setHasnew(shujiaItemBean.hasnew);
                    // lastupdate arrives as a string and must hold a whole number for parseLong;
                    // any other text throws NumberFormatException inside onSuccess.
                    browserRecordBean.setLastUpdate(Long.parseLong(shujiaItemBean.lastupdate));

                        // The holder is created in onCreateView, so a null here means no view was
                        // built and the header step is skipped.
                        if (shujiaHeaderHolder == null){
                            return;
                        }
                    shujiaHeaderHolder.setLastRecordData(browserRecordBean);
                } else {

                    if (shujiaHeaderHolder == null){
                        return;
                    }
                    shujiaHeaderHolder.setHideHistory();
                }

            }

            // The refresh indicator is cleared here too, so it stops when the call finishes as
            // well as on the success paths.
            @Override
            public void onCompleted() {
                super.onCompleted();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * After confirmation, chapters, file cache and the shelf entry are deleted locally first. The
     * book's row leaves the list only in the server call's onSuccess. The book is read before the
     * dialog opens, so a refresh meanwhile does not change which one goes.
     */
    private void delete(int position) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        // The book object is taken when the dialog is built, so the confirm handler deletes that
        // book even if the list shifts meanwhile.
        ShujiaBookBean book = list.get(position);
        builder.setTitle("提示").setMessage(String.format("删除%s?", list.get(position).title)).
                setPositiveButton("确定", (dialogInterface, i) -> {
                            String bookId = book.get_id();
                            BookRepository.getInstance().deleteChapters(bookId); // 删除章节
                            BookRepository.getInstance().deleteFileCache(bookId); // 删除文件缓存
                            BookRepository.getInstance().deleteCollBookByKey(bookId); // 删除书籍

                            // 删除服务器的
                            Api.getInstance().dellocmark(bookId, new MySimpleCallBack<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    // remove(Object) drops the first element equal to the captured
                                    // book; if a refresh has since refilled the list without an
                                    // equal element, nothing is removed.
                                    list.remove(book);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                ).setNegativeButton("取消", null);

        builder.show();
    }

    /**
     * Asks for confirmation, then deletes the reading record, chapters and file cache of one book,
     * leaving its shelf entry and the list untouched. The title and id are read when the dialog is
     * built, so the position only matters at that moment.
     */
    private void clean(int position) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        String title = list.get(position).title;
        String bookId = list.get(position).get_id();
        builder.setTitle("提示").setMessage(String.format("清除[%s]的缓存数据?", title)).
                setPositiveButton("确定", (dialogInterface, i) -> {
                    BookRepository.getInstance().deleteBookRecord(bookId); // 删除记录
                    BookRepository.getInstance().deleteChapters(bookId); // 删除章节
                    BookRepository.getInstance().deleteFileCache(bookId); // 删除文件缓存
                    ToastUtils.show(String.format("已清除[%s]缓存", title));
                }).setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Runs on the main thread, since it swaps the layout manager. Item types and the column count
     * change together: grid gives 3 columns and type 1, linear gives 1 column and type 2. Setting
     * the adapter again forces every row to be rebound with its new type. Any other layout type
     * only updates the field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchLayoutManagerEvent message) {
        layoutManagerType = message.type;

        // 重新设置布局
        if (layoutManagerType == LayoutManagerType.GRID_LAYOUT) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setItemType(1);
            }
            recyclerView.setAdapter(adapter);
        } else if (layoutManagerType == LayoutManagerType.LINEAR_LAYOUT) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setItemType(2);
            }
            recyclerView.setAdapter(adapter);
        }

    }


    /**
     * Dispatches on the event's action string; getWhat carries the list position for the clean and
     * delete actions. Actions not listed are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent message) {

        switch (message.getAction()) {
            case "刷新书架列表":
                if (refreshLayout != null) {
                    // Posted to the view's message queue so the indicator is shown after the
                    // current work, then the data load starts at once.
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                        }
                    });
                }
                getData();
                break;
            case "用户登录刷新书架列表":
                // The shelf table is emptied first, so getData sends an empty parammark and the
                // shelf is rebuilt only from what the server returns for the account.
                BookRepository.getInstance().deleteAllCollBook();
                getData();
                break;
            case "清理书架小说缓存":
                clean(message.getWhat());
                break;
            case "删除书架小说":
                delete(message.getWhat());
                break;
        }
    }
}
