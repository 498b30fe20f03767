/*
 * Shows one sign-in centre list from a JSON array passed in the arguments and makes no request of
 * its own. onCreate reads the type and the array text, and onViewCreated parses the array into
 * QiandaoMultipleItem rows. Each row's itemType is set to that type before the list goes to
 * QiandaoAdapter, so one fragment shows rows of a single kind.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.ui.adapter.QiandaoAdapter;
import com.welvivia.xiashu.ui.adapter.QiandaoMultipleItem;
import com.welvivia.xiashu.ui.base.BaseFragment;

import java.util.List;

/**
 * One list of the sign-in centre, from the rows its screen already fetched: type 1 签到簿, 2 连签榜,
 * 3 积分榜.
 */
public class QiandaoFragment extends BaseFragment {
    /**
     * Bundle keys for the list type and for the rows as JSON text.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_JSON = "json";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Defaults without arguments: type 1 and "[]", which parses to an empty list.
     */
    int type = 1;
    String json = "[]";

    public static QiandaoFragment newInstance(int type, String jsonArray) {
        QiandaoFragment fragment = new QiandaoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        // The rows travel as JSON text in the Bundle and are parsed again in onViewCreated.
        args.putString(ARG_JSON, jsonArray);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE, 1);
            json = getArguments().getString(ARG_JSON, "[]");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_list_page, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The rows come with the screen's one request; there is nothing to refresh here.
        swipeRefreshLayout.setEnabled(false);
        // Parsing happens per view creation, so a recreated view builds fresh row objects from the
        // same text.
        List<QiandaoMultipleItem> list = JSON.parseArray(json, QiandaoMultipleItem.class);
        for (QiandaoMultipleItem item : list) {
            // The type overrides whatever itemType the JSON carried, which selects the row kind
            // for the whole list.
            item.itemType = type;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new QiandaoAdapter(list));
    }
}
