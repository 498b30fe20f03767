/*
 * Shows one forum thread: its detail view sits as the list header, followed by paged replies, with
 * a reply box that can carry uploaded images. initView wires the list and calls getData, which
 * loads the thread details; setData fills the header once and then calls getComment, whose result
 * setComment cleans and adds to the shared list. pageIdx, nomore and loading together control
 * paging as the user scrolls to the bottom. Reply, vote, delete and ban actions call Api and then
 * patch the list in place, offsetting adapter positions by one for the header. A picked photo is
 * uploaded to Qiniu, and its URL is appended to the reply text as an [img] tag.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.PostCommentBean;
import com.welvivia.xiashu.model.bean.PostPicInfo;
import com.welvivia.xiashu.model.bean.UpImageBean;
import com.welvivia.xiashu.model.bean.UserInfo;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.BBSPostResp;
import com.welvivia.xiashu.model.resp.CommentListResp;
import com.welvivia.xiashu.model.resp.PostInfo;
import com.welvivia.xiashu.ui.adapter.PostCommentAdapter;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.ui.widget.MyDividerItemDecoration;
import com.welvivia.xiashu.utils.MD5Utils;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.welvivia.xiashu.utils.getPhotoFromPhotoAlbum;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Needs the "classId" and "tId" extras; without either, every load stops with a parameter error
 * toast.
 */
public class PostActivity extends BaseActivity {
    /**
     * Static, so the value from the last loaded thread is shared by all instances and is what the
     * next adapter is built with.
     */
    public static int USER_GROUP = 0;
    String classId = "";
    String tId = "";
    String content = "";
    /**
     * Null until the first detail response; it gates the one-time header setup in setData.
     */
    PostInfo info;
    PostInfoHolder infoHolder;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    List<PostCommentBean> list;
    PostCommentAdapter adapter;
    /**
     * Header view inflated without a parent and handed to the adapter, so list index p sits at
     * adapter position p+1.
     */
    View contentView;
    @BindView(R.id.commentEditText)
    EditText commentEditText;
    /**
     * Request code for the album picker, matched in onActivityResult.
     */
    final int CODE_ALBUM = 11;
    UpImageBean upImageBean;
    /**
     * Holds the text of the reply being sent, because the callback in postComment reads it after
     * the request returns.
     */
    String comment = "";
    /**
     * One-based page number of replies; a refresh resets it to 1, and a bottom scroll raises it.
     */
    int pageIdx = 1;
    /**
     * Starts true, so scrolling loads nothing until a full first page has arrived.
     */
    boolean nomore = true;
    /**
     * True while a next page of replies is on its way, so further scroll events at the bottom ask
     * for no more.
     */
    boolean loading;
    /**
     * Page size threshold: a page with fewer items than this is treated as the last one.
     */
    int pageCount = 20;
    /**
     * Built lazily and reused by showActionConfirm.
     */
    AlertDialog.Builder actionConfirm;
    List<PostPicInfo> pics;
    /**
     * Reads the thread ids and header text from the extras before initView, because initView
     * starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            classId = bundle.getString("classId","");
            tId = bundle.getString("tId","");
            content = bundle.getString("content","");
        }

        initView();
    }
    /**
     * After the album picker returns OK, turns the chosen Uri into a file path and starts the
     * upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从相册选图返回
        if(requestCode == CODE_ALBUM && resultCode == RESULT_OK){
            String picPath;

            //解析Uri (the picker gives a content Uri on every API level)
            picPath = getPhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());
            upImageBean = new UpImageBean(picPath);
            uploadImage();
        }

    }

    /**
     * Builds the header and the adapter, sets up refresh, child clicks and paging, and then starts
     * the first load.
     */
    public void initView() {
        contentView = getLayoutInflater().inflate(R.layout.view_post_detail,null);
        infoHolder = new PostInfoHolder(this,contentView,content);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageIdx = 1;
            getData();
        });
        list = new ArrayList<PostCommentBean>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        adapter = new PostCommentAdapter(this,list,USER_GROUP);
        adapter.setHeaderView(contentView);
        recyclerView.setAdapter(adapter);
        // The position here indexes list directly; the handlers add one only when they notify the
        // adapter.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.ding:
                case R.id.dingico:
                    Log.e("==点击==","顶");
                    bbsding(position);
                    break;
                case R.id.actionJinyan:
                    Log.e("==点击==","禁言");
                    showActionConfirm("确定对该用户进行禁言处理？",0,position);
                    break;
                case R.id.actionDel:
                    Log.e("==点击==","删除");
                    showActionConfirm("确定要删除此条评论？",1,position);
                    break;
                case R.id.avatar:
                case R.id.nickname:
                    // A poster id of "0" marks a guest, whose profile is not opened.
                    if("0".equals(list.get(position).posterid)){
                        ToastUtils.show("这是个游客");
                        return;
                    }
                    Log.e("==点击==","头像和昵称");
                    Intent intent = new Intent(this,PersonalActivity.class);
                    intent.putExtra("uid",list.get(position).posterid);
                    intent.putExtra("nickName",list.get(position).poster);
                    intent.putExtra("avatar", list.get(position).avatar);
                    startActivity(intent);
                    break;
                default:break;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the bottom is reached. nomore stops
                // requests past the last page, loading a second request for the next one.
                if (!recyclerView.canScrollVertically(1)) {
                    if(nomore || loading){
                        return;
                    }
                    loading = true;
                    pageIdx += 1;
                    getComment();
                }
            }
        });


        getData();
    }
    /**
     * The positive button is set again on each call, so the reused builder always acts on the
     * latest action type and position: 0 bans the user, 1 deletes the comment.
     */
    public void showActionConfirm(String msg, int actionType, int position){
        if(actionConfirm == null){
            actionConfirm = new AlertDialog.Builder(this);
            actionConfirm.setTitle("提示");
            actionConfirm.setNegativeButton("取消",null);
        }
        actionConfirm.setMessage(msg);
        actionConfirm.setPositiveButton("确定", (dialog, which) -> {
            switch (actionType){
                case 0:jinyan(position);break;
                case 1:delcomment(position);
            }
        });
        actionConfirm.show();
    }
    /**
     * Offers four choices; the first lifts a ban, and the others ban for 7, 30 or 360 days, taken
     * from daynums by the same index.
     */
    public void jinyan(final int position){
        PostCommentBean info = list.get(position);
        final String items[] = {"取消禁言", "禁言一周", "禁言一月", "禁言一年"};
        AlertDialog.Builder dialog =new AlertDialog.Builder(this);
        final int daynums[] = {0,7,30,360};
        dialog.setItems(items, (dialogInterface, i) -> {
            final int days = daynums[i];
            // For example, the third option gives days 30 and the action "black"; only the first
            // option sends "delblack" with "0" days.
            final String actionValue = (days == 0)?"delblack":"black";
            Api.getInstance().blackmanage(actionValue,
                    info.posterid,
                    info.poster,
                    info.classId,
                    info.tid,
                    info.deviceId,
                    "bbs",
                    String.valueOf(days),
                    new SimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            JSONObject jsonObject = JSON.parseObject(s);
                            jsonObject = jsonObject.getJSONObject("blackmanage");
                            ToastUtils.show(jsonObject.getString("msgcontent"));
                        }
                        @Override
                        public void onError(ApiException e) {
                        }
                    });
        });
        dialog.show();
    }
    /**
     * Asks the server to delete the reply and removes it locally only when the response status is
     * 1.
     */
    public void delcomment(final int position){
        PostCommentBean info = list.get(position);
        Api.getInstance().bbsmanage("deltid",info.id,info.classId,info.tid, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                jsonObject = jsonObject.getJSONObject("bbsmanage");
                ToastUtils.show(jsonObject.getString("msg"));
                if(jsonObject.getIntValue("status") == 1){
                    list.remove(position);
                    // Plus one because the header occupies adapter position 0.
                    adapter.notifyItemRemoved(position+1);
                }
            }
        });
    }

    /**
     * Up-votes a reply once; a reply already marked "ok" only shows a toast and sends nothing.
     */
    public void bbsding(final int position){
        final PostCommentBean comment = list.get(position);
        if("ok".equals(comment.dingok)){
            ToastUtils.show("您已经赞同！");
            return;
        }
        Api.getInstance().bbsding(comment.id,comment.ding,new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                ToastUtils.show(jsonObject.getJSONObject("bbsding").getString("msg"));
                comment.dingok = "ok";
                // Takes the new count from the server's "num" instead of incrementing it locally.
                comment.ding = jsonObject.getJSONObject("bbsding").getString("num");
                list.set(position,comment);
                adapter.notifyItemChanged(position+1);
            }
        });
    }

    /**
     * Loads page "1" of the thread detail; setData then triggers the reply fetch, and onCompleted
     * stops the refresh spinner.
     */
    public void getData(){
        if("".equals(classId) || "".equals(tId)){
            ToastUtils.show("参数错误");
            return;
        }
        defaultDisposable = Api.getInstance().getPostDetail(classId, tId, "1", new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                setData(s);
            }
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The picture button opens the album picker; the send button submits the reply.
     */
    @OnClick({R.id.postPic, R.id.postCommentBtn})
    public void onclick(View view) {
        switch (view.getId()){
            case R.id.postPic:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent,CODE_ALBUM);
                break;
            case R.id.postCommentBtn:
                postComment();break;
            default:break;
        }
    }
    /**
     * Sends the trimmed reply, and on status 1 inserts a local copy at the top instead of
     * reloading.
     */
    public void postComment(){
        comment = commentEditText.getText().toString().trim();
        if("".equals(comment)){
            ToastUtils.show("请输入回复内容");
            return;
        }
        pics = new ArrayList<>();
        // Non-greedy, so "[img]a.png[/img] x [img]b.png[/img]" yields the two URLs a.png and
        // b.png.
        Pattern pattern =Pattern.compile("\\[img\\].*?\\[/img\\]");
        Matcher matcher = pattern.matcher(comment);
        while (matcher.find()){
            pics.add(new PostPicInfo(matcher.group(0).replace("[img]","").replace("[/img]","")));
        }
        Api.getInstance().Fatie(tId, classId, "reply", comment, "", new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                jsonObject = jsonObject.getJSONObject("fatie");
                if(jsonObject == null){
                    ToastUtils.show("服务器错误");
                    return;
                }
                if(jsonObject.getIntValue("status") == 1){
                    commentEditText.setText("");
                    commentEditText.clearFocus();
                    hideSoftInputFromWindow();
                    recyclerView.scrollToPosition(1);
                    PostCommentBean newComment = new PostCommentBean();
                    UserInfo userInfo = Api.getInstance().getSpUserInfo();
                    if(userInfo != null){
                        newComment.avatar = userInfo.avatar;
                        newComment.poster = userInfo.nickname;
                        newComment.posterid = userInfo.id;
                    }
                    newComment.content = comment;
                    newComment.posttime = String.valueOf(StringUtils.getSecondTimestamp());
                    newComment.fromto = "App";
                    newComment.group = USER_GROUP;
                    // When the reply holds any tagged image, the local copy shows only the
                    // pictures and no text.
                    if(pics != null && pics.size() > 0){
                        newComment.content = "";
                    }
                    newComment.pics = pics;
                    // One above the floor of the first item, e.g. "12" gives "13"; an empty list
                    // starts at 1.
                    newComment.floor = String.valueOf(list.size() > 0?Integer.parseInt(list.get(0).floor)+1:1);
                    list.add(0, newComment);
                    if(list.size() < pageCount){
                        nomore = true;
                    }
                    // Adapter position 1 is the first row after the header.
                    adapter.notifyItemInserted(1);
                }
                ToastUtils.show(jsonObject.getString("msg"));
            }
        });
    }
    /**
     * Parses the detail response; the title, group, manager flag and header are set only on the
     * first load, while replies are fetched on every call.
     */
    public void setData(String json){
        BBSPostResp resp = JSON.parseObject(json,BBSPostResp.class);
        if(info == null){
            setActionBarTitle(resp.bbspost.postinfo.title);
            USER_GROUP = resp.bbspost.group;
            // Static adapter flag: any group above 0 is treated as a manager.
            PostCommentAdapter.manager = USER_GROUP>0;
            info = resp.bbspost.postinfo;
            infoHolder.setData(info,USER_GROUP);
        }
        getComment();
    }
    /**
     * Fetches page pageIdx of the replies; success clears loading and hands the JSON to
     * setComment.
     */
    private void getComment(){
        if("".equals(classId) || "".equals(tId)){
            ToastUtils.show("参数错误");
            return;
        }
        Api.getInstance().getPostComment(classId, tId, String.valueOf(pageIdx), new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                loading = false;
                setComment(s);
            }
            @Override
            public void onError(ApiException e) {
                loading = false;
                // A failed next page is asked for again at the next scroll.
                if (pageIdx > 1) {
                    pageIdx--;
                }
            }
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Page 1 replaces the list, and later pages append. Each reply is cleaned and its image URLs
     * are moved into pics before the adapter refreshes and the footer text is chosen.
     */
    private void setComment(String json){
        CommentListResp resp = JSON.parseObject(json,CommentListResp.class);
        if(pageIdx == 1){
            list.clear();
        }
        List<PostCommentBean> items = resp.getBbspost().getBbsreplies();
        // For example, 20 items keep paging open, while 13 mark the last page.
        if(items.size() < pageCount){
            nomore = true;
        }else{
            nomore = false;
        }
        //下面进行图片连接提取
        PostCommentBean itemBean;
        for(int i=0;i < items.size();i++){
            itemBean = items.get(i);
            // Removes anchor tags, div blocks and showpic(...) calls before URLs are searched for.
            itemBean.content = itemBean.content.replaceAll("<a.*?>|</a>|<div.*?</div>|showpic\\(.*?\\)","");//过滤多余的html标签
            // Matches from http or https up to a jpg, jpeg or png ending with no whitespace or
            // "[" between, so images tagged back to back give one URL each.
            Pattern pattern = Pattern.compile("(http|https)[^\\s\\[]+(jpg|jpeg|png)");
            Matcher matcher = pattern.matcher(itemBean.content);
            List<PostPicInfo> pics = new ArrayList<>();
            while (matcher.find()){
                pics.add(new PostPicInfo(matcher.group(0)));
            }
            //将[img]*[img]格式的图片地址去掉，改为图片展示
            itemBean.content = itemBean.content.replaceAll("<img.*?/>|(\\[img\\].*?\\[/img\\])","");
            itemBean.pics = pics;
            items.set(i,itemBean);
        }
        list.addAll(items);
        adapter.notifyDataSetChanged();
        // The footer shows no data, no more data, or loading, in that order of checks.
        if(list.size() == 0){
            loadDataComplate("-暂无数据-");
        }else{
            if(nomore){
                loadDataComplate("-没有更多数据了-");
            }else{
                loadDataComplate("正在加载中...");
            }
        }
    }
    /**
     * Gets an upload token first, then uploads the file under a key built from the current date,
     * an MD5 of the path and the file extension.
     */
    public void uploadImage() {
        if (upImageBean == null) {
            ToastUtils.show("选择图片出错");
            return;
        }
        Api.getInstance().getQiniuToken(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                UploadManager manager = new UploadManager(Api.qiniuConfig());
                String picPath = upImageBean.getFilePath();
                // The extension is the text after the last dot, e.g. "a.photo.jpg" gives "jpg".
                String parts[] = picPath.split("\\.");
                String fileExt = parts[parts.length-1];
                manager.put(
                        picPath,
                        String.format("%s/%s.%s",
                                StringUtils.dateConvert(System.currentTimeMillis()/1000,"yyyy-MM-dd"),
                                MD5Utils.strToMd5By32(picPath),
                                fileExt
                        ),
                        s,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                                //res包含hash、key等信息，具体字段取决于上传策略的设置
                                if (info.isOK()) {
                                    upImageBean.setUrl(Api.ImgUploadHost + key);
                                    // Appends the tag that postComment later extracts into pics.
                                    commentEditText.append(String.format("[img]%s%s[/img]",Api.ImgUploadHost,key));
                                } else {
                                    upImageBean.setError(true);
                                }
                                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                            }
                        },
                        new UploadOptions(null, null, false,
                                new UpProgressHandler() {
                                    @Override
                                    public void progress(String key, double percent) {
                                        // Shows a toast on every progress callback.
                                        ToastUtils.show("正在上传..");
                                    }
                                }, null));

            }
        });
    }
}
