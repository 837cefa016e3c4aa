/*
 * Application entry point that sets up plugin APK loading once the base application has finished
 * its own setup.
 */
package com.bw.together;

import com.zallevan.library.app.ui.BaseApplication;
import com.ryg.DynamicLoadApk;

/**
 * 主应用
 *
 */
public class App extends BaseApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		DynamicLoadApk.initialize(this);
	}
}
