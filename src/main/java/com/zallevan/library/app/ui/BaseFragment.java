/*
 * Base Fragment that inflates its view once and reuses it every time the framework recreates the
 * view. It can also stack an optional header layout above the subclass layout. The
 * framework-facing onCreateView is final: it inflates only while mContentView is null, then
 * detaches the cached view from any earlier parent before returning it. After inflation
 * Handler_Inject injects into the fragment. The toast helpers fall back to
 * ToastConfig.TOAST_DURATION, and launches are guarded by mIsStarting.
 */
package com.zallevan.library.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.pc.util.Handler_Inject;
import com.zallevan.library.R;
import com.zallevan.library.app.config.ToastConfig;
import com.zallevan.library.util.ToastUtil;

public abstract class BaseFragment extends Fragment {

    private boolean mIsStarting;

    private View mHeaderView;
    private ViewStub mHeader;
    private ViewStub mContainer;
    protected View mContentView;
    protected Activity activity;

    protected abstract int getViewLayout();

    protected int getHeaderLayout() {
        return 0;
    }

    public View getHeader() {
        return mHeaderView;
    }

    public View getContentView() {
        return mContentView;
    }

    public View findViewById(int resId) {

        // Searches only the cached content view, so before the first inflation it returns null
        // rather than throwing.
        return mContentView == null ? null : mContentView.findViewById(resId);
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);

        // onAttach runs before onCreate, so activity is set by the time the view is built.
        this.activity = act;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onCreateView(LayoutInflater inflater, ViewGroup container) {

        // When getHeaderLayout() is above 0, fragment_base supplies two ViewStubs: the header stub
        // receives the header layout and the container stub the body layout. With the default 0
        // the body layout is inflated alone.
        if (getHeaderLayout() > 0) {
            mContentView = inflater.inflate(R.layout.fragment_base, container, false);
            // This uses this class's findViewById, so mContentView must be assigned before either
            // stub lookup.
            mHeader = (ViewStub) findViewById(R.id.fragment_header);
            mHeader.setLayoutResource(getHeaderLayout());
            mHeaderView = mHeader.inflate();
            mContainer = (ViewStub) findViewById(R.id.fragment_container);
            mContainer.setLayoutResource(getViewLayout());
            mContainer.inflate();
        } else {
            mContentView = inflater.inflate(getViewLayout(), container, false);
        }
        // Injection runs only here, so fields are bound once per inflation and stay bound to the
        // reused view.
        Handler_Inject.injectFragment(this, mContentView);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Later calls after the view is destroyed skip inflation and reuse the same view and
        // injected fields, keeping its state.
        if (mContentView == null) {

            onCreateView(inflater, container);
        }
        // The cached view may still belong to the container used the previous time. A view that
        // already has a parent makes ViewGroup.addView throw IllegalStateException, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any of pause, resume or stop clears the launch guard.
        mIsStarting = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsStarting = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarting = false;
    }

    public void showToast(CharSequence text) {
        ToastUtil.show(text, ToastConfig.TOAST_DURATION);
    }

    public void showToast(CharSequence text, int duration) {
        ToastUtil.show(text, duration);
    }

    public void showToast(int resId) {
        ToastUtil.show(resId, ToastConfig.TOAST_DURATION);
    }

    public void showToast(int resId, int duration) {
        String text = getString(resId);
        ToastUtil.show(text, duration);
    }

    public void showToast(View view) {
        showToast(view, ToastConfig.TOAST_DURATION);
    }

    public void showToast(View view, int duration) {
        ToastUtil.show(view, duration);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent or a pending launch is dropped, so repeated taps start only one activity
        // until a lifecycle callback resets the flag.
        if (intent != null && !mIsStarting) {
            mIsStarting = true;
            super.startActivityForResult(intent, requestCode);
        }
    }
}
