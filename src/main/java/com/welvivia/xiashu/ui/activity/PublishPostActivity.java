/*
 * Lets a user write a community post: pick one of seven fixed categories, enter a title and body,
 * and attach gallery images that upload to Qiniu storage as soon as each is picked. onCreate binds
 * the views, may preset the category from the launching intent, then calls initView, which
 * requests an upload token and seeds the image grid with one add slot. Each picked image is
 * inserted before that slot and uploaded by uploadImage, whose callbacks later set the item's URL
 * or error flag. Publishing checks the fields, adds finished image URLs to the body, sends
 * everything through Api.Fatie and, on status 1, posts two EventBus events and closes.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.NavigationPage;
import com.welvivia.xiashu.event.ShequEvent;
import com.welvivia.xiashu.event.SwitchPageEvent;
import com.welvivia.xiashu.model.bean.UpImageBean;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.ui.adapter.UpImageAdapter;
import com.welvivia.xiashu.ui.base.BaseActivity;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 发布社区的话题
 */
public class PublishPostActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and set back to null by the
     * binding's unbind, so they must not be used before bind returns.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.titleEditText)
    EditText titleEditText;

    @BindView(R.id.contentEditText)
    EditText contentEditText;

    @BindView(R.id.categoryTextView)
    TextView categoryTextView;

    /**
     * Category name sent with the post. An empty value means none is chosen, and publishing is
     * refused until chooseCategory or the intent extra sets it.
     */
    public String setid="";

    /**
     * Both the dialog position and the 1-based intent id index this array, so reordering it
     * changes which category either one selects.
     */
    String[] categories = {"社区杂谈","男频推荐","女频推荐","书荒求书","社区公告","开心驿站","清新美女"};

    /**
     * Shows the categories as a list. The tapped index picks a name from categories, and that
     * name, not the index, is what gets sent.
     */
    public void chooseCategory(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(categories, (dialog, which) -> {
            setid = categories[which]; //which为选中的序号
            categoryTextView.setText(setid);
        });
        builder.show();
    }

    //七牛
    String token = "";
    /**
     * Grid items in display order. The add slot is the last element: images are only ever inserted
     * before it, and the delete branch never removes it.
     */
    List<UpImageBean> list;
    UpImageAdapter adapter;
    public void initView(){
        setActionBarTitle("发布话题");

        // The token arrives asynchronously. An image picked before it arrives, or after the
        // request fails, is uploaded with the empty string.
        Api.getInstance().getQiniuToken(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                token = "";
            }
            @Override
            public void onSuccess(String t) {
                token = t;
                Log.e("==token==", token);
            }
        });

        list = new ArrayList<>();
        adapter = new UpImageAdapter(this, list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        // A tap on the add slot opens the gallery picker with CODE_ALBUM. A tap on an image's
        // delete view removes that image, and any other child tap on an image does nothing.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            UpImageBean b = list.get(position);
            if (b.getViewType() == UpImageBean.ViewType.ADDBTN) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, CODE_ALBUM);
            } else if(view.getId()==R.id.imageDel) {
                ToastUtils.show("删除");
                list.remove(position);
                adapter.notifyItemRemoved(position);
            }
        });

        // Seeds the grid with only the add slot, so the grid shows a single tile until an image is
        // picked.
        list.add(new UpImageBean(UpImageBean.ViewType.ADDBTN));
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.publishBtn, R.id.categoryWrap})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publishBtn:
                Log.e("===图片链接===", JSON.toJSONString(list));
                // Checks run in the order category, title, body. The first one that fails shows a
                // toast and returns before any request is made.
                if("".equals(setid)){
                    ToastUtils.show("请选择发布的分类");
                    return;
                }
                String title = titleEditText.getText().toString().trim();
                if("".equals(title)){
                    ToastUtils.show("标题不能为空");
                    return;
                }
                String content = contentEditText.getText().toString().trim();
                if("".equals(content)){
                    ToastUtils.show("内容不能为空");
                    return;
                }
                // The loop skips the trailing add slot and any image with no URL yet (still
                // uploading or failed). With images a, b, c (size 4), content gains
                // [img]a[/img][img]b[/img][img]c[/img] and pics becomes a,b,c.
                String pics = "";
                for (int i = 0; i < list.size()-1; i++) {
                    String url = list.get(i).getUrl();
                    if (url == null) continue;
                    content += "[img]" + url + "[/img]";
                    pics += ("".equals(pics) ? "" : ",") + url;
                }
                Api.getInstance().Fatie( "0", setid, title, content, pics, new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        // The result sits in a fatie object. Only status 1 switches the main
                        // screen to the community page, sends ShequEvent(11) and finishes, while
                        // the server's msg is shown as a toast whatever the status.
                        JSONObject respond = JSON.parseObject(t);
                        JSONObject fatie = respond.getJSONObject("fatie");
                        if(fatie.getIntValue("status")==1){
                            EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHEQU,0));
                            EventBus.getDefault().post(new ShequEvent(11));
                            finish();
                        }
                        ToastUtils.show(fatie.getString("msg"));
                    }
                });
                break;
            case R.id.categoryWrap:
                chooseCategory();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishpost);
        ButterKnife.bind(this);

        // The "id" extra is 1-based, so "1" selects 社区杂谈. Values outside 1..7, an empty or a
        // missing id leave the category unset.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String id = bundle.getString("id");
            // For example, id "3" gives idx 2, which selects 女频推荐.
            int idx = id == null || "".equals(id) ? -1 : Integer.parseInt(id)-1;
            if(idx>-1&&idx<categories.length) {
                setid = categories[idx];
                categoryTextView.setText(setid);
            }
        }

        // initView must run after bind because it configures recyclerView.
        initView();
    }

    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    final int CODE_ALBUM = 11;
    /**
     * Uploads the file at list index idx. The progress and completion callbacks write to that
     * item and redraw it wherever it sits when they fire, as earlier images may be deleted meanwhile.
     */
    public void uploadImage(final int idx) {
        // Each upload gets its own UploadManager built from Api.qiniuConfig().
        UploadManager uploadManager = new UploadManager(Api.qiniuConfig());

        final UpImageBean bean = list.get(idx);
        String filePath = bean.getFilePath();
        // The extension is the text after the last dot: "/sdcard/a.jpg" gives "jpg", and the key
        // becomes the current date as yyyy-MM-dd, a slash, the 32-character MD5 of the path and
        // ".jpg". The same file picked twice on one day therefore gets the same key. A path with
        // no dot makes the whole path the extension.
        String[] parts = filePath.split("\\.");
        String fileExt = parts[parts.length-1];
        //生成七牛保存的文件名
        String key = String.format("%s/%s.%s", StringUtils.dateConvert(System.currentTimeMillis()/1000,"yyyy-MM-dd"),MD5Utils.strToMd5By32(filePath), fileExt);

        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String _key, ResponseInfo info, org.json.JSONObject response) {
                // On success the public URL is Api.server's base plus the key the upload reports.
                // On failure only the error flag is set and no URL is stored, so the publish loop
                // leaves that image out.
                if(info.isOK()) {
                    String url = Api.server("https://pic.example/") + _key;
                    bean.setUrl(url);
                } else {
                    bean.setError(true);
                }
                adapter.notifyItemChanged(list.indexOf(bean));
                Log.i("qiniu", _key + ",\r\n " + info + ",\r\n " + response);
            }
        };

        UpProgressHandler progressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                bean.setProgress(percent);
                adapter.notifyItemChanged(list.indexOf(bean));
            }
        };

        UploadOptions uploadOptions = new UploadOptions(null, null, false, progressHandler, null);
        // The upload runs in the background. Progress and completion arrive later through the two
        // handlers, which update bean and redraw its current row.
        uploadManager.put(filePath, key, token, completionHandler, uploadOptions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picks with a result other than OK are ignored. A helper resolves the file path of the
        // picked Uri (a content Uri on every API level).
        if (requestCode == CODE_ALBUM && resultCode == RESULT_OK) {
            //相册返回的图片
            String filePath = getPhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());
            // The new image takes the add slot's index. With two images (size 3), it goes to index
            // 2 and the add slot moves to 3.
            int idx = list.size()-1;
            list.add(idx,new UpImageBean(filePath));
            // The bean is inserted before uploadImage runs because uploadImage reads it back with
            // list.get(idx).
            uploadImage(idx);
            adapter.notifyItemInserted(idx);
        }
    }
}
