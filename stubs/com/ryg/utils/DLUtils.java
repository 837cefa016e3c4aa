/*
 * Stand-in for the plugin loader's utilities (com.ryg); see com.ryg.DynamicLoadApk.
 */
package com.ryg.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DLUtils {

    /** The package of an APK file, with its activities; null when it is not an APK. */
    public static PackageInfo getPackageInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
    }
}
