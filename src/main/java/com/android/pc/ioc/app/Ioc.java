/*
 * Holds one app-wide injector: init stores the Application and registers lifecycle callbacks, so
 * every Activity created after init is passed to Handler_Inject during its onCreate.
 * Handler_Inject later reads the stored Application to resolve view ids by field name, and it
 * reports injection problems through the Logger. init must therefore run before the first Activity
 * is created.
 */
package com.android.pc.ioc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.android.pc.util.Handler_Inject;

/**
 * 注入框架入口：init 之后，应用创建的每个 Activity 都在其 onCreate 中完成注入
 */
public class Ioc {

    /**
     * Created eagerly when the class loads, so getIoc never returns null, but the Application
     * field stays null until init is called.
     */
    private static final Ioc ioc = new Ioc();

    private final Logger logger = new Logger();

    private Application application;

    public static Ioc getIoc() {
        return ioc;
    }

    public void init(Application application) {
        this.application = application;
        // onActivityCreated runs inside Activity.onCreate, so the subclass's code after
        // super.onCreate already sees the layout, views, listeners and init.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Runs for every Activity of the app, including ones with no inject annotations;
                // for those, injection only scans the classes and finds nothing to do.
                Handler_Inject.injectActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * 日志，写入 android.util.Log
     */
    public static class Logger {
        private static final String TAG = "Ioc";

        public void e(Throwable throwable) {
            // String.valueOf turns a null message into the text null, and the throwable is passed
            // along so its stack trace is logged.
            Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
        }

        public void e(String message) {
            Log.e(TAG, message);
        }

        public void i(String message) {
            Log.i(TAG, message);
        }
    }
}
