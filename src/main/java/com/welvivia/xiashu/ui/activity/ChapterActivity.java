/*
 * Shows one book's chapter list and sends the picked chapter to the reader. onCreate reads the
 * intent extras, and initView builds the list, seek bar and click handlers before calling getData.
 * getData either shows chapters stored in BookRepository or asks the server and hands the reply to
 * setData, which also stores chapters not yet saved. The seek bar and the scroll listener stay in
 * step through stopTrackingTouch, and sortDesc lets a tap on a reversed list map back to the
 * stored index. The list opens at readed, taken from the reading record or else the bookshelf
 * entry.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.BookChapterBean;
import com.welvivia.xiashu.model.bean.BookRecordBean;
import com.welvivia.xiashu.model.bean.ChapterBean;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.ui.adapter.ChapterAdapter;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;
import com.welvivia.xiashu.utils.LogUtil;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChapterActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    @BindView(R.id.currentChapter)
    TextView currentChapter;
    @BindView(R.id.sort)
    TextView sort;
    @BindView(R.id.topbottom)
    TextView topbottom;


    /**
     * True whenever the user is not dragging the seek bar; onScrolled only moves the bar then, so
     * the bar follows the list without fighting a drag in progress.
     */
    boolean stopTrackingTouch = true;
    /**
     * True while the list is shown reversed. The click handler uses it to turn a tapped row back
     * into the chapter's stored index: with 100 chapters reversed, tapping row 0 gives 99.
     */
    boolean sortDesc = false;
    /**
     * Tracks which way the top/bottom button last jumped; false means the next tap goes to the
     * last item.
     */
    boolean toBottom = false;
    LinearLayoutManager layoutManager;

    TopSmoothScroller mScroller;


    public static final String REFER_DETAIL = "refer_detail";   //从详情页进来
    public static final String REFER_READER = "refer_reader";   //从阅读页进来

    /**
     * Chooses what a chapter tap does. With extras present it defaults to REFER_DETAIL; with no
     * extras at all it keeps its initial value, which matches neither constant, so taps fall to
     * the last branch of the click handler.
     */
    String refer="";
    String bookId="";   //详情页面带进来
    String bookName="";  //详情页面带进来
    String bookAuthor="";  //详情页面带进来
    String bookCover="";  //详情页面带进来
    /**
     * Parsed with Long.parseLong in getData and setData, so it must hold a number; stored chapters
     * are only reused when their lastTime is at least this value.
     */
    String  lastTime = "1";   //详情页，或者阅读页，这个要看章节是否有更新，需要传最新的章节信息进来的
    ChapterAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so every change to it is followed by
     * notifyDataSetChanged.
     */
    List<ChapterBean> list;
    /**
     * Rows read from BookRepository; setData clears it and refills it with only the chapters still
     * to be saved, so it must be non-null before setData runs.
     */
    List<BookChapterBean> chapterList;
    BookRecordBean lastRecord;
    ShujiaBookBean shujiaBookBean;

    final   int   REQ_READ  = 11;

    long   cachelasttime=0;

    /**
     * When true, getData shows the stored chapters whatever their lastTime and never calls the
     * server.
     */
    boolean localchapterlist = false;   //是不是直接用本地章节列表


    /**
     * Row to scroll to on open; stays 0 when the book has neither a reading record nor a bookshelf
     * entry.
     */
    int   readed = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        ButterKnife.bind(this);


        // Without extras every field keeps its initial value and the title is not set.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            refer = bundle.getString("refer", REFER_DETAIL);
            bookId = bundle.getString("bookId", "");
            bookName = bundle.getString("bookName", "");
            bookCover = bundle.getString("bookCover", "");
            bookAuthor = bundle.getString("bookAuthor","");
            lastTime = bundle.getString("lastTime", "1");

            localchapterlist = bundle.getBoolean("localChapterList", false);
            setActionBarTitle(String.format("《%s》", bundle.getString("bookName","")));
            LogUtil.e("===chapter onCreate===:", " getIntent refer:" + refer +" bookName:"+bookName+" bookId：" + bookId +" lastTime:"+lastTime);
        }
        // initView must run first: it binds the adapter and, on the local path, loads the chapters
        // that the scroll at the end of onCreate relies on.
        initView();

        // The reading record wins; the bookshelf entry is only consulted when no record exists.
        lastRecord = BookRepository.getInstance().getBookRecord(bookId);
        if(lastRecord!=null){
            readed = lastRecord.getReaded();
        }else{
            shujiaBookBean =  BookRepository.getInstance().getCollBook(bookId);
            if(shujiaBookBean!=null){
                readed = shujiaBookBean.getReaded();
            }
        }
        // On the local path the list is already filled here. The server path fills it later, in
        // setData, which scrolls there again.
        recyclerView.scrollToPosition(readed);
    }

    public   void  initView(){
        list = new ArrayList<>();

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // No off-screen item views are kept, so each row is bound again whenever it scrolls back
        // in.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        adapter = new ChapterAdapter(list);
        recyclerView.setAdapter(adapter);

        //SeekBar 滑动监听器
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags scroll the list. The setProgress calls from onScrolled arrive
                // while stopTrackingTouch is true and are ignored here.
                if(!stopTrackingTouch){
                    recyclerView.scrollToPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopTrackingTouch = false;
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                stopTrackingTouch = true;
            }
        });
        //手首滑动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible row names the chapter in the header and, outside a drag, sets
                // the seek bar's position.
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                currentChapter.setText(list.get(firstVisible).name);
                if(stopTrackingTouch){
                    seekBar.setProgress(firstVisible);
                }
            }
        });

        adapter.setOnItemClickListener((adapter,view,i)->{
            ToastUtils.show("开始阅读："+list.get(i).name);

            // The sort button reverses list in place, so the index sent to the reader is
            // recomputed: list.size()-i-1 undoes the reversal, e.g. with 50 chapters, row 3 gives
            // 46.
            int position = 0;
            if (sortDesc) {
                position =  list.size()-i-1;
            }else
                position = i;

            // All three branches send the same extras; they differ only in how the reader is
            // reached.
            if(REFER_DETAIL.equals(refer)) {     //从详情页进阅读
                Intent intent = new Intent(this, ReadActivity.class);
                System.out.println("===开始阅读1===position:"+position+" bookId:"+bookId+" chapterIdx:"+list.get(i).oid+" list:"+ JSON.toJSONString(list.get(i)));
                intent.putExtra("chapterIdx", position);
                intent.putExtra("bookId", bookId);
                intent.putExtra("bookName", bookName);
                intent.putExtra("bookCover", bookCover);
                intent.putExtra("bookAuthor", bookAuthor);
                intent.putExtra("lastTime", lastTime);
                intent.putExtra("clicktime",StringUtils.getSecondTimes());
                startActivity(intent);
            }else if (REFER_READER.equals(refer)) {
                // Opened from the reader: the choice goes back as a result and this screen closes,
                // returning to that reader instead of opening a new one.
                Intent intent = new Intent();
                System.out.println("===开始阅读2===position:"+position+" bookId:"+bookId+" chapterIdx:"+list.get(i).oid+" list:"+ JSON.toJSONString(list.get(i)));
                intent.putExtra("chapterIdx", position);
                intent.putExtra("bookId", bookId);
                intent.putExtra("bookName", bookName);
                intent.putExtra("bookCover", bookCover);
                intent.putExtra("bookAuthor", bookAuthor);
                intent.putExtra("lastTime", lastTime);
                intent.putExtra("clicktime",StringUtils.getSecondTimes());
                setResult(RESULT_OK, intent);
                onBackPressed();
            }else{
                Intent intent = new Intent(this, ReadActivity.class);
                System.out.println("===开始阅读3===position:"+position+" bookId:"+bookId+" chapterIdx:"+list.get(i).oid+" list:"+ JSON.toJSONString(list.get(i)));
                intent.putExtra("chapterIdx", position);
                intent.putExtra("bookId", bookId);
                intent.putExtra("bookName", bookName);
                intent.putExtra("bookCover", bookCover);
                intent.putExtra("bookAuthor", bookAuthor);
                intent.putExtra("lastTime", lastTime);
                intent.putExtra("clicktime",StringUtils.getSecondTimes());
                startActivity(intent);
            }
        });

        // Pulling down only hides the spinner; the chapter list is not reloaded.
        swipeRefreshLayout.setOnRefreshListener(()->{
            swipeRefreshLayout.setRefreshing(false);
        });


        // Called last so the adapter and listeners exist before any chapters are added.
        getData();
    }

    /**
     * Smooth scroller that lines the target row up with the top (or left) edge instead of
     * scrolling the least distance needed.
     */
    class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }



    }


    /**
     * Chapters come from BookRepository; a null result shows nothing. On the server path an empty
     * or outdated store triggers a request whose reply goes to setData.
     */
    public void getData(){

        if(localchapterlist){
            chapterList =  BookRepository.getInstance().getBookChapters(bookId);
            // A null result leaves the list empty without a message, unlike an empty one, which
            // shows a toast.
            if (chapterList == null) {
                return;
            }
            if (chapterList.size() > 0) {
                for (int i = 0; i < chapterList.size(); i++) {
                    BookChapterBean chapterBean = chapterList.get(i);
                    ChapterBean bean = new ChapterBean(String.valueOf(chapterBean.getChapterId()),chapterBean.getTitle(),chapterBean.getIsCached());
                    list.add(bean);
                }
                //拖动栏最大值
                seekBar.setMax(list.size());
                //设置当前章节名
                if (list.size() > 0) {
                    // The header shows the first chapter until the list is scrolled.
                    currentChapter.setText(list.get(0).name);
                }
                adapter.notifyDataSetChanged();
            }else{
                ToastUtils.show("还没有加载到目录！");
            }
        }else {

            chapterList = BookRepository.getInstance().getBookChapters(bookId);
            if (chapterList == null) {
                return;
            }

            // Stored chapters are reused when the first row's lastTime is at least the one passed
            // in: stored 200 with lastTime 150 uses them, with lastTime 300 the server is asked.
            // An empty store also goes to the server.
            if (chapterList.size() > 0 && chapterList.get(0).getLastTime() >= Long.parseLong(lastTime)) {
                for (int i = 0; i < chapterList.size(); i++) {
                    BookChapterBean chapterBean = chapterList.get(i);
                    ChapterBean bean = new ChapterBean(String.valueOf(chapterBean.getChapterId()), chapterBean.getTitle(), chapterBean.getIsCached());
                    list.add(bean);
                }
                seekBar.setMax(list.size());
                if (list.size() > 0) {
                    currentChapter.setText(list.get(0).name);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Only onSuccess is overridden here; the reply is parsed in setData.
                Api.getInstance().getBookChapters(bookId, lastTime, new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        setData(s);
                    }
                });
            }
        }
    }

    /**
     * Fills list with the server's "chapterlist" array (a cached reply and the server's both come
     * here). Chapters already stored copy their cached flag; the rest are saved as new rows.
     */
    public void setData(String s){
        JSONObject jsonObject = JSON.parseObject(s);
        // The reply must carry a chapterlist key; its array replaces whatever list held.
        String chapterlistJson = jsonObject.get("chapterlist").toString();
        list.clear();
        list.addAll(JSON.parseArray(chapterlistJson,ChapterBean.class));

        // chapterList is reused as the batch of new rows, so afterwards it holds only chapters
        // that were not found in the store.
        chapterList.clear();
        for (int i = 0; i < list.size(); i++) {
            ChapterBean chapterBean = list.get(i);
            // Row keys join book and chapter id, e.g. book 12 and chapter 5 give 12_5; the same
            // key is looked up here and written for new rows.
            String _id = String.format("%s_%s",bookId,chapterBean.oid);

            BookChapterBean bookChapter = BookRepository.getInstance().getBookChapter(_id);
            if(bookChapter!=null) {
                list.get(i).isCached = bookChapter.getIsCached();
            }else{
                BookChapterBean bean = new BookChapterBean();
                bean.set_id(_id);

                // oid must be an integer string, or parseInt throws.
                bean.setChapterId(Integer.parseInt(chapterBean.oid));
                bean.setTitle(chapterBean.name);
                bean.setBookId(bookId);
                // New rows take the passed lastTime, so a later getData with the same lastTime
                // finds the store fresh and skips the server.
                bean.setLastTime(Long.parseLong(lastTime));
                chapterList.add(bean);
            }

        }
        BookRepository.getInstance().saveBookChaptersInTx(chapterList);
        //拖动栏最大值
        seekBar.setMax(list.size());

        //设置当前章节名
        if (list.size() > 0) {
            currentChapter.setText(list.get(0).name);
        }

        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(readed);
    }




    @OnClick({R.id.sort, R.id.topbottom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort :
                // Reverses the list in place. The label is set before sortDesc flips, so it names
                // the order the next tap will give.
                Collections.reverse(list);
                if (list.size() > 0) {
                    currentChapter.setText(list.get(0).name);
                }
                adapter.notifyDataSetChanged();
                // After the reversal the view returns to the first row, which is now the other end
                // of the book.
                recyclerView.scrollToPosition(0);
                sort.setText(sortDesc?"倒序":"顺序");
                sortDesc = !sortDesc;
                break;
            case R.id.topbottom :
                if (list.size() > 0) {
                    // When toBottom is false this jumps to the last item, otherwise to the first.
                    // The label then offers the opposite.
                    recyclerView.scrollToPosition(!toBottom?adapter.getItemCount() - 1:0);
                }
                // The label and flag change even when the list is empty and no scroll happened.
                topbottom.setText(toBottom?"前往底部↓":"前往顶部↑");
                toBottom = !toBottom;
                break;

        }
    }

}
