/*
 * Helpers that start an Activity class from a given Activity, and can finish the calling Activity
 * too.
 */
package com.zallevan.library.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity 跳转
 */
public class ActivityUtils {

    /**
     * 打开 clazz 页面
     */
    public static void showActivity(Activity activity, Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    /**
     * 打开 clazz 页面并关闭当前页面
     */
    public static void skipActivity(Activity activity, Class<?> clazz) {
        showActivity(activity, clazz);
        // finish comes after startActivity, so the new screen is already requested when this one
        // closes.
        activity.finish();
    }
}
