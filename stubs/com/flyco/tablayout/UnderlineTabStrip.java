// Stand-in for FlycoTabLayout (com.flyco.tablayout): tabs whose selected title is coloured and underlined
// (the look of SlidingTabLayout and CommonTabLayout).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

abstract class UnderlineTabStrip extends TabStrip {

    private final Paint paint = new Paint();

    UnderlineTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ACCENT);
    }

    @Override
    void style(TextView tab, boolean selected) {
        tab.setTextColor(selected ? ACCENT : GREY);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(getCurrentTab());
        if (tab != null) {
            // Underline size and colour are fixed here; FlycoTabLayout takes them from
            // tl_indicator XML attributes.
            canvas.drawRect(tab.getLeft() + dp(8), getHeight() - dp(2), tab.getRight() - dp(8), getHeight(), paint);
        }
    }
}
