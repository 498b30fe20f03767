// Stand-in for FlycoTabLayout (com.flyco.tablayout): the row of titled tabs shared by SegmentTabLayout,
// SlidingTabLayout and CommonTabLayout. A tap selects a tab and tells the listener; setCurrentTab does not.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

abstract class TabStrip extends LinearLayout {

    static final int ACCENT = 0xFF3F7FE8;
    static final int GREY = 0xFF666666;

    private OnTabSelectListener listener;
    private int current;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    void setTitles(CharSequence[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(dp(12), dp(6), dp(12), dp(6));
            int index = i;
            tab.setOnClickListener(v -> onTabClick(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(current < titles.length ? current : 0);
    }

    void onTabClick(int position) {
        if (position == current) {
            if (listener != null) listener.onTabReselect(position);
        } else {
            setCurrentTab(position);
            if (listener != null) listener.onTabSelect(position);
        }
    }

    /**
     * This only restyles the tabs, so on a SlidingTabLayout it does not turn the pager, unlike
     * FlycoTabLayout, where SlidingTabLayout.setCurrentTab also sets the pager's current item.
     */
    public void setCurrentTab(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i), i == position);
        }
        invalidate();
    }

    public int getCurrentTab() {
        return current;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    abstract void style(TextView tab, boolean selected);
}
