/*
 * Keeps a list of the Activities passed to addActivity and removeActivity, so that AppExit can
 * finish them all; the shared instance is created only through newInstance.
 */
package com.zallevan.library.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 Activity，退出时一并关闭
 */
public class BWActivityManager {

    private static BWActivityManager instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Each call replaces the shared instance with a new, empty one; getInstance returns null until
     * the first call.
     */
    public static BWActivityManager newInstance() {
        instance = new BWActivityManager();
        return instance;
    }

    public static BWActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有已记录的 Activity；进程由宿主结束
     */
    public void AppExit(Context context) {
        // finish() removes each one from the list, so the loop runs over a copy.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // Empties the list, including any Activity that has not yet been removed from it.
        activities.clear();
    }
}
