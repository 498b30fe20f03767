/*
 * Adds a download button to the photo-preview screen that saves the image on display to external
 * storage. A click reads the current pager index, takes the matching fragment's URL and calls
 * downloadPic. downloadPic, on a new thread, has Glide fetch the file, copies it to a timestamped
 * .jpg and sends the result text through handler. handleMessage then shows that text as a toast.
 */
package com.welvivia.xiashu.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.utils.FileUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.view.BasePhotoFragment;

import java.io.File;

public class MyPreviewActivity extends GPreviewActivity implements Handler.Callback {

    private Button downloadBtn;
    /**
     * Created in onCreate on the UI thread, so messages sent from the download thread are handled
     * on the main thread.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        // The button is looked up after super.onCreate, so the layout from setContentLayout must
        // contain previewDownloadBtn.
        downloadBtn = findViewById(R.id.previewDownloadBtn);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the pager's current item as the index into getFragments, which relies on
                // the list order matching the page order.
                BasePhotoFragment fragment = getFragments().get(getViewPager().getCurrentItem());
                String currentUrl = fragment.getBeanViewInfo().getUrl();
                Log.e("==当前图片==", currentUrl);
                Toast.makeText(MyPreviewActivity.this, "下载", Toast.LENGTH_SHORT).show();
                downloadPic(currentUrl);
            }
        });
    }

    public void downloadPic(final String picUrl) {
        // Runs on a separate thread because future.get below blocks until Glide has finished
        // downloading.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiashu/download/";
                File dirFile = new File(dirPath);  //目录转化成文件夹
                // mkdirs creates any missing parent folders. Its result is not checked, so a
                // failure only shows up later as a copy error.
                if (!dirFile.exists()) {              //如果不存在，那就建立这个文件夹
                    dirFile.mkdirs();
                }
                //通过Glide下载图片
                FutureTarget<File> future = Glide.with(MyPreviewActivity.this).downloadOnly().load(picUrl).submit();
                String resultMsg;
                try {
                    // Names the file after the current time in milliseconds, so separate saves
                    // normally get distinct names.
                    String picName = System.currentTimeMillis() + ".jpg";
                    //拿到图片
                    File downloaded = future.get();
                    File saveFile = new File(dirPath, picName);
                    FileUtils.copy(downloaded, saveFile);
                    resultMsg = "保存成功" + saveFile.getPath();
                } catch (Exception e) {
                    resultMsg = "下载失败" + e.getMessage();
                }
                //通知UI显示结果
                handler.sendMessage(handler.obtainMessage(1, resultMsg));
                // Runs after the copy, whether it succeeded or not, to release the resources Glide
                // holds for this request.
                Glide.with(MyPreviewActivity.this).clear(future);//清理掉
            }
        }).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        ToastUtils.show((String) msg.obj);
        // Returning false lets the Handler's own handleMessage run as well; it does nothing here
        // because the Handler is not subclassed.
        return false;
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_image_preview_photo;
    }
}
