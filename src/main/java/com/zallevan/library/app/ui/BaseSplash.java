/*
 * Splash screen base that shows a full-screen ImageView with its background from
 * setRootBackground() and plays the welcome_alpha animation on it. When the animation starts it
 * calls checkVersion and then requestLocation; when it ends it calls redirectTo. init carries
 * @InjectInit and nothing in this class calls it, so the injection library runs it. It builds the
 * view before attaching the animation. Back presses do nothing, so the splash cannot be left
 * before redirectTo runs.
 */
package com.zallevan.library.app.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.util.Handler_SharedPreferences;
import com.zallevan.library.R;

/**
 * Asks the injection library for a full-screen window without a title bar.
 */
@InjectLayer(isFull = true, isTitle = false)
public abstract class BaseSplash extends BaseActivity {
    protected ImageView mImageView;

    private void setContentView() {
        mImageView = new ImageView(this);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setBackgroundResource(setRootBackground());
        setContentView(mImageView);
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Reads the isFirst preference and returns true when it was never stored; nothing in this
     * class writes it.
     */
    protected boolean firstsInstall() {
        return (Boolean) Handler_SharedPreferences.getValueByName(this, "isFirst", true);
    }

    @InjectInit
    private void init() {
        // This must come first because the animation below is attached to mImageView.
        setContentView();
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.welcome_alpha);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // 判断新版本
                // 定位当前位置
                checkVersion();
                requestLocation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                redirectTo();

            }
        });
        // This only attaches the animation. A loaded animation has no start time set, so it begins
        // when the view is first drawn.
        mImageView.setAnimation(anim);
    }

    /**
     * 当前页面的背景资源
     */
    protected abstract int setRootBackground();

    /**
     * 判断新版本
     */
    protected void checkVersion() {
    }
    
    /**
     * 定位当前位置
     */
    protected void requestLocation() {
    }
    /**
     * 页面跳转
     */
    protected abstract void redirectTo();
}
