/*
 * PagerAdapter whose pages are the given View objects themselves: each page is added to the
 * ViewPager when it appears and removed when it goes away.
 */
package com.zallevan.library.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以 View 列表为页面的 ViewPager 适配器
 */
public class BaseViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public BaseViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * Returns the list held by the adapter, which subclasses use for their own indexing.
     */
    public List<View> getData() {
        return views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the View as the page key, so an identity check matches a page to
        // its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据变化后重新生成页面
        return POSITION_NONE;
    }
}
