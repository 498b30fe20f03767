/*
 * Shows alternative sources for the current chapter in a list and reports the reader's choice
 * through SwitchResCallback. getData fetches the entries from Api.getSamechapter and refills a
 * list the holder owns. A tap on an item either picks a source once or locks or unlocks it.
 * Selection state lives in two adapter fields: resIdx is the list position that is highlighted,
 * and lockIdx is the locked source's siteid as a number, or -1 for none.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.ResResp;
import com.welvivia.xiashu.model.resp.ResSite;
import com.welvivia.xiashu.ui.adapter.ResAdapter;
import com.welvivia.xiashu.utils.LogUtil;
import com.welvivia.xiashu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadResHolder {
    public static final String TAG = "ReadResHolder";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Context context;
    SwitchResCallback switchResCallback;
    ResAdapter resAdapter;
    /**
     * Created in initView and handed to the adapter; getData clears and refills this same object
     * rather than replacing it.
     */
    List<ResSite> list;

    public interface SwitchResCallback {
        void onResSwitch(ResSite resSite, boolean isAutoTag);
    }

    public ReadResHolder(Context context, View root, SwitchResCallback switchResCallback) {
        this.context = context;
        this.switchResCallback = switchResCallback;
        ButterKnife.bind(this, root);
        initView();
    }

    public void initView() {
        list = new ArrayList<>();
        resAdapter = new ResAdapter(context, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(resAdapter);

        resAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            switch (view.getId()) {
                case R.id.site:
                    // Picking a site clears any lock and calls the callback with isAutoTag false,
                    // a one-off switch.
                    ToastUtils.show(String.format("%s-%s", list.get(i).sitename, list.get(i).name));
                    resAdapter.lockIdx = -1;
                    resAdapter.resIdx = i;
                    switchResCallback.onResSwitch(list.get(i), false);
                    resAdapter.notifyDataSetChanged();
                    break;
                case R.id.lock:
                    // siteid must parse as an integer, or Integer.valueOf throws. Example: with
                    // siteid "12" locked, lockIdx is 12; tapping that row's lock again unlocks,
                    // while tapping another row's lock moves the lock there.
                    if (resAdapter.lockIdx == Integer.valueOf(list.get(i).siteid)) {
                        ToastUtils.show("取消锁定");
                        resAdapter.lockIdx = -1;
                        resAdapter.resIdx = -1;
                        // Unlocking passes null, so the callback must accept a null source meaning
                        // that no source is chosen.
                        switchResCallback.onResSwitch(null, false);
                    } else {
                        ToastUtils.show("锁定");
                        resAdapter.lockIdx = Integer.valueOf(list.get(i).siteid);
                        resAdapter.resIdx = i;
                        switchResCallback.onResSwitch(list.get(i), true);
                    }
                    resAdapter.notifyDataSetChanged();
                    break;
            }

        });
    }

    public void setData() {

    }

    public void getData(String bookId, int chapterId, String lastTime) {
        Api.getInstance().getSamechapter(bookId, String.valueOf(chapterId), lastTime, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The list is cleared before status is checked, so any status other than 1 leaves
                // it empty; the adapter is refreshed in both cases.
                ResResp resResp = JSON.parseObject(data, ResResp.class);
                list.clear();
                if (resResp.status == 1) {
                    list.addAll(resResp.data);
                }
                resAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Resets both indices to -1, as unlocking does, but neither calls the callback nor redraws the
     * adapter.
     */
    public void unnlock() {
        resAdapter.lockIdx = -1;
        resAdapter.resIdx = -1;
        LogUtil.e(TAG, "====unnlock==== lockIdx:" + resAdapter.lockIdx + " resIdx:" + resAdapter.resIdx);
    }
}
