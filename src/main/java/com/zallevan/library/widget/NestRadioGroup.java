/*
 * LinearLayout that acts as one radio group for RadioButtons at any depth inside it. Each button
 * is found when its branch is added. Checking one button walks the whole tree and unchecks the
 * rest, then tells the group listener the checked button's id.
 */
package com.zallevan.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioButton 可以嵌套在其他布局中的 RadioGroup：选中一个时取消其余的选中
 */
public class NestRadioGroup extends LinearLayout {

    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the other buttons calls back here with false, so returning early keeps
            // that from recursing or being reported.
            if (!isChecked) {
                return;
            }
            uncheckOthers(NestRadioGroup.this, buttonView);
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(NestRadioGroup.this, buttonView.getId());
            }
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Inflation and the shorter addView overloads all reach this signature, so every added
        // child and its subtree get the listener.
        super.addView(child, index, params);
        listen(child);
    }

    /** 给 view 中（包括嵌套布局）的每个 RadioButton 装上监听 */
    private void listen(View view) {
        if (view instanceof RadioButton) {
            if (view.getId() == View.NO_ID) {
                // A button without an id gets a generated one, so checkedId never reports
                // View.NO_ID.
                view.setId(View.generateViewId());
            }
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listen(group.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(View view, CompoundButton checked) {
        if (view instanceof RadioButton) {
            // The newly checked button is skipped, and every other RadioButton in the tree is
            // cleared.
            if (view != checked) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }
}
