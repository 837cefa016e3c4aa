/*
 * Stand-in for the plugin loader's manager (com.ryg); see com.ryg.DynamicLoadApk. It keeps the
 * package of each loaded APK and starts the proxy activity for a loaded plugin; no plugin code runs.
 */
package com.ryg.dynamicload.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ryg.dynamicload.DLProxyActivity;
import com.ryg.utils.DLUtils;

import java.util.HashMap;
import java.util.Map;

public class DLPluginManager {

    private static DLPluginManager instance;

    private final Map<String, PackageInfo> plugins = new HashMap<String, PackageInfo>();
    private Context context;

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void loadApk(String dexPath) {
        PackageInfo packageInfo = DLUtils.getPackageInfo(context, dexPath);
        if (packageInfo != null) {
            plugins.put(packageInfo.packageName, packageInfo);
        }
    }

    public void startPluginActivity(Context context, DLIntent intent) {
        if (plugins.containsKey(intent.getStringExtra(DLProxyActivity.EXTRA_PACKAGE))) {
            intent.setClass(context, DLProxyActivity.class);
            context.startActivity(intent);
        }
    }
}
