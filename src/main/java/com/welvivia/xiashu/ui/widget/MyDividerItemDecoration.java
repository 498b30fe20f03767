package com.welvivia.xiashu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.draw.data.Orientation;
import com.welvivia.xiashu.R;

/**
 * Draws a divider of the given colour and size (px) after each item: below it in a vertical list,
 * to its right in a horizontal one.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Orientation orientation;
    private final int size;
    private final Paint paint = new Paint();

    /**
     * A 1 px divider in R.color.dividingBg between the rows of a vertical list.
     */
    public MyDividerItemDecoration(Context context) {
        this(context, Orientation.VERTICAL, R.color.dividingBg, 1);
    }

    public MyDividerItemDecoration(Context context, Orientation orientation, int colorRes, int size) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == Orientation.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == Orientation.VERTICAL) {
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
