/*
 * Shows a book's chapter list and downloads its chapters one at a time for offline reading.
 * onCreate reads bookId and lastTime from the intent extras. initView then wires the list, seek
 * bar and scroll listener and calls getData. getData fills the shared list from the stored chapter
 * rows plus the saved list text when that text's lasttime matches, and otherwise from the server
 * through setData. Pressing start asks the server whether caching is allowed and checks a daily
 * limit; cachenext then walks the list from the first visible index cid, one request at a time,
 * until stopCache is set.
 */
package com.welvivia.xiashu.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.BookChapterBean;
import com.welvivia.xiashu.model.bean.BookRecordBean;
import com.welvivia.xiashu.model.bean.ChapterBean;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.ui.adapter.CacheChapterAdapter;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;
import com.welvivia.xiashu.utils.LogUtil;
import com.welvivia.xiashu.utils.SharedPreUtils;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CacheChapterActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.currentChapter)
    TextView currentChapter;

    @BindView(R.id.topbottom)
    TextView topbottom;

    @BindView(R.id.start)
    TextView start;
    @BindView(R.id.stop)
    TextView stop;
    /**
     * Created on first use, in cachenext or when the resume dialog is confirmed; cachenext uses it
     * to bring each finished chapter to the top of the list.
     */
    TopSmoothScroller mScroller;
    @BindView(R.id.curr)
    TextView curr;
    @BindView(R.id.sum)
    TextView sum;

    /**
     * False while the user drags the seek bar. During a drag the seek bar moves the list;
     * otherwise list scrolling moves the seek bar, so the two never drive each other at once.
     */
    boolean stopTrackingTouch=true;
    /**
     * Which end the top/bottom button goes to next; flipped on every press.
     */
    boolean toBottom=false;
    /**
     * Set when a granted cache run begins and cleared by stop or when the run finishes; while set,
     * a further permission reply is ignored.
     */
    boolean isCache=false;//缓存中
    boolean isOnCache=false;//已在缓存列表

    /**
     * Both values come from the intent extras; lastTime is passed to Long.parseLong in getData and
     * setData, so it has to stay a decimal number, with "0" as the default.
     */
    String bookId="";
    String lastTime="0";
    List<ChapterBean> list ;
    CacheChapterAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Index of the first visible chapter, updated on every scroll; a cache run starts from here.
     */
    int cid=0;
    /**
     * Chapter reached by the reader, taken from the reading record or else the shelf entry; above
     * 15 it brings up the resume prompt.
     */
    int readed=0;
    /**
     * The lasttime stored with the saved chapter list text; getData compares it with lastTime to
     * decide whether that saved list can be reused.
     */
    long cachelasttime=0L;

    /**
     * Must run after ButterKnife.bind and after bookId is set, because it uses the bound views and
     * looks up the book's records by bookId.
     */
    public void initView() {

        list=new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Keeps no detached item views, so every row that scrolls back into view is rebound by the
        // adapter.
        recyclerView.setItemViewCacheSize(0);

        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));

        adapter = new CacheChapterAdapter(list,layoutManager);
        recyclerView.setAdapter(adapter);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(!stopTrackingTouch){
                    recyclerView.scrollToPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopTrackingTouch=false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                stopTrackingTouch=true;
            }
        });
        // The reading record takes priority over the shelf entry; if neither exists, readed stays
        // 0 and no prompt is shown.
        lastRecord=BookRepository.getInstance().getBookRecord(bookId);
        if (lastRecord!=null){
            readed=lastRecord.getReaded();
        }else{
            shujiaBookBean = BookRepository.getInstance().getCollBook(bookId);
            if (shujiaBookBean!=null) {
                readed = shujiaBookBean.getReaded();
            }
        }
        int finalReaded = readed;
        // For example, readed 20 opens the dialog, and confirming it jumps the list to index 20.
        // The scroll listener then sets cid to 20, so caching starts there.
        if (readed>15){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示")
                    .setMessage("您上次已经阅读到第 "+ finalReaded +" 章，" +
                            "建议您从第 "+ finalReaded +" 章开始缓存，减少不必要的消耗。")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        if (mScroller== null) {
                            mScroller = new TopSmoothScroller(this);
                        }
                        recyclerView.scrollToPosition(finalReaded);

                    });
            builder.show();
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll refreshes the header from the first visible row. curr shows its
                // 1-based number and sum the chapters left from it, so row 9 of 100 shows 10 and
                // 91.
                int i = layoutManager.findFirstVisibleItemPosition();
                currentChapter.setText(list.get(i).name);
                curr.setText(String.valueOf(i+1));
                sum.setText(String.valueOf(list.size()-i));
                cid=i;
                if (stopTrackingTouch){
                   seekBar.setProgress(i);
                }

            }
        });
        // Pull-to-refresh only clears the spinner; it reloads nothing.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
        });

        getData();

    }

    ShujiaBookBean shujiaBookBean;
    BookRecordBean lastRecord;
    /**
     * Reuses the saved list only when stored rows exist and the saved lasttime equals lastTime.
     * For example, a saved lasttime of 5 with lastTime "5" reads locally, while any other lastTime
     * goes to the API and setData.
     */
    public void getData(){
        //先从数据库取本地列表,
        List<BookChapterBean> storedChapters = BookRepository.getInstance().getBookChapters(bookId);

        //若有记录,则再看看上次缓存的地址,
        String chapterlisttxt = BookRepository.getInstance().getChapterCacheinfo(bookId,"chapterlist");
        JSONObject jsonObject = JSON.parseObject(chapterlisttxt);
        //判断上次缓存的端,比对列表字段
        if (storedChapters==null) return;
        if (!"".equals(chapterlisttxt)) {
            cachelasttime=jsonObject.getInteger("lasttime");
        }
        LogUtil.e("===cachelasttime===:"," time:"+cachelasttime+" time2:"+lastTime+" listsize:"+storedChapters.size());
        //不为null,且匹配,且有lastTime标记,且标记与数据库列表的lastTime匹配,就用这个列表,否则api
        if (storedChapters.size()>0&&cachelasttime==Long.parseLong(lastTime)){
            LogUtil.e("===cachelasttime===:"," 直接读取缓存文件列表");

            // Rows and JSON entries are paired by index: names and oids come from the saved text,
            // and the cached flag from the database row at the same position. Both must therefore
            // be in the same order.
            JSONArray jsonArray = JSON.parseArray(jsonObject.get("chapterlist").toString());
            for (int i=0;i<storedChapters.size();i++){
                BookChapterBean storedChapter = storedChapters.get(i);
                JSONObject obj = jsonArray.getJSONObject(i);
                list.add(new ChapterBean(obj.getString("oid"),obj.getString("name"),storedChapter.getIsCached()));
            }
            seekBar.setMax(list.size());
            if (list.size()>0)
            currentChapter.setText(list.get(0).name);
            adapter.notifyDataSetChanged();
            setActionBarTitle(String.format("缓存本书（%d章）",list.size()));
            // Shows the range 1-N here, whereas setData shows just 1; the next scroll replaces
            // both.
            curr.setText(String.format("%d-%d",1,list.size()));
            sum.setText(String.valueOf(list.size()));

        }
        else{
            LogUtil.e("===api===:"," 请求章节列表API接口 bookId："+bookId+" lastTime:"+lastTime);
            Api.getInstance().getBookChapters(bookId, lastTime, new MySimpleCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    setData(s);
                }
            });
        }



    }
    /**
     * Saves the raw response first, so a later visit can match it against lastTime. Then it
     * refills list with the parsed chapters and writes matching rows to the database.
     */
    public void setData(String s){
        if (s != null) {
            BookRepository.getInstance().saveChapterinfoxs(bookId,"chapterlist",s);
        }
        LogUtil.e("===saveChapterlist===:"," 保存章节列表文件");
        // The reply must be a JSON object holding a chapterlist array whose entries carry oid and
        // name fields for ChapterBean.
        String chapterlist = JSON.parseObject(s).get("chapterlist").toString();
        LogUtil.e("===setData===:"," 开始写入数据库和缓存");
        List<ChapterBean> chapterBeans = JSON.parseArray(chapterlist, ChapterBean.class);
        // Refilled in place, because the adapter holds this same list instance; a cached reply and
        // the server's both come here.
        list.clear();
        list.addAll(chapterBeans);
        List<BookChapterBean> books =new ArrayList<>();

        for (int i = 0; i < chapterBeans.size(); i++) {
            ChapterBean chapterBean = chapterBeans.get(i);
            BookChapterBean bean =new BookChapterBean();
            // The row id joins bookId and oid, so book 12 with oid 345 gives "12_345". oid must
            // also parse as an int to become chapterId.
            bean.set_id(String.format("%s_%s",bookId,chapterBean.oid));
            bean.setChapterId(Integer.parseInt(chapterBean.oid));

            bean.setTitle(chapterBean.name);
            bean.setBookId(bookId);
            bean.setLastTime(Long.parseLong(lastTime));
            books.add(bean);
        }
        // All rows are written in one batch call after the loop, each stamped with the current
        // lastTime.
        BookRepository.getInstance().saveBookChaptersInTx(books);

        seekBar.setMax(list.size());
        if (list.size()>0)
        currentChapter.setText(list.get(0).name);
        adapter.notifyDataSetChanged();
        setActionBarTitle(String.format("缓存本书（%d章）",list.size()));
        curr.setText(String.valueOf(1));
        sum.setText(String.valueOf(list.size()));
    }


    /**
     * Smooth scroller that lines the target item up with the start of the list in either
     * direction, instead of stopping as soon as the item is visible.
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
     * One handler for the three buttons, dispatched on the view id.
     */
    @OnClick({R.id.topbottom,R.id.start,R.id.stop})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.start:
                    startCache();
                // Start hides at once and shows again when caching is refused or the request fails;
                // stop only appears after the server grants caching.
                start.setVisibility(View.INVISIBLE);
                break;
            case R.id.stop:

                // Setting stopCache makes the next cachenext step return at once, and cancelling
                // the disposable drops the request in flight, so no further chapter is started.
                stopCache=true;
                isCache=false;
                isOnCache=false;
                ToastUtils.show("停止缓存");
                LogUtil.e("===loadChapter===","停止缓存");
                if (loadChapterDisposable!=null) {
                    Api.getInstance().cancelRequest(loadChapterDisposable);
                }
                stop.setVisibility(View.INVISIBLE);
                start.setVisibility(View.VISIBLE);

                adapter.notifyDataSetChanged();

                break;
            case R.id.topbottom:
                if (list.size()>0) {
                    // Presses alternate between the two ends. toBottom false means this press goes
                    // to the bottom, and the label then names the opposite end.
                    recyclerView.scrollToPosition(toBottom ? 0 : adapter.getItemCount()-1);

                }
                    topbottom.setText(toBottom ? "前往底部↓" : "前往顶部↑");
                    toBottom = !toBottom;
                break;

        }
    }

    /**
     * Tells the user the daily cache limit is used up, quoting the VIP level and today's count;
     * its button only closes the dialog.
     */
    private void alert(int vipLevel,int cacheCount){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("提醒");
        builder.setMessage(String.format("您目前为vip%d，今日已缓存%d次，如有需要请明日再试吧。\r\n增加VIP等级途径有发帖、回帖、点评小说、每日签到。\r\n积分越高VIP等级越高！",vipLevel,cacheCount));
        builder.setCancelable(true);
        builder.setPositiveButton("确定",(dialogInterface,i)->{
        });

        AlertDialog dialog=builder.create();
        dialog.show();
    }

    /**
     * Asks the server whether this book may be cached. The answer, isCache and the daily count
     * kept in shared preferences together decide whether cachenext starts from cid.
     */
    private void startCache(){
        loadChapterDisposable = Api.getInstance().isCache(bookId, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {

                // A reply that arrives while a run is already going does nothing.
                if (isCache) return;
                if (JSON.parseObject(s).getInteger("cache")==1) {
                    int vip = Api.getInstance().getVipLevel();
                    String today = StringUtils.dateConvert(StringUtils.getSecondTimestamp(), "yyyy-MM-dd");
                    int cnum = SharedPreUtils.getInstance().getInt("cacheNum", 0);
                    // The count resets whenever the stored date differs from today, so the limit
                    // applies per calendar day in yyyy-MM-dd form.
                    if (!today.equals(SharedPreUtils.getInstance().getString("cacheDate"))) {
                        cnum = 0;
                    }
                    // vip + 1 caches a day: at vip 2 the fourth start that day only shows the alert.
                    if (cnum < vip + 1) {
                        // The count only rises when a run is granted, and today's date is stored
                        // with it.
                        SharedPreUtils.getInstance().putInt("cacheNum", cnum + 1);
                        SharedPreUtils.getInstance().putString("cacheDate", today);
                    } else {
                        alert(vip, cnum);
                        start.setVisibility(View.VISIBLE);
                        return;
                    }
                    isCache = true;
                    stopCache=false;
                    stop.setVisibility(View.VISIBLE);
                    // The walk starts at the first visible chapter, not at chapter 0.
                    cachenext(cid);
                }
                else
                {
                    ToastUtils.show("没有权限");
                    start.setVisibility(View.VISIBLE);
                }
            }

            // A failed permission request only brings the start button back.
            @Override
            public void onError(ApiException e) {
                start.setVisibility(View.VISIBLE);
            }
        });

    }
    /**
     * Checked at the top of every cachenext step; cleared only when a new run is granted.
     */
    boolean stopCache=false;
    /**
     * Holds the request started most recently, either the permission check or a chapter download,
     * so stop and onDestroy cancel that one.
     */
    Disposable loadChapterDisposable=null;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cache_chapter);
        ButterKnife.bind(this);
        // Missing extras leave bookId as "" and lastTime as "0".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bookId = extras.getString("bookId", "");
            lastTime = extras.getString("lastTime", "0");
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        // Set before teardown so a chapter callback that still arrives saves its chapter but
        // starts no further request.
        stopCache=true;
        super.onDestroy();
        if (loadChapterDisposable!=null) {
            Api.getInstance().cancelRequest(loadChapterDisposable);
        }
    }

    /**
     * Downloads chapter chapterIdx, then recurses from the success callback to chapterIdx + 1, so
     * only one request is ever in flight. It stops on stopCache or past the last index.
     */
    private void cachenext(int chapterIdx) {
        if (stopCache) {
            LogUtil.e("===cachenext===","stopCache");
            return;
        }
        //停在对应章节
        if (mScroller== null) {
            mScroller = new TopSmoothScroller(this);

        }
        // Past the last index the run ends: with 50 chapters, index 50 shows the done toast and
        // clears isCache.
        if (chapterIdx>list.size()-1){
            ToastUtils.show("缓存完毕");
            adapter.notifyDataSetChanged();
            isCache = false;
            stopCache=true;
            return;
        }
        // Unlike the scroll listener, this shows the 0-based index being fetched.
        curr.setText(String.valueOf(chapterIdx));
        sum.setText(String.valueOf(list.size()-chapterIdx));

        String oid = list.get(chapterIdx).oid;
        // Chapter files are kept in a folder named after the book.
        String folderName = bookId;
        loadChapterDisposable = Api.getInstance().getChapterInfo(bookId, oid, "", "0", new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Only a reply whose top-level status is 1 advances; any other status ends the
                // walk with no message.
                JSONObject jo = JSON.parseObject(s);
                JSONObject chapter = jo.getJSONObject("data");
                if (jo.getIntValue("status") == 1) {

                    //章节内容
                    if (chapter.getIntValue("status") == 1) {
                        // The content is saved by itself under bookId_oid, then the other fields
                        // are saved as a separate entry under the same key. Only a successful
                        // content save marks the list item and the database row as cached.
                        boolean saved = BookRepository.getInstance().saveChapterinfo(folderName, String.format("%s_%s", bookId, oid), chapter.getString("content"));
                        chapter.remove("content");
                        BookRepository.getInstance().saveChapterinfoxs(folderName, String.format("%s_%s", bookId, oid), JSONObject.toJSONString(chapter));
                        if (saved) {
                            list.get(chapterIdx).isCached = true;
                            adapter.notifyItemChanged(chapterIdx);
                            BookChapterBean bean = new BookChapterBean();
                            // The row id here is built from the reply's id, while setData built it
                            // from oid; they address the same row only when the two agree.
                            bean.set_id(String.format("%s_%s", bookId, chapter.getString("id")));
                            bean.setChapterId(Integer.parseInt(chapter.getString("id")));
                            bean.setTitle(chapter.getString("title"));
                            bean.setBookId(bookId);
                            bean.setSiteid(chapter.getString("newsiteid"));
                            bean.setIsCached(true);
                            bean.setLastTime(Long.parseLong(lastTime));
                            BookRepository.getInstance().updateBookChapter(bean);
                        }
                    }

                    // A chapter whose data status is not 1 is not saved, but it is still scrolled
                    // to and the walk moves on.
                    mScroller.setTargetPosition(chapterIdx);
                    layoutManager.startSmoothScroll(mScroller);
                    if (chapterIdx<=list.size())
                    cachenext(chapterIdx + 1);
                }
            }
        });

    }

}
