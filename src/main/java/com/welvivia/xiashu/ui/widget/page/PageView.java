package com.welvivia.xiashu.ui.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welvivia.xiashu.utils.ToastUtils;

/**
 * Shows the PageLoader's pages and turns them: a tap at the left half goes back, at the right half
 * forward, in the middle it goes to the TouchListener (the reader's menu); a drag turns the page
 * with the finger (COVER and SIMULATION: the page slides off sideways, SCROLL: up or down, NONE:
 * at once) and a drag back less than a quarter cancels the turn.
 */
public class PageView extends View {

    public interface TouchListener {
        /** Whether the touch may turn pages (false: the reader takes it, e.g. to close its menu). */
        boolean onTouch();

        /** A tap in the middle. */
        void center();

        void prePage();

        void nextPage();
    }

    private PageLoader mPageLoader;
    private TouchListener mTouchListener;
    private PageMode mPageMode = PageMode.COVER;
    private Bitmap mCurBitmap;
    private Bitmap mNextBitmap;
    private int mViewWidth;
    private int mViewHeight;
    private final int mTouchSlop;

    private int mStartX;
    private int mStartY;
    private boolean canTouch;
    private boolean isMove;
    // a turn under way: mNextBitmap holds the page turned to, offsets follow the finger
    private boolean isRunning;
    private boolean isNext;
    private int mOffsetX;
    private int mOffsetY;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    void setPageLoader(PageLoader pageLoader) {
        mPageLoader = pageLoader;
        if (mViewWidth > 0 && mViewHeight > 0) {
            mPageLoader.prepareDisplay(mViewWidth, mViewHeight);
        }
    }

    void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        if (w <= 0 || h <= 0) {
            return;
        }
        isRunning = false;
        mCurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mNextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (mPageLoader != null) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    /** Draws the loader's current page and shows it (ending a turn under way there). */
    void drawCurPage() {
        if (mPageLoader == null || mCurBitmap == null) {
            return;
        }
        isRunning = false;
        mPageLoader.drawPage(mCurBitmap);
        invalidate();
    }

    /** Turns to the next page as a tap would (automatic reading, volume keys); false at the end. */
    public boolean autoNextPage() {
        return turnPage(true);
    }

    public boolean autoPrevPage() {
        return turnPage(false);
    }

    private boolean turnPage(boolean next) {
        if (isRunning || !startTurn(next)) {
            return false;
        }
        finishTurn(true);
        return true;
    }

    private boolean startTurn(boolean next) {
        if (mPageLoader == null || mNextBitmap == null) {
            return false;
        }
        if (mTouchListener != null) {
            if (next) {
                mTouchListener.nextPage();
            } else {
                mTouchListener.prePage();
            }
        }
        if (!(next ? mPageLoader.next() : mPageLoader.prev())) {
            ToastUtils.show(next ? "已经是最后一页了" : "已经是第一页了");
            return false;
        }
        isNext = next;
        isRunning = true;
        mOffsetX = 0;
        mOffsetY = 0;
        mPageLoader.drawPage(mNextBitmap);
        return true;
    }

    private void finishTurn(boolean done) {
        isRunning = false;
        if (done) {
            Bitmap shown = mCurBitmap;
            mCurBitmap = mNextBitmap;
            mNextBitmap = shown;
        } else {
            mPageLoader.pageCancel();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                isMove = false;
                canTouch = mTouchListener == null || mTouchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canTouch) {
                    break;
                }
                int dx = x - mStartX;
                int dy = y - mStartY;
                if (!isMove && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    isMove = true;
                    startTurn(mPageMode == PageMode.SCROLL ? dy < 0 : dx < 0);
                }
                if (isRunning) {
                    // the page moves only the way it turns
                    mOffsetX = isNext ? Math.min(dx, 0) : Math.max(dx, 0);
                    mOffsetY = isNext ? Math.min(dy, 0) : Math.max(dy, 0);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!canTouch) {
                    break;
                }
                if (!isMove) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        onTap(x, y);
                    }
                } else if (isRunning) {
                    boolean done = mPageMode == PageMode.NONE
                            || (mPageMode == PageMode.SCROLL ? Math.abs(mOffsetY) > mViewHeight / 4
                            : Math.abs(mOffsetX) > mViewWidth / 4);
                    finishTurn(done && event.getAction() == MotionEvent.ACTION_UP);
                }
                break;
        }
        return true;
    }

    private void onTap(int x, int y) {
        boolean middle = x > mViewWidth / 3 && x < mViewWidth * 2 / 3
                && y > mViewHeight / 3 && y < mViewHeight * 2 / 3;
        if (middle) {
            if (mTouchListener != null) {
                mTouchListener.center();
            }
            return;
        }
        turnPage(x >= mViewWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurBitmap == null) {
            return;
        }
        if (!isRunning || mPageMode == PageMode.NONE) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            return;
        }
        if (mPageMode == PageMode.SCROLL) {
            // both pages shift together, the next one below, the previous one above
            canvas.drawBitmap(mCurBitmap, 0, mOffsetY, null);
            canvas.drawBitmap(mNextBitmap, 0, isNext ? mOffsetY + mViewHeight : mOffsetY - mViewHeight, null);
        } else if (isNext) {
            // the page shown slides off over the next one
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
            canvas.drawBitmap(mCurBitmap, mOffsetX, 0, null);
        } else {
            // the previous page slides in over the one shown
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            canvas.drawBitmap(mNextBitmap, mOffsetX - mViewWidth, 0, null);
        }
    }
}
