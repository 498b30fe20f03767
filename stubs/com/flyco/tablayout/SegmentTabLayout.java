// Stand-in for FlycoTabLayout (com.flyco.tablayout): a segmented control of text tabs; the selected
// segment is filled.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SegmentTabLayout extends TabStrip {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Frame and tab colours are fixed here; FlycoTabLayout reads them from its tl_ XML
        // attributes.
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(dp(1), ACCENT);
        frame.setCornerRadius(dp(4));
        frame.setColor(0xFFFFFFFF);
        setBackground(frame);
    }

    public void setTabData(String[] titles) {
        setTitles(titles);
    }

    @Override
    void style(TextView tab, boolean selected) {
        tab.setTextColor(selected ? 0xFFFFFFFF : ACCENT);
        tab.setBackgroundColor(selected ? ACCENT : 0);
    }
}
