/*
 * An activity that exits the app on the second back press within 2000 ms; the first press shows a
 * prompt and records the time.
 */
package com.zallevan.library.app.ui;

import com.zallevan.library.util.BWActivityManager;

public class ExitActivity extends BaseActivity {
	private long exitTime = 0;	/* 记录退出时间*/

	@Override
	public void onBackPressed() {
		// exitTime starts at 0, so the first press always shows the prompt.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			showToast("再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			BWActivityManager.getInstance().AppExit(this);
		}
	}
}
