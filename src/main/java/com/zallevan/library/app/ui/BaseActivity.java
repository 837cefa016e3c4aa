/*
 * Gives FragmentActivity subclasses toast shortcuts routed to ToastUtil, a launch guard on
 * startActivityForResult, and two dialog builders. showDialog and createDialog build the same
 * AlertDialog from an optional title, an optional message and up to three listeners. showDialog
 * displays it at once, while createDialog returns it unshown. Any of onPause, onResume or onStop
 * clears the mIsStarting flag, so a new launch is accepted only after the screen has changed
 * lifecycle state.
 */
package com.zallevan.library.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zallevan.library.util.BWActivityManager;
import com.zallevan.library.util.TextUtil;
import com.zallevan.library.util.ToastUtil;

/**
 * Base for FragmentActivity screens. It registers with BWActivityManager in onCreate, removes
 * itself in finish() and in onDestroy (a configuration change destroys it without finish()), and
 * blocks duplicate launches.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 标示是否已经开始启动下一个Activity
     */
    private boolean mIsStarting;

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BWActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here, in onResume and in onStop means any of these callbacks
        // re-enables launching.
        mIsStarting = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsStarting = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStarting = false;
    }

    @Override
    public void finish() {
        super.finish();
        BWActivityManager.getInstance().removeActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BWActivityManager.getInstance().removeActivity(this);
    }

    public void showToast(CharSequence text) {
        ToastUtil.show(text);
    }

    public void showToast(CharSequence text, int duration) {
        ToastUtil.show(text, duration);
    }

    public void showToast(int resId) {
        ToastUtil.show(resId);
    }

    public void showToast(int resId, int duration) {
        // The resource is resolved to a String first so that the text-plus-duration ToastUtil
        // overload is used.
        String text = getString(resId);
        ToastUtil.show(text, duration);
    }

    public void showToast(View view) {
        ToastUtil.show(view);
    }

    public void showToast(View view, int duration) {
        ToastUtil.show(view, duration);
    }

    @Override
    public synchronized void startActivityForResult(Intent intent, int requestCode) {
        // A null intent is ignored. While a launch is pending, further requests are silently
        // dropped until a lifecycle callback clears the flag. For example, a double tap on a
        // button starts only one activity.
        if (intent != null && !mIsStarting) {
            mIsStarting = true;
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 显示对话框，按传入的监听依次设置确定、取消、其他按钮
     */
    public AlertDialog showDialog(String title, String message, DialogInterface.OnClickListener... onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A blank title or message is left off the builder, so the dialog shows only the parts
        // that were given.
        if (!TextUtil.isBlank(title)) {
            builder.setTitle(title);
        }
        if (!TextUtil.isBlank(message)) {
            builder.setMessage(message);
        }
        // Listeners map to buttons by position: one gives a 确定 (positive) button, two add 取消
        // (negative), and three add 其他 (neutral). Listeners past the third are ignored, and with
        // none the dialog has no buttons.
        if (onClickListener.length != 0) {
            if (onClickListener.length > 0) {
                builder.setPositiveButton("确定", onClickListener[0]);
            }
            if (onClickListener.length > 1) {
                builder.setNegativeButton("取消", onClickListener[1]);
            }
            if (onClickListener.length > 2) {
                builder.setNeutralButton("其他", onClickListener[2]);
            }
        }
        // show() both creates and displays the dialog, so the caller receives a dialog that is
        // already visible.
        return builder.show();
    }

    public AlertDialog createDialog(String title, String message, DialogInterface.OnClickListener... onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Same blank checks and positional button mapping as showDialog; only the final step
        // differs.
        if (!TextUtil.isBlank(title)) {
            builder.setTitle(title);
        }
        if (!TextUtil.isBlank(message)) {
            builder.setMessage(message);
        }
        if (onClickListener.length != 0) {
            if (onClickListener.length > 0) {
                builder.setPositiveButton("确定", onClickListener[0]);
            }
            if (onClickListener.length > 1) {
                builder.setNegativeButton("取消", onClickListener[1]);
            }
            if (onClickListener.length > 2) {
                builder.setNeutralButton("其他", onClickListener[2]);
            }
        }
        // create() builds the dialog without displaying it, so the caller must call show() itself.
        return builder.create();
    }
}
