/*
 * Handles a deep link opened from a web page. MainActivity is started on every entry. The activity
 * then reads type, id and time from the link's query. When the scheme is xiashu and an id is
 * present, it opens book details (cover), the download screen (down) or the chapter screen
 * (cache), passing the id and time, and then finishes. Any other link leaves this activity open on
 * top of MainActivity.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.LogUtil;

/**
 * h5跳转入口Act
 */
public class SchemeActivity extends BaseActivity {
    private static final String TAG = "SchemeActivity";

    /**
     * The empty defaults keep the equals checks below from failing when the intent has no data.
     */
    String type = "", time = "",bookid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);

        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri data = intent.getData();
        if (data != null) {
            type = data.getQueryParameter("type");
            bookid = data.getQueryParameter("id");
            // time is not defaulted, so it can be null and is passed on as a null lastTime extra.
            time = data.getQueryParameter("time");
            LogUtil.e(TAG, "===scheme=" + scheme + ",type=" + type + ",bookid=" + bookid + ",time=" + time);
            // missing query parameters come back as null
            if (type == null) type = "";
            if (bookid == null) bookid = "";
        }
        // For example, a link with scheme xiashu and query type=cover&id=12 opens
        // BookDetailActivity with bookId "12". The scheme is compared as "xiashu".equals(scheme),
        // so a null scheme simply fails the check.
        if (type.equals("cover") && !bookid.equals("") && "xiashu".equals(scheme)) {
            LogUtil.e(TAG, "===scheme==== cover id:" + bookid + " time:" + time);
            Intent intent1 = new Intent(this, BookDetailActivity.class);
            intent1.putExtra("bookId", bookid);
            intent1.putExtra("lastTime", time);
            // With CLEAR_TOP, an instance of the target already in the task has the activities
            // above it cleared rather than being stacked again.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            finish();
        } else if (type.equals("down") && !bookid.equals("") && "xiashu".equals(scheme)) {
            LogUtil.e(TAG, "===scheme==== down id:" + bookid + " time:" + time);
            Intent intent1 = new Intent(this, BookDownloadActivity.class);
            intent1.putExtra("bookId", bookid);
            intent1.putExtra("lastTime", time);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            finish();
        } else if (type.equals("cache") && !bookid.equals("") && "xiashu".equals(scheme)) {
            LogUtil.e(TAG, "===scheme==== down id:" + bookid + " time:" + time);
            Intent intent1 = new Intent(this, ChapterActivity.class);
            intent1.putExtra("bookId", bookid);
            intent1.putExtra("lastTime", time);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            finish();
        }
    }

}
