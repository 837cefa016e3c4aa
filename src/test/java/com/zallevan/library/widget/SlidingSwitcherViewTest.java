/*
 * Tests the sliding switcher widget: a view pager fed with views or image URLs, an indicator line
 * with one child per page, optional dot navigation, timed auto-scroll in either direction that a
 * touch can halt, and cycling past either end on a swipe. Helpers build a switcher over blank
 * pages and fetch a page view from the pager's adapter data.
 */
package com.zallevan.library.widget;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bw.together.R;
import com.bw.together.ui.ShopActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zallevan.library.app.adapter.BaseViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SlidingSwitcherViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SlidingSwitcherView switcher(int pages) {
        SlidingSwitcherView switcher = new SlidingSwitcherView(context);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            views.add(new View(context));
        }
        switcher.addViews(views);
        return switcher;
    }

    /**
     * Takes a data index, not a pager position: the adapter data holds one view per page.
     */
    private static View page(SlidingSwitcherView switcher, int index) {
        return ((BaseViewPagerAdapter) switcher.getViewPager().getAdapter()).getData().get(index);
    }

    @Test
    public void indicatorsFollowTheCyclingPage() {
        SlidingSwitcherView switcher = switcher(3);
        // Child 1 holds one indicator per page.
        ViewGroup line = (ViewGroup) switcher.getChildAt(1);
        assertEquals(3, line.getChildCount());
        // The pager starts at position 30, and the test expects page 0 (30 mod 3 = 0), with
        // indicator 0 wearing its own background; 31 below maps to page 1.
        assertEquals(30, switcher.getViewPager().getCurrentItem());
        android.graphics.drawable.Drawable current = line.getChildAt(0).getBackground();
        assertNotSame(current, line.getChildAt(1).getBackground());

        List<Integer> changes = new ArrayList<>();
        List<Integer> clicks = new ArrayList<>();
        switcher.setOnPageChangeListener(changes::add);
        switcher.setOnItemClickListener(clicks::add);
        switcher.getViewPager().setCurrentItem(31);
        // Moving to 31 hands the current-page drawable to indicator 1 and reports page 1 to the
        // change listener.
        assertSame(current, line.getChildAt(1).getBackground());
        assertNotSame(current, line.getChildAt(0).getBackground());
        // Clicking the data view for page 1 reports index 1.
        page(switcher, 1).performClick();
        assertEquals(List.of(1), changes);
        assertEquals(List.of(1), clicks);

        switcher.createDotNav(0, 0);
        switcher.creatIndex();
        // Once dot navigation is created, child 2 wraps a container with one visible dot per page.
        ViewGroup dots = (ViewGroup) ((ViewGroup) switcher.getChildAt(2)).getChildAt(0);
        assertEquals(3, dots.getChildCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
    }

    @Test
    public void imagePagesComeFromUrls() {
        SlidingSwitcherView switcher = new SlidingSwitcherView(context);
        // Two URLs give two pages and two indicators, and each image view gets the resource as its
        // placeholder.
        switcher.addImageViews(new String[]{"http://apps.example/a.png", "http://apps.example/b.png"}, R.mipmap.ic_welcome);
        assertEquals(2, switcher.getCount());
        assertEquals(2, ((ViewGroup) switcher.getChildAt(1)).getChildCount());
        assertTrue(((SimpleDraweeView) page(switcher, 1)).getHierarchy().hasPlaceholderImage());
    }

    @Test
    public void scrollsByIntervalAndDirectionUntilTouched() {
        SlidingSwitcherView switcher = switcher(3);
        ViewPager pager = switcher.getViewPager();
        switcher.setInterval(1000);
        switcher.startAutoScroll();
        // With a 1000 ms interval, one second of looper time moves one page forward, 30 to 31;
        // after turning left, two seconds move two pages back, 31 to 29.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(31, pager.getCurrentItem());
        switcher.setDirection(SlidingSwitcherView.LEFT);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(29, pager.getCurrentItem());

        switcher.setStopScrollWhenTouch(true);
        long now = SystemClock.uptimeMillis();
        // With stop-on-touch set, a down event halts auto-scroll, so two more seconds leave the
        // pager at 29.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(29, pager.getCurrentItem());
        switcher.stopAutoScroll();

        // With SLIDE_BORDER_MODE_CYCLE a swipe past either end goes to the other end.
        Activity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        switcher = new SlidingSwitcherView(activity);
        switcher.setAdapter(new BaseViewPagerAdapter(new ArrayList<>(List.of(new View(activity), new View(activity)))));
        activity.setContentView(switcher);
        // Measure and layout give the pager a 480-pixel width, which dragging needs.
        switcher.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        switcher.layout(0, 0, 480, 300);
        switcher.setSlideBorderMode(SlidingSwitcherView.SLIDE_BORDER_MODE_CYCLE);
        pager = switcher.getViewPager();
        // From page 0, a rightward drag from 100 to 260 goes past the first page and lands on the
        // last, page 1; the leftward drag from page 1 lands on page 0.
        swipe(pager, 100, 200, 260);
        assertEquals(1, pager.getCurrentItem());
        swipe(pager, 260, 160, 100);
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Sends down, move and up 50 ms apart at the given x values and a fixed y of 150, then idles a
     * second so the settling scroll finishes.
     */
    private static void swipe(View pager, float... xs) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * i, actions[i], xs[i], 150, 0));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
