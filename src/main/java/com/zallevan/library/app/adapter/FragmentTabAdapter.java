/*
 * Switches fragments inside one container as the user checks RadioButtons that are direct children
 * of a RadioGroup. The constructor registers the adapter as the group's listener and checks the
 * first child, which shows the first fragment unless that button was already checked.
 * onCheckedChanged finds the child whose id equals checkedId and passes its position to showTab.
 * There an optional listener can veto the switch; otherwise one transaction attaches or adds that
 * fragment and detaches the other added ones.
 */
package com.zallevan.library.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/** FragmentTab按钮适配器 ，指定RadioGroup，实现每个RadioButton之间互相切换，互相绑定。 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgs;
    private SparseArray<Fragment> fragments;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId; // 区域内容容器id，用于承载所要展示的fragment
    private int currentTab; // 当前tab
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
    public FragmentTabAdapter(final FragmentActivity activity, final SparseArray<Fragment> fragments,
            final String[] tags, final int fragmentContentId, RadioGroup rgs, Context context) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = activity;
        this.fragmentContentId = fragmentContentId;
        this.tags = tags;

        rgs.setOnCheckedChangeListener(this);

        /** 默认显示第一页 */
        RadioButton radioButton = (RadioButton) rgs.getChildAt(0);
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
    public FragmentTabAdapter(final FragmentActivity activity, final SparseArray<Fragment> fragments,
            final int fragmentContentId, RadioGroup rgs, Context context) {
        this(activity, fragments, null, fragmentContentId, rgs, context);
    }

    /**
     * Looks up by key, so it returns the fragment on screen only when the keys are 0 to n-1, the
     * positions that showTab uses.
     */
    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return onRgsExtraCheckedChangedListener;
    }

    /** 选中状态发生改变时 */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // 当前选中的是第几个group

        for (int i = 0; i < rgs.getChildCount(); i++) {
            // The tab index is the child's position in the group. The loop stops at the first
            // child whose id matches.
            if (rgs.getChildAt(i).getId() == checkedId) {
                showTab(i, checkedId);
                break;
            }
        }
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * @param position
     *            第几个Tab
     * @param checkedId
     *            选中的RadioButton Id
     */
    public void showTab(int position, int checkedId) {
        boolean isSwitch = true;

        if (onRgsExtraCheckedChangedListener != null) {
            isSwitch = onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(rgs, checkedId, position);
        }

        if (isSwitch) {
            // 切换到当前fragment：position对应的fragment
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            // Fragments are walked by position in key order, and each position i is compared with
            // the tab index.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(fragments.keyAt(i));
                if (position == i) {
                    if (fragment.isDetached() || fragment.isAdded()) {
                        transaction.attach(fragment);
                    } else {
                        // A tag is passed only when tags has an entry at index i.
                        transaction.add(fragmentContentId, fragment,
                                (tags != null && i < tags.length) ? tags[i] : null);
                    }
                } else {
                    if (fragment.isAdded()) {
                        transaction.detach(fragment);
                    }
                }
            }
            transaction.commitAllowingStateLoss();
            currentTab = position; // 获得当前tab 值，方便判断是哪个fragment
        } else {
            // On a veto, the previous tab is checked again. That raises onCheckedChanged for that
            // tab and asks the listener once more.
            RadioButton radioButton = (RadioButton) rgs.getChildAt(currentTab);
            radioButton.setChecked(true);
        }

    }

    public interface OnRgsExtraCheckedChangedListener {
        /** @return 是否切换到该Tab */
        public boolean OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int position);
    }
}
