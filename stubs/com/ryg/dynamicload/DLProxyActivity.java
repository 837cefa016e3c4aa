/*
 * Stand-in for the plugin loader's proxy activity (com.ryg); see com.ryg.DynamicLoadApk. The real
 * one hosts the plugin's activity; this plain one only carries which plugin activity was asked for.
 */
package com.ryg.dynamicload;

import android.app.Activity;

public class DLProxyActivity extends Activity {

    public static final String EXTRA_PACKAGE = "extra.package";
    public static final String EXTRA_CLASS = "extra.class";
}
