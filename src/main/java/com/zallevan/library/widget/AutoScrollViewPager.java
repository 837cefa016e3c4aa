/*
 * ViewPager that pages itself on the main thread with a Runnable that posts itself again. It steps
 * left or right and wraps at the ends when cycle is set. Touch handling can pause the timer for
 * the length of a gesture. Depending on slideBorderMode, a drag past the first or last page is
 * either handed to the parent or turned into a jump to the opposite end. The setters only store
 * values, and interval and direction take effect at the next tick.
 */
package com.zallevan.library.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 按间隔和方向自动翻页的 ViewPager
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 3000;
    private int direction = SlidingSwitcherView.RIGHT;
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    private int slideBorderMode = SlidingSwitcherView.SLIDE_BORDER_MODE_NONE;
    private boolean borderAnimation = true;

    private boolean isAutoScroll;
    private boolean isStopByTouch;
    private float downX;

    /**
     * Bound to the main looper, so scrollTask runs on the UI thread whichever thread starts
     * scrolling.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {

        @Override
        public void run() {
            scrollOnce();
            // Posts itself again after each page, so scrolling continues until stopAutoScroll
            // removes it.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        startAutoScroll((int) interval);
    }

    public void startAutoScroll(int delayTimeInMills) {
        isAutoScroll = true;
        // Removing the task first keeps only one scrollTask queued, even when start is called
        // repeatedly.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayTimeInMills);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    /** 按方向翻一页，到头时 cycle 为 true 则回到另一头 */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With 0 or 1 pages there is nowhere to move, but the task keeps rescheduling itself.
        if (count <= 1) {
            return;
        }
        int next = direction == SlidingSwitcherView.LEFT ? getCurrentItem() - 1 : getCurrentItem() + 1;
        // Example: with 5 pages, direction RIGHT and current page 4, next is 5 == count, so with
        // cycle set it jumps to 0 using borderAnimation; without cycle it stays on 4.
        if (next < 0 || next == count) {
            if (cycle) {
                setCurrentItem(next < 0 ? count - 1 : 0, borderAnimation);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (stopScrollWhenTouch) {
            // Only a pause caused by this touch is resumed on UP, so a pager stopped in code stays
            // stopped; resuming waits a full interval again.
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if (action == MotionEvent.ACTION_UP && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        if (slideBorderMode != SlidingSwitcherView.SLIDE_BORDER_MODE_NONE && getAdapter() != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                // downX is kept from the DOWN event, so later events measure the drag from the
                // start of the gesture.
                downX = ev.getX();
            }
            int current = getCurrentItem();
            int last = getAdapter().getCount() - 1;
            float moved = ev.getX() - downX;
            // 在第一页继续右滑或在最后一页继续左滑
            if ((current == 0 && moved > 0) || (current == last && moved < 0)) {
                // TO_PARENT lets the parent intercept a drag that goes past the edge.
                if (slideBorderMode == SlidingSwitcherView.SLIDE_BORDER_MODE_TO_PARENT) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (action == MotionEvent.ACTION_UP && last > 0) {
                    // ViewPager ends its drag on this UP first, or it settles back on the border page
                    boolean handled = super.dispatchTouchEvent(ev);
                    // Example: with 4 pages, a leftward drag on page 3 that ends in UP jumps to
                    // page 0, and a rightward drag on page 0 jumps to page 3.
                    setCurrentItem(current == 0 ? last : 0, borderAnimation);
                    return handled;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }
}
