// Stand-in for PageIndicatorView (com.rd): a row of dots, one per page of the nearest ViewPager (searched
// from its parent outwards), the selected one filled in the accent colour.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout attributes are ignored here, so the dots' size and colours stay fixed, unlike the
        // library, which styles its dots from them.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    /**
     * The selection moves only through this call here; the library tracks a bound ViewPager's
     * pages itself.
     */
    public void setSelection(int position) {
        selection = position;
        invalidate();
    }

    private int count() {
        for (View v = this; v.getParent() instanceof ViewGroup; ) {
            v = (View) v.getParent();
            ViewPager pager = findPager(v);
            if (pager != null) {
                return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            }
        }
        return 0;
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) return pager;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(count(), 1);
        int width = Math.round(count * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float step = radius * 4;
        float x = (getWidth() - count * step) / 2 + step / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? 0xFF3F7FE8 : 0xFFCCCCCC);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
