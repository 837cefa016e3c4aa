/*
 * Splash screen that uses the welcome image as its background and then moves on to the main
 * screen.
 */
package com.bw.together.ui;

import com.bw.together.R;
import com.zallevan.library.app.ui.BaseSplash;
import com.zallevan.library.util.ActivityUtils;

/**
 * 欢迎界面
 *
 */
public class WelcomeActivity extends BaseSplash {

	@Override
	protected int setRootBackground() {
		return R.mipmap.ic_welcome;
	}

	@Override
	protected void redirectTo() {
		ActivityUtils.skipActivity(this, MainActivity.class);
	}
}
