/*
 * Handles clicks on a bookstore header. The search box opens search, the filter opens the book
 * filter with the gender, and each of the four category entries opens the category screen with an
 * index, a title and the gender. The category cases only pick cateIdx and title, and a single
 * block after the switch launches the screen and resets them.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.ui.activity.BookCateActivity;
import com.welvivia.xiashu.ui.activity.BookFilteractivity;
import com.welvivia.xiashu.ui.activity.SearchActivity;

public class ShuchengHeaderHolder {
    /**
     * -1 means no category was picked on this click, so the launch block is skipped.
     */
    int cateIdx = -1;
    String title = "";
    String gender;
    Context context;

    /**
     * The gender is passed on to the filter and category screens, and bind attaches the click
     * handler to the header's views.
     */
    public ShuchengHeaderHolder(Context context, View view, String gender) {
        this.context = context;
        this.gender = gender;
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.kwWrap, R.id.toFilter, R.id.toCate0, R.id.toCate1, R.id.toCate2, R.id.toCate3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toFilter: {
                Intent intent = new Intent(context, BookFilteractivity.class);
                intent.putExtra("gender", gender);
                context.startActivity(intent);
                break;
            }
            case R.id.toCate0:
                cateIdx = 0;
                title = "书友推荐";
                break;
            case R.id.toCate1:
                cateIdx = 1;
                title = "下书精选";
                break;
            case R.id.toCate2:
                cateIdx = 2;
                title = "完本";
                break;
            case R.id.toCate3:
                cateIdx = 3;
                title = "新书";
                break;
            case R.id.kwWrap:
                context.startActivity(new Intent(context, SearchActivity.class));
                break;
        }
        // For example, toCate2 sets cateIdx 2 with its title, and the launch carries both. The
        // reset afterwards keeps a later search or filter click from opening a category too.
        if (cateIdx != -1) {
            Intent intent = new Intent(context, BookCateActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("cateIdx", cateIdx);
            intent.putExtra("gender", gender);
            context.startActivity(intent);
            cateIdx = -1;
            title = "";
        }
    }


}
