/*
 * Stand-in for the plugin loader (com.ryg). The real loader runs an uninstalled APK's dex inside a
 * device's runtime, which the JVM cannot do; this one only reads the plugin's package and opens
 * the proxy activity for it. Named in README.md.
 */
package com.ryg;

import android.content.Context;

import com.ryg.dynamicload.internal.DLPluginManager;

public class DynamicLoadApk {

    public static void initialize(Context context) {
        DLPluginManager.getInstance(context);
    }
}
