/*
 * Shows one book card with cover, name, intro and a line of category, status and update date, and
 * opens the book's detail page when the card is tapped. The book travels as a JSON string in the
 * fragment arguments: newInstance writes it and onCreate parses it back, so the book comes back
 * whenever the fragment is rebuilt from its arguments. The views are bound in onCreateView and
 * filled in onViewCreated.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ListItemBean;
import com.welvivia.xiashu.ui.activity.BookDetailActivity;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.utils.StringUtils;

import java.util.List;

public class ZuopinFragment extends BaseFragment {

    /**
     * Key under which the book's JSON string is stored in the arguments.
     */
    private static final String ARG_BOOK = "param1";

    ListItemBean listItemBean;
    @BindView(R.id.bookPic)
    ImageView bookPic;
    @BindViews({R.id.bookName, R.id.desc, R.id.info})
    List<TextView> textViews;

    View view;

    public ZuopinFragment() {
        // Required empty public constructor
    }


    public static ZuopinFragment newInstance(ListItemBean book) {
        ZuopinFragment fragment = new ZuopinFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BOOK, JSON.toJSONString(book));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments listItemBean stays null and onViewCreated leaves the card empty.
            listItemBean = JSON.parseObject(getArguments().getString(ARG_BOOK), ListItemBean.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_item_zuopin, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listItemBean == null){
            return;
        }
        Glide.with(getContext()).load(listItemBean.novel.cover).apply(App.glide_options_book).into(bookPic);
        // Indexes 0 to 2 follow the @BindViews order: bookName, desc, info.
        textViews.get(0).setText(listItemBean.novel.name);
        textViews.get(1).setText(listItemBean.novel.intro);
        // Only the string "1" counts as finished; any other value, null included, shows the
        // serialising label.
        String status = "1".equals(listItemBean.novel.isover) ? "已完结" : "连载中";
        // last.time must parse as a long, or parseLong throws while the view is being filled.
        String time = StringUtils.dateConvert(Long.parseLong(listItemBean.last.time), "yyyy-MM-dd");
        textViews.get(2).setText(String.format("%s | %s | 更新：%s", listItemBean.category.name, status, time));
        view.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            intent.putExtra("bookId", listItemBean.novel.id);
            // The time is passed on as the original string, not the parsed number.
            intent.putExtra("lastTime", listItemBean.last.time);
            startActivity(intent);
        });
    }

}
