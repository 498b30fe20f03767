/*
 * ButterKnife binding for ZhengliActivity. The constructor looks up the list view and the refresh
 * layout by id, under the window's decor view or a given root, and assigns them to the activity's
 * fields; unbind sets those fields back to null.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class ZhengliActivity_ViewBinding implements Unbinder {
    private ZhengliActivity target;

    public ZhengliActivity_ViewBinding(ZhengliActivity target) {
        // The decor view is used as the root, so setContentView must already have run, or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public ZhengliActivity_ViewBinding(ZhengliActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ZhengliActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
