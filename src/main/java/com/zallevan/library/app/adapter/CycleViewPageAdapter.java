/*
 * Repeats the base adapter's views endlessly by reporting a huge page count and mapping each
 * position back into the list.
 */
package com.zallevan.library.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 无限循环的 ViewPager 适配器：第 position 项是第 position % 页数 个页面
 */
public class CycleViewPageAdapter extends BaseViewPagerAdapter {

    public CycleViewPageAdapter(List<View> views) {
        super(views);
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages, which also keeps instantiateItem from dividing by zero.
        return getData().isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 views, position 7 shows view 7 % 3 = 1.
        View view = getData().get(position % getData().size());
        // 页面少时同一个 View 会被相邻的项再次使用，先从原来的位置移走
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 同一个 View 可能正显示在别的项上，留给 instantiateItem 移动
    }
}
