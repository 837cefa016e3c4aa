/*
 * Base ActionBarActivity that registers each instance with BWActivityManager in onCreate and
 * removes it on finish and destroy. It sends every showToast overload to ToastUtil and drops
 * repeated launch requests. startActivityForResult sets mIsStarting, and any of onPause, onResume
 * or onStop clears it. So a second launch made before the screen changes lifecycle state is
 * ignored.
 */
package com.zallevan.library.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.zallevan.library.util.BWActivityManager;
import com.zallevan.library.util.ToastUtil;

public abstract class BaseActionBarActivity extends ActionBarActivity {

    /**
     * 标示是否已经开始启动下一个Activity
     */
    private boolean mIsStarting;

    public BaseActionBarActivity getActivity() {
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
        // Each of the three lifecycle callbacks clears the flag, so whichever runs first after a
        // launch allows the next one.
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

    /**
     * Removal comes after super.finish(). It pairs with the registration in onCreate, as does the
     * removal in onDestroy, which a configuration change reaches without finish().
     */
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
        // The string is resolved here so that the text-plus-duration overload of ToastUtil is
        // used.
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
        // A null intent or a launch already pending is dropped without error. For example, two
        // quick taps both reach this method, but only the first passes the check.
        if (intent != null && !mIsStarting) {
            mIsStarting = true;
            super.startActivityForResult(intent, requestCode);
        }
    }
}
