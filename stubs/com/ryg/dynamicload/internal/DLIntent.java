/*
 * Stand-in for the plugin loader's intent (com.ryg); see com.ryg.DynamicLoadApk.
 */
package com.ryg.dynamicload.internal;

import android.content.Intent;

import com.ryg.dynamicload.DLProxyActivity;

/** An intent for a plugin's activity, carrying the plugin's package and activity class. */
public class DLIntent extends Intent {

    public DLIntent(String pluginPackage, String pluginClass) {
        putExtra(DLProxyActivity.EXTRA_PACKAGE, pluginPackage);
        putExtra(DLProxyActivity.EXTRA_CLASS, pluginClass);
    }
}
