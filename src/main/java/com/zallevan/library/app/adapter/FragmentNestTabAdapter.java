/*
 * Switches fragments inside one container as the user checks tabs in a NestRadioGroup, whose
 * RadioButtons may sit inside nested layouts. The constructor registers the adapter as the group's
 * listener and checks the first tab. onCheckedChanged maps checked buttons back to tab indexes and
 * calls showTab, where an optional listener can veto the switch. When the switch goes ahead, one
 * transaction attaches or adds the chosen fragment and detaches every other added one, and
 * currentTab records the index.
 */
package com.zallevan.library.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zallevan.library.widget.NestRadioGroup;

/** 使用NestRadioGroup切换Fragment的Tab适配器，RadioButton可以嵌套在其他布局中 */
public class FragmentNestTabAdapter implements NestRadioGroup.OnCheckedChangeListener {

    private NestRadioGroup rgs;
    /**
     * showTab matches tabs to entries by position in key order, but getCurrentFragment looks them
     * up by key, so the two agree when the keys are 0 to n-1.
     */
    private SparseArray<Fragment> fragments;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId; // 区域内容容器id，用于承载所要展示的fragment
    private int currentTab; // 当前tab
    /**
     * Optional fragment tags, matched by index. When the array is null or too short, the later
     * fragments get no tag.
     */
    private final String[] tags;

    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    /**
     * @param activity
     * @param fragments
     * @param tags
     *            ：fragment的标签 <br>
     * @param fragmentContentId
     *            显示Fragment的容器
     * @param rgs
     *            :radioGroup
     * @param context
     */
    public FragmentNestTabAdapter(final FragmentActivity activity, final SparseArray<Fragment> fragments,
            final String[] tags, final int fragmentContentId, NestRadioGroup rgs, Context context) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = activity;
        this.fragmentContentId = fragmentContentId;
        this.tags = tags;

        // The listener is registered before the first tab is checked, so that check can reach
        // onCheckedChanged and show the first fragment.
        rgs.setOnCheckedChangeListener(this);

        // 默认显示第一页
        RadioButton radioButton = tabButton(0);
        radioButton.setChecked(true);
    }

    /**
     * @param activity
     * @param fragments
     * @param fragmentContentId
     *            显示Fragment的容器
     * @param rgs
     *            :radioGroup
     * @param context
     */
    public FragmentNestTabAdapter(final FragmentActivity activity, final SparseArray<Fragment> fragments,
            final int fragmentContentId, NestRadioGroup rgs, Context context) {
        this(activity, fragments, null, fragmentContentId, rgs, context);
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return onRgsExtraCheckedChangedListener;
    }

    /** 当前值改变 */
    @Override
    public void onCheckedChanged(NestRadioGroup radioGroup, int checkedId) {
        // 当前选中的是第几个group

        for (int i = 0; i < rgs.getChildCount(); i++) {
            // showTab is called for every child whose button is checked. checkedId is passed on
            // but never compared.
            RadioButton button = tabButton(i);
            if (button != null && button.isChecked()) {
                showTab(i, checkedId);
            }
        }
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * The listener's answer decides whether to switch; with no listener, every change switches.
     * idx is a child position in the group and is also used as a position among the fragments.
     */
    public void showTab(int idx, int checkedId) {
        boolean isSwitch = true;

        if (onRgsExtraCheckedChangedListener != null) {
            isSwitch = onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(rgs, checkedId, idx);
        }

        if (isSwitch) {
            // 切换到当前fragment：idx对应的fragment
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(fragments.keyAt(i));
                if (idx == i) {
                    // A fragment that was added or detached earlier is attached again rather than
                    // added a second time. Only a fragment that was never added goes through add,
                    // with its tag.
                    if (fragment.isDetached() || fragment.isAdded()) {
                        transaction.attach(fragment);
                    } else {
                        transaction.add(fragmentContentId, fragment,
                                (tags != null && i < tags.length) ? tags[i] : null);
                    }
                } else {
                    if (fragment.isAdded()) {
                        transaction.detach(fragment);
                    }
                }
            }
            // commitAllowingStateLoss lets the switch commit even after the activity has saved its
            // state, but then the change can be lost on restore.
            transaction.commitAllowingStateLoss();
            currentTab = idx; // 获得当前tab值，方便判断是哪个fragment
        } else {
            // On a veto the previous tab is re-checked. This raises onCheckedChanged again and
            // asks the listener about that tab.
            RadioButton radioButton = tabButton(currentTab);
            radioButton.setChecked(true);
        }

    }

    /** 第idx个tab的RadioButton：子view本身，或嵌套布局中的RadioButton；都不是时为null */
    private RadioButton tabButton(int idx) {
        View child = rgs.getChildAt(idx);
        if (child instanceof RadioButton) {
            return (RadioButton) child;
        }
        return child instanceof ViewGroup ? findRadioButton((ViewGroup) child) : null;
    }

    /** 查找一个布局中（包括嵌套布局）的RadioButton，有多个时返回最后一个 */
    public RadioButton findRadioButton(ViewGroup vp) {
        RadioButton resBtn = null;
        for (int j = 0, len = vp.getChildCount(); j < len; j++) {
            View v = vp.getChildAt(j);
            if (v instanceof RadioButton) {
                resBtn = (RadioButton) vp.getChildAt(j);
            } else if (v instanceof ViewGroup) {
                RadioButton nested = findRadioButton((ViewGroup) vp.getChildAt(j));
                if (nested != null) {
                    resBtn = nested;
                }
            }
        }
        return resBtn;
    }

    public interface OnRgsExtraCheckedChangedListener {
        /**
         * @return 是否切换到该Tab
         */
        public boolean OnRgsExtraCheckedChanged(NestRadioGroup radioGroup, int checkedId, int index);
    }

}
