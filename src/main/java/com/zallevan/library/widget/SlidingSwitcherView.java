/*
 * Shows page views in an auto-scrolling pager, with a row of indicator images along the bottom
 * edge. Pages live in one list that the current adapter reads. Each method that adds pages wires
 * click and touch forwarding on them and rebuilds the indicator row through creatIndex.
 * Page-change events from the pager reduce the pager item modulo the page count, repaint the
 * indicators and notify the caller's listeners. The constructor builds a two-dp line indicator;
 * setDotPadding only takes effect in a later createDotNav, and setScaleType only for images added
 * afterwards.
 */
package com.zallevan.library.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallevan.library.R;
import com.zallevan.library.app.adapter.BaseViewPagerAdapter;
import com.zallevan.library.app.adapter.CycleViewPageAdapter;
import com.zallevan.library.util.FaceBookImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含一个有多页响应的ViewPager，左右切换，并在底部显示切换圆点
 */
public class SlidingSwitcherView extends FrameLayout {

    /** 有多页响应 */
    private AutoScrollViewPager mViewPager;
    /**
     * The adapter reading mListViews; setCommonAdapter, setCycleViewAdapter and setAdapter each
     * replace it and install it on the pager.
     */
    private BaseViewPagerAdapter mViewPagerAdapter;
    /**
     * The page list is shared with the adapter by reference, so pages reach the pager by being
     * added here and then announced with notifyDataSetChanged.
     */
    private ArrayList<View> mListViews;

    /** 页面导航 */
    private LinearLayout navLinearLayout,mNavLayoutParent;
    /**
     * Rebuilt by each creatIndex call and shared by every indicator image in that row.
     */
    public LinearLayout.LayoutParams navLayoutParams;
    private final int DOT = 1, LINE = 2;
    /**
     * navType picks the indicator layout in creatIndex. count is the page count at the last
     * creatIndex and bounds makesurePosition's loop. position is the real page index last computed
     * by makesurePosition, and item clicks report it.
     */
    private int navType, count, position;
    /**
     * Backgrounds for the selected and unselected indicators; each Drawable instance is set on
     * several image views at once.
     */
    private Drawable displayImage, hideImage;
    /** Drawable中不存在scaleType，所以需要记录 */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    /**
     * Applied to the dot row's parent in creatIndex; the line indicator has no such parent, so it
     * ignores this.
     */
    private int navHorizontalGravity = Gravity.END;

    /**
     * Values for setDirection, passed through unchanged to the pager.
     */
    public static final int LEFT = 0,RIGHT = 1;

    /**
     * Modes for setSlideBorderMode, passed through unchanged to the pager.
     */
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnChangeListener mAbChangeListener;
    private OnScrollListener mAbScrolledListener;
    private OnTouchListener mAbOnTouchListener;

    private Resources res;// 资源
    /**
     * Chooses setBackground on API 16 and later, and the deprecated setBackgroundDrawable before
     * it.
     */
    private boolean JellyBean = false;// 是否4.1版本
    /**
     * Padding in pixels for the dot row, read only when createDotNav builds it.
     */
    private int navLeft = 20, navTop = 0, navRight = 20, navBottom = 0;// 小点距离边界

    public SlidingSwitcherView(Context context) {
        super(context);
        initView(context);
    }

    public SlidingSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Order matters here. The adapter must exist before setAdapter. The line indicator is added
     * after the pager, so it draws over the pager's bottom edge.
     */
    private void initView(final Context context) {
        this.context = context;
        res = context.getResources();
        JellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        mViewPager = new AutoScrollViewPager(context);
        mListViews = new ArrayList<View>();
        mViewPagerAdapter = new CycleViewPageAdapter(mListViews);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setFadingEdgeLength(0);
        mViewPager.setOnPageChangeListener(new onPageChangeListener());
        // Uses the two-argument FrameLayout overload, not the overridden addView(View), so the
        // pager itself is never taken for a page.
        this.addView(mViewPager, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        createLineNav();
    }

    /**
     * Swaps the adapter over the same page list without touching the indicator row or the current
     * item.
     */
    public void setCommonAdapter(){
        mViewPagerAdapter = new BaseViewPagerAdapter(mListViews);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    /**
     * Same as setCommonAdapter, but with the cycling adapter that initView installs by default.
     */
    public void setCycleViewAdapter(){
        mViewPagerAdapter = new CycleViewPageAdapter(mListViews);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    /**
     * 创建小点导航
     *
     * @param navHigh
     *            小点导航条的高度,为0时用默认的高度
     */
    public void createDotNav(int navHigh, int parentBgColor, boolean ... isOverlapping) {
        // A zero height becomes WRAP_CONTENT, so the row sizes to its dots; navHigh 40 gives a 40
        // px row pinned to the bottom.
        int high = navHigh;
        if (navHigh == 0) {
            high = LayoutParams.WRAP_CONTENT;
        }

        // The pager gets bottom padding equal to navHigh only when the optional flag is true,
        // which keeps page content clear of the row; with navHigh 0 the padding is zero.
        if(isOverlapping.length>0 && isOverlapping[0])
            mViewPager.setPadding(0,0,0,navHigh);

        navType = DOT;
        // The dot row is wrapped in a full-width parent, so that parent can carry the background
        // colour, the setDotPadding margins and the horizontal gravity set in creatIndex.
        mNavLayoutParent = new LinearLayout(context);
        if(parentBgColor!=0)
            mNavLayoutParent.setBackgroundColor(parentBgColor);
        mNavLayoutParent.setPadding(navLeft,navTop,navRight,navBottom);

        navLinearLayout = new LinearLayout(context);
        // Kept hidden until creatIndex fills it with dots and shows it.
        navLinearLayout.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams np = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        np.gravity = Gravity.CENTER_VERTICAL;
        mNavLayoutParent.addView(navLinearLayout, np);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, high);
        lp.gravity = Gravity.BOTTOM;
        this.addView(mNavLayoutParent, lp);

        // 默认图
        displayImage = res.getDrawable(R.drawable.slide_adv_selected);
        hideImage = res.getDrawable(R.drawable.slide_adv_normal);

    }

    /**
     * 截面滑动导航
     *
     * @param high
     */
    public void createLineNav(int high) {
        // Points navLinearLayout at a new full-width bar of the given pixel height at the bottom;
        // creatIndex later splits it into equal segments.
        navType = LINE;
        navLinearLayout = new LinearLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, high);
        lp.gravity = Gravity.BOTTOM;
        this.addView(navLinearLayout, lp);

        displayImage = res.getDrawable(R.drawable.android_activities_cur);
        hideImage = res.getDrawable(R.drawable.android_activities_bg);

    }

    @SuppressWarnings("deprecation")
    public void createLineNav() {
        // density 密度倍数 px，其值是density值的160倍，density值即dpi倍数
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float scale = dm.density;
        // Converts 2 dp to pixels, rounding to the nearest pixel: density 1.5 gives 3.5, so 3 px;
        // density 3.0 gives 6.5, so 6 px.
        int high = (int) (2 * scale + 0.5f);
        createLineNav(high);
    }

    /**
     * 创建索引
     */
    public void creatIndex() {
        // Discards the old indicators so the row holds exactly one image per page in mListViews.
        navLinearLayout.removeAllViews();
        if(mNavLayoutParent != null){
            mNavLayoutParent.setHorizontalGravity(navHorizontalGravity);
        }
        navLinearLayout.setGravity(Gravity.CENTER);
        navLinearLayout.setVisibility(View.VISIBLE);
        // 判断是添加点还是线滚动
        count = mListViews.size();
        if (navType == DOT) {
            navLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Dots get fixed 5 px margins. Line segments instead share the bar width by equal
            // weight, so 4 pages give four quarter-width segments.
            navLayoutParams.setMargins(5, 5, 5, 5);
        } else if (navType == LINE) {
            navLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        }

        for (int j = 0; j < count; j++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(navLayoutParams);
            if (j == 0) {// 默认选中第一张图片
                if (JellyBean) {
                    imageView.setBackground(displayImage);
                } else {
                    imageView.setBackgroundDrawable(displayImage);
                }
            } else {
                if (JellyBean) {
                    imageView.setBackground(hideImage);
                } else {
                    imageView.setBackgroundDrawable(hideImage);
                }
            }
            navLinearLayout.addView(imageView, j);
        }
    }

    /**
     * 索引确定位置
     */
    public void makesurePosition() {
        // Returns early on an empty list, where the modulo below would divide by zero.
        if (mListViews.size() == 0) {
            return;
        }
        // Maps the pager item back to a real page index; item 41 with 4 pages gives 1. This also
        // updates the index that item clicks report.
        position = mViewPager.getCurrentItem() % mListViews.size();
        for (int j = 0; j < count; j++) {
            if (position == j) {
                if (JellyBean) {
                    navLinearLayout.getChildAt(position).setBackground(displayImage);
                } else {
                    navLinearLayout.getChildAt(position).setBackgroundDrawable(displayImage);
                }
            } else {
                if (JellyBean) {
                    navLinearLayout.getChildAt(j).setBackground(hideImage);
                } else {
                    navLinearLayout.getChildAt(j).setBackgroundDrawable(hideImage);
                }
            }
        }
    }


    /**
     * 设置背景
     */
    public void setCover(int cover) {
        // Sets the frame's own background, which shows wherever the pager and indicators leave it
        // uncovered.
        this.setBackgroundResource(cover);
    }


    /**
     * Overrides the single-argument addView so that callers add pages rather than raw children;
     * the new page goes into mListViews, not directly into this frame.
     */
    @Override
    public void addView(View newPage) {
        mListViews.add(newPage);
        newPage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports position, the index last set by makesurePosition, rather than
                    // anything stored on this page; before any page selection it is 0.
                    mOnItemClickListener.onClick(position);
                }

            }
        });

        newPage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mAbOnTouchListener != null) {
                    mAbOnTouchListener.onTouch(event);
                }
                // Returning false leaves the event unconsumed, so the page's click listener and
                // the pager's swipe handling still run.
                return false;
            }
        });
        // The adapter is notified before the indicators are rebuilt; the current item is left as
        // it is.
        mViewPagerAdapter.notifyDataSetChanged();
        creatIndex();
    }

    /**
     * 添加视图
     */
    public void addViews(List<View> newPages) {
        mListViews.addAll(newPages);
        for(View newPage :newPages){
            newPage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(position);
                    }

                }
            });

            newPage.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (mAbOnTouchListener != null) {
                        mAbOnTouchListener.onTouch(event);
                    }
                    return false;
                }
            });
        }

        mViewPagerAdapter.notifyDataSetChanged();
        // Jumps to item size times 10. With 4 pages that is 40, and 40 % 4 = 0 is the first page,
        // matching the indicator that creatIndex highlights.
        mViewPager.setCurrentItem(mListViews.size() * 10);
        // 重新创建导航
        creatIndex();
    }

    public void addImageViews(final String[] imageUrls, int rid) {
        for(String url :imageUrls){
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            FaceBookImageUtil.display(url, imageView,rid);
            // The scale type is read now, so setScaleType only affects images added after it.
            imageView.setScaleType(scaleType);
            mListViews.add(imageView);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(position);
                    }

                }
            });

            imageView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (mAbOnTouchListener != null) {
                        mAbOnTouchListener.onTouch(event);
                    }
                    return false;
                }
            });
        }

        creatIndex();
        mViewPagerAdapter.notifyDataSetChanged();
        // As in addViews, back to the first page, which creatIndex highlights.
        mViewPager.setCurrentItem(mListViews.size() * 10);
    }

    /**
     * 设置适配器
     */
    public void setAdapter(BaseViewPagerAdapter adapter) {
        // The pages now come from the adapter: mListViews becomes its data list, so later adds go
        // straight into it.
        mViewPagerAdapter = adapter;
        mViewPager.setAdapter(adapter);
        // The cast needs getData to return an ArrayList at run time; otherwise it throws
        // ClassCastException.
        mListViews = (ArrayList<View>) adapter.getData();

        // Wires the same click and touch forwarding that addView gives new pages.
        for(View newPage :adapter.getData()){
            newPage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(position);
                    }

                }
            });

            newPage.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (mAbOnTouchListener != null) {
                        mAbOnTouchListener.onTouch(event);
                    }
                    return false;
                }
            });
        }
        // 重新创建导航
        creatIndex();
    }

    /**
     * Replaces every page with images from picUrls; the clear happens before the adapter is
     * notified inside addImageViews.
     */
    public void setmageViews(String[] picUrls,int rid) {
        mListViews.clear();
        addImageViews(picUrls,rid);
    }

    /**
     * 移除所有View
     */
    @Override
    public void removeAllViews() {
        // Clears only the page list. The pager and indicator rows stay children of this frame, and
        // creatIndex leaves an empty, visible row.
        mListViews.clear();
        mViewPagerAdapter.notifyDataSetChanged();
        creatIndex();
    }

    /**
     * 变化时的回调方法
     *
     * @param currentItem
     */
    private void onPageScrolledCallBack(int currentItem) {
        if (mAbScrolledListener != null) {
            mAbScrolledListener.onScroll(currentItem);
        }
    }

    /**
     * 定位完成时的回调方法
     *
     * @param currentItem
     */
    private void onPageSelectedCallBack(int currentItem) {
        if (mAbChangeListener != null) {
            mAbChangeListener.onChange(currentItem);
        }
    }

    /**
     * Bridges pager events to makesurePosition and the caller's listeners, reducing the pager item
     * to a real page index whenever pages exist.
     */
    private class onPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int selectedPosition) {
            // Repaints the indicators and updates position first, so item clicks after this report
            // the newly selected page.
            makesurePosition();

            int currentItem = selectedPosition;

            // With no pages, the raw selected position is passed on, since the modulo would divide
            // by zero.
            if (mListViews.size() > 0) {
                currentItem = mViewPager.getCurrentItem() % mListViews.size();
            }
            onPageSelectedCallBack(currentItem);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int scrolledPosition, float positionOffset, int positionOffsetPixels) {
            // Reports the pager's current item reduced modulo the page count, not
            // scrolledPosition; this runs on every scroll frame.
            int currentItem = scrolledPosition;
            if (mListViews.size() > 0) {
                currentItem = mViewPager.getCurrentItem() % mListViews.size();
            }
            onPageScrolledCallBack(currentItem);
        }

    }

    /**
     * Rebuilding the row resets the highlight to the first indicator, whatever page is showing,
     * until the next page selection calls makesurePosition.
     */
    public void setPageChangeImage(Drawable displayImage_, Drawable hideImage_) {
        displayImage = displayImage_;
        hideImage = hideImage_;
        creatIndex();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * @param left
     * @param top
     * @param right
     * @param bottom
     *            设置小点在父控件中的位置
     */
    public void setDotPadding(int left, int top, int right, int bottom) {
        // Stored only; takes effect when createDotNav next builds the dot row.
        navLeft = left;
        navTop = top;
        navRight = right;
        navBottom = bottom;
    }

    /*
     * 当ImageView中的图片被缩放到超出控件的大小时 ， ScaleType 属性将决定如何显示这个图片。
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Counts pages, not the frame's children.
     */
    public int getCount() {
        return mListViews.size();
    }

    /**
     * Applied on the next creatIndex, and only once createDotNav has built the dot row's parent.
     */
    public void setNavHorizontalGravity(int gravity){
        this.navHorizontalGravity = gravity;
    }

//    -------------------------------------------自动滚动扩展------------------------------------------------------

    /**
     * 执行边界动画效果
     * @param isBorderAnimation
     */
    public void setBorderAnimation(boolean isBorderAnimation){
        // This and the auto-scroll settings below pass straight through to AutoScrollViewPager.
        mViewPager.setBorderAnimation(isBorderAnimation);
    }

    /**
     * 设置循环滚动
     * @param cycle true为循环滚动
     */
    public void setCycle(boolean cycle){
        mViewPager.setCycle(cycle);
    }

    /**
     * 设置滚动方向
     * @param  direction LEFT 或 RIGHT
     */
    public void setDirection(int direction){
        mViewPager.setDirection(direction);
    }

    /**
     * 设置滚动间隔(时间：毫秒)
     * @param interval
     */
    public void setInterval(long interval){
        mViewPager.setInterval(interval);
    }

    /**
     * 设置到边缘的模式
     * @param slideBorderMode SLIDE_BORDER_MODE_NONE、SLIDE_BORDER_MODE_CYCLE 或 SLIDE_BORDER_MODE_TO_PARENT
     */
    public void setSlideBorderMode(int slideBorderMode){
        mViewPager.setSlideBorderMode(slideBorderMode);
    }

    /**
     * 设置自动滚动时触摸停止
     * @param stopScrollWhenTouch
     */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch){
        mViewPager.setStopScrollWhenTouch(stopScrollWhenTouch);
    }

    /**
     * 开始轮播(手动调用)
     */
    public void startAutoScroll() {
        mViewPager.startAutoScroll();
    }

    /**
     * 开始轮播(手动调用)
     */
    public void startAutoScroll(int delayTimeInMills) {
        mViewPager.startAutoScroll(delayTimeInMills);
    }

    /**
     * 停止轮播(手动调用)
     */
    public void stopAutoScroll() {
        mViewPager.stopAutoScroll();
    }

    //    -------------------------------------------数据监听------------------------------------------------------
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnPageChangeListener(OnChangeListener onChangeListener) {
        this.mAbChangeListener = onChangeListener;
    }

    public void setOnPageScrolledListener(OnScrollListener abOnScrollListener) {
        this.mAbScrolledListener = abOnScrollListener;
    }

    /**
     * This overloads rather than overrides View.setOnTouchListener, because the parameter is the
     * nested OnTouchListener. The frame's own touch listener is unchanged, and the given one only
     * sees touches on pages.
     */
    public void setOnTouchListener(OnTouchListener abOnTouchListener) {
        this.mAbOnTouchListener = abOnTouchListener;
    }

    /**
     * Receives the real page index from the last makesurePosition.
     */
    public interface OnItemClickListener {
        public void onClick(int currentItem);
    }

    public interface OnChangeListener {
        public void onChange(int currentItem);
    }

    public interface OnTouchListener {
        public void onTouch(MotionEvent event);
    }

    /**
     * onScroll receives the real page index computed in onPageScrolled.
     */
    public interface OnScrollListener {

        /**
         * 滚动到最后一项时回调
         */
        void onScrollToRight();

        /**
         * 滚动到第一项时回调
         */
        void onScrollToLeft();

        /**
         * 当不滚动时的回调
         */
        void onScrollStoped();

        /**
         * 滚动时调用
         * @param position 当前项
         */
        public void onScroll(int position);
    }
}
