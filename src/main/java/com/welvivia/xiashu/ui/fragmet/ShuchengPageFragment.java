/*
 * Shows one gender's bookstore page as a grid list, headed by a row of five icon buttons and
 * filled from one server reply that is flattened into titled sections. The gender comes from the
 * arguments built by newInstance and is read in onCreate. onCreateView then passes it to the
 * header holder, and initView uses it to tint the header buttons and to pick the boy or girl
 * lists. initView builds the list, adapter and listeners, then calls initData. getData asks the
 * server with the current gender and lastTime, and setData rebuilds the shared list in place and
 * notifies the adapter.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ListItemBean;
import com.welvivia.xiashu.model.bean.NovelBean;
import com.welvivia.xiashu.model.bean.ShuchengNanBean;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.ui.activity.BookDetailActivity;
import com.welvivia.xiashu.ui.activity.BookFilteractivity;
import com.welvivia.xiashu.ui.adapter.ShuchengPageAdapter;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.widget.IconFontTextView;
import com.welvivia.xiashu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShuchengPageFragment extends BaseFragment {
    public static String TAG = "ShuchengPageFragment";

    /**
     * Bundle key under which newInstance stores the gender and onCreate reads it back.
     */
    private static final String ARG_GENDER = "gender";
    /**
     * Stays "boy" when the fragment has no arguments. If arguments exist but lack the key,
     * onCreate overwrites it with null.
     */
    private String gender = "boy";
    View view;
    View headerView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;


    /**
     * The gender travels in the arguments Bundle, so it is restored when the platform re-creates
     * the fragment.
     */
    public static ShuchengPageFragment newInstance(String gender) {
        ShuchengPageFragment fragment = new ShuchengPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GENDER, gender);
        fragment.setArguments(args);
        return fragment;
    }

    public ShuchengPageFragment() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gender = getArguments().getString(ARG_GENDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shucheng_page, container, false);
        // The header is inflated unattached so initView can hand it to the adapter as the header
        // row. The holder built from it is not kept in a field.
        headerView = inflater.inflate(R.layout.view_shucheng_recyclerheader, container, false);
        new ShuchengHeaderHolder(getContext(), headerView, gender);
        // Binding must come after inflation and before initView, which uses refreshLayout and
        // recyclerView.
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }



    public void initView() {
        // Only the girl page restyles the five header buttons; any other gender keeps the layout's
        // own backgrounds.
        if ("girl".equals(gender)) {
            List<IconFontTextView> headerBtns = new ArrayList<>();
            headerBtns.add(headerView.findViewById(R.id.iconText1));
            headerBtns.add(headerView.findViewById(R.id.iconText2));
            headerBtns.add(headerView.findViewById(R.id.iconText3));
            headerBtns.add(headerView.findViewById(R.id.iconText4));
            headerBtns.add(headerView.findViewById(R.id.iconText5));
            for (IconFontTextView headerBtn : headerBtns) {
                headerBtn.setBackgroundResource(R.drawable.shape_shucheng_header_nv);
            }
        }
        refreshLayout.setOnRefreshListener(() -> {
            // The refresh stamps lastTime in whole seconds: 12345678 ms becomes "12345". Until the
            // first refresh, requests send "0".
            lastTime = String.valueOf(System.currentTimeMillis() / 1000);
            getData();
        });

        // setData clears and refills this same list, then notifies the adapter that was built on
        // it.
        list = new ArrayList<>();
        // Six spans per row. How many spans each item type takes is not set here.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        adapter = new ShuchengPageAdapter(getContext(), list);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // section titles are not clickable
            if (list.get(i).getItemType() == 3) {
                return;
            }
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            // A row without a novel shows the error toast and opens nothing.
            NovelBean bean = list.get(i).novel;
            if (bean == null) {
                ToastUtils.show("参数错误");
                return;
            }
            intent.putExtra("bookId", bean.id);
            intent.putExtra("lastTime", list.get(i).last.time);
            startActivity(intent);
        });
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            // Only the child view with id more reacts; it opens the filter screen for the same
            // gender.
            if (view.getId() == R.id.more) {
                Intent intent = new Intent(getContext(), BookFilteractivity.class);
                intent.putExtra("gender", gender);
                startActivity(intent);
            }
        });
        initData();
    }

    ShuchengPageAdapter adapter;
    String lastTime = "0";

    @Override
    public void getData() {
        // onSuccess hands the raw JSON text to setData, and onCompleted stops the refresh spinner.
        Api.getInstance().getShuchengData(gender, lastTime, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                setData(data);
            }

            @Override
            public void onCompleted() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Flat row list shared with the adapter, made of type 3 section titles, type 1 and 2 book
     * rows, and a type 4 row after each section.
     */
    public List<ListItemBean> list;

    public void setData(String data) {
        // Clearing first means an empty parse result leaves an empty page rather than the previous
        // rows.
        list.clear();
        ShuchengNanBean sdata = JSON.parseObject(data, ShuchengNanBean.class);
        if (sdata == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Each section is a title, its rows, then a type 4 row, and a section whose list is null
        // still gets its title and closing row. With 2 books in nantop and every other list null,
        // the list ends up 8 titles + 2 books + 8 closers = 18 rows.
        list.add(new ListItemBean(3, "主编推荐", ""));
        if ("boy".equals(gender)) {
            // Copying the gender's own list into nannvtop lets the loop below skip any gender
            // branch. For a gender other than boy or girl, nannvtop keeps whatever the reply held.
            sdata.nannvtop = sdata.nantop;
        } else if ("girl".equals(gender)) {
            sdata.nannvtop = sdata.nvtop;
        }
        if (sdata.nannvtop != null)
            for (int i = 0; i < sdata.nannvtop.size(); i++) {
                ListItemBean item = sdata.nannvtop.get(i);
                // The top picks use setItemType(1, 3), while the other type 1 sections pass only
                // the type.
                item.setItemType(1, 3);
                list.add(item);
            }
        list.add(new ListItemBean(4));
        list.add(new ListItemBean(3, "热门推荐", "热门推荐"));
        if ("boy".equals(gender)) {
            sdata.nannvren = sdata.nanren;
        } else if ("girl".equals(gender)) {
            sdata.nannvren = sdata.nvren;
        }
        if (sdata.nannvren != null)
            for (int i = 0; i < sdata.nannvren.size(); i++) {
                ListItemBean item = sdata.nannvren.get(i);
                item.setItemType(1);
                list.add(item);
            }
        list.add(new ListItemBean(4));
        list.add(new ListItemBean(3, "本周热门", "本周热门"));
        if (sdata.dayvisit != null)
            for (int i = 0; i < sdata.dayvisit.size(); i++) {
                ListItemBean item = sdata.dayvisit.get(i);
                item.setItemType(1);
                list.add(item);
            }
        list.add(new ListItemBean(4));
        list.add(new ListItemBean(3, "火热新书", "火热新书"));
        if (sdata.posthot != null)
            for (int i = 0; i < sdata.posthot.size(); i++) {
                ListItemBean item = sdata.posthot.get(i);
                item.setItemType(1);
                list.add(item);
            }
        list.add(new ListItemBean(4));
        list.add(new ListItemBean(3, "玄幻仙侠", "玄幻仙侠"));
        if (sdata.type1 != null)
            for (int i = 0; i < sdata.type1.size(); i++) {
                final ListItemBean item = sdata.type1.get(i);
                // The three genre sections use type 2 rows; the other five sections use type 1.
                item.setItemType(2);
                list.add(item);
            }
        list.add(new ListItemBean(4));
        list.add(new ListItemBean(3, "都市历史", "都市历史"));
        if (sdata.type2 != null)
            for (int i = 0; i < sdata.type2.size(); i++) {
                final ListItemBean item = sdata.type2.get(i);
                item.setItemType(2);
                list.add(item);
            }
        list.add(new ListItemBean(4));
        list.add(new ListItemBean(3, "科幻灵异", "科幻灵异"));
        if (sdata.type3 != null)
            for (int i = 0; i < sdata.type3.size(); i++) {
                final ListItemBean item = sdata.type3.get(i);
                item.setItemType(2);
                list.add(item);
            }
        list.add(new ListItemBean(4));
        list.add(new ListItemBean(3, "猜你喜欢", ""));
        if (sdata.xihuan != null)
            for (int i = 0; i < sdata.xihuan.size(); i++) {
                ListItemBean item = sdata.xihuan.get(i);
                item.setItemType(1);
                list.add(item);
            }
        list.add(new ListItemBean(4));
        // One full notify, since any row may have changed.
        adapter.notifyDataSetChanged();
    }
}
