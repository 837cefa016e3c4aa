/*
 * Application subclass that starts the Ioc framework, ToastUtil, BWActivityManager and Fresco when
 * the process starts. It keeps a static reference to itself for getInstance().
 */
package com.zallevan.library.app.ui;

import android.app.Application;

import com.android.pc.ioc.app.Ioc;
import com.zallevan.library.util.BWActivityManager;
import com.zallevan.library.util.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

public class BaseApplication extends Application {

    private static BaseApplication mApplication;

    @Override
    public void onCreate() {
        Ioc.getIoc().init(this);
        mApplication = this;
        ToastUtil.init(this);
        BWActivityManager.newInstance();
        Fresco.initialize(this);
        super.onCreate();
    }

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static BaseApplication getInstance() {
        return mApplication;
    }

}
