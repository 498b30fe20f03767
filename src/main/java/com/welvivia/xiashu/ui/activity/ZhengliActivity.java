/*
 * Lets the user check books on the local shelf and delete them. getData loads the shelf from
 * BookRepository into a new adapter and makes row taps toggle checks and update the counter on the
 * delete button. The delete button gathers the checked ids, and dellocmark removes them one by one
 * through the remote Api and the local repository, then clears the selection and posts a
 * BaseEvent. The list, adapter, count and checkedList are shared by these steps, so getData must
 * run before any tap or delete.
 */
package com.welvivia.xiashu.ui.activity;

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
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.ui.adapter.ZhengliShujiaAdapter;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZhengliActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    View actionMenuView;
    TextView del;
    /**
     * Number of checked rows shown on the delete button; each tap adds whatever toggleCheck
     * returns, and both getData and the end of a deletion reset it to 0.
     */
    int count = 0;
    ZhengliShujiaAdapter mAdapter;
    List<ShujiaBookBean> list;
    List<String> ids;
    List<String> checkedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        ids = new ArrayList<>();
        if (bundle != null) {
            // A missing "ids" key falls back to the empty array "[]", and a null bundle skips
            // parsing, so in both cases ids stays an empty list.
            ids.addAll(JSON.parseArray(bundle.getString("ids", "[]"), String.class));
        }
        setContentView(R.layout.base_list_activity);
        setActionBarTitle("整理书架");
        // Binding has to follow setContentView so the BindView fields can find their views, and
        // initView uses those fields.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        actionMenuView = getLayoutInflater().inflate(R.layout.view_action_menu_zhengli_shujia, null);
        setCustomerActionBarMenu(actionMenuView);
        del = actionMenuView.findViewById(R.id.del);
        del.setOnClickListener(v -> {
            checkedList = new ArrayList<>();
            // checkSet maps row positions to flags, and each position indexes into list, so the
            // map must come from the adapter that was built on this same list.
            for (Integer num : mAdapter.checkSet.keySet()) {
                Boolean value = mAdapter.checkSet.get(num);
                // A null or false flag is skipped, so entries left in the map for unchecked rows
                // don't count.
                if (value != null && value) checkedList.add(list.get(num).get_id());
            }
            if (checkedList.size() == 0) ToastUtils.show("请选择要删除的小说");
            else {
                ToastUtils.show("删除");
                dellocmark();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(() -> getData());
        // Runs once at start; a pull-to-refresh later calls the same method, which rebuilds the
        // whole adapter.
        getData();
    }


    // Deletes the checked books one at a time, continuing from each success callback
    private void dellocmark() {
        // An empty queue ends the chain: the selection is cleared, the counter goes back to 0 and
        // a refresh event is posted for other listeners.
        if (checkedList.size() == 0) {
            mAdapter.checkSet.clear();
            count = 0;
            del.setText(String.format("删除(%d)", count));
            EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
            return;
        }
        // The position of the first queued id is searched for again each round, because earlier
        // removals shift positions. For example, removing position 1 from five rows moves the book
        // at position 3 to position 2.
        for (int i = 0; i < list.size(); i++) {
            String bookBeanId = list.get(i).get_id();
            if (checkedList.get(0).equals(bookBeanId)) {

                // The position is copied into an effectively final local so the callback can use
                // it.
                int idx = i;
                Api.getInstance().dellocmark(bookBeanId, new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Removes by the position found before the request, so the list must not
                        // change while a request is pending.
                        list.remove(idx);
                        mAdapter.notifyItemRemoved(idx);
                        BookRepository.getInstance().deleteCollBookByKey(bookBeanId);
                        // The id is dequeued only after the remote and local deletes, and then the
                        // method recurses for the next id.
                        checkedList.remove(0);
                        dellocmark();
                    }
                });
                // If the first queued id matches no row, no request is sent and the queue is left
                // as it is.
                break;
            }
        }
    }


    public void getData() {
        count = 0;
        del.setText(String.format("删除(%d)", count));
        // A new list and adapter replace the old ones, which also drops any checks held in the
        // previous adapter's checkSet.
        list = new ArrayList<>();
        list.addAll(BookRepository.getInstance().getCollBooks());
        mAdapter = new ZhengliShujiaAdapter(list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((a, v, pos) -> {
            count += mAdapter.toggleCheck(pos);
            del.setText(String.format("删除(%d)", count));
            mAdapter.notifyItemChanged(pos);
        });
        // The shelf is read from the database at once, so a pull-to-refresh ends here.
        swipeRefreshLayout.setRefreshing(false);
    }
}
