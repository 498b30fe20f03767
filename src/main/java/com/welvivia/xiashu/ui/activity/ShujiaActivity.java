/*
 * Lets the user pick books from the locally stored collection and returns the picks to the caller.
 * The caller passes the ids of books already present as a JSON array string. Tapping an item
 * either warns that the book was already added, or toggles its check state in the adapter and
 * updates a running count on the action-bar button. Tapping that button turns every checked row
 * into a ShudanNovel, serializes the list as JSON under "novelList", and finishes with RESULT_OK.
 */
package com.welvivia.xiashu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.resp.ShudanNovel;
import com.welvivia.xiashu.ui.adapter.ShudanShujiaAdapter;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShujiaActivity extends BaseActivity {

    /**
     * Custom action-bar view that holds the chooseOver button; it is inflated in initView.
     */
    View actionMenuView;
    TextView chooseOver;
    /**
     * Running total shown in the button label; each tap adds the int that toggleCheck returns.
     */
    int count = 0;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    List<ShujiaBookBean> list;
    ShudanShujiaAdapter mAdapter;
    /**
     * Ids the caller reports as already added; rows with these ids can never be checked.
     */
    List<String> ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        ids = new ArrayList<>();
        if (bundle != null) {
            // A missing extra defaults to an empty JSON array, so parseArray adds no ids.
            String idArray = bundle.getString("ids", "[]");
            ids.addAll(JSON.parseArray(idArray, String.class));
        }
        setContentView(R.layout.base_list_activity);
        setActionBarTitle("书架添加");
        // ButterKnife.bind must come after setContentView so the recyclerView and
        // swipeRefreshLayout ids can be found.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        actionMenuView = getLayoutInflater().inflate(R.layout.view_action_menu_shudan_shujia, null);
        setCustomerActionBarMenu(actionMenuView);
        chooseOver = actionMenuView.findViewById(R.id.chooseOver);
        chooseOver.setOnClickListener(v -> {
            List<ShudanNovel> novelList = new ArrayList<>();
            // checkSet maps adapter positions to Boolean, and null or false entries are skipped;
            // positions index directly into list, so list must not change after the adapter is
            // built.
            for (Integer pos : mAdapter.checkSet.keySet()) {
                if (mAdapter.checkSet.get(pos) != null && mAdapter.checkSet.get(pos)) {
                    ShujiaBookBean bookBean = list.get(pos);
                    ShudanNovel novel = new ShudanNovel();
                    novel.setId(bookBean.get_id());
                    novel.setTitle(bookBean.getTitle());
                    novel.setCover(bookBean.getCover());
                    novel.setAuthor(bookBean.getAuthor());
                    novel.setLastchapter(bookBean.getLastChapter());
                    novelList.add(novel);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("novelList", JSON.toJSONString(novelList));
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        // Pull-to-refresh reloads nothing and only stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
        getData();
    }

    public void getData() {
        list = new ArrayList<>();
        // A copy of the repository's books; the adapter and the click handler share this same
        // list, so the positions they use match.
        list.addAll(BookRepository.getInstance().getNetCollBooks());
        mAdapter = new ShudanShujiaAdapter(list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Example: if ids holds this row's _id, the tap only shows a toast, and neither count
            // nor the row's check state changes.
            if (ids.contains(list.get(position).get_id())) {
                ToastUtils.show("该书已经添加过，请选择其他书籍");
            } else {
                count += mAdapter.toggleCheck(position);
                chooseOver.setText(String.format("选好了(%d)", count));
                mAdapter.notifyItemChanged(position);
            }
        });
    }
}
