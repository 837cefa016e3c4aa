/*
 * Main screen whose six injected buttons share one click handler; start and shop open further
 * screens and every other button shows a not-yet-available toast.
 */
package com.bw.together.ui;

import android.view.View;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;
import com.bw.together.R;
import com.zallevan.library.app.ui.ExitActivity;
import com.zallevan.library.util.ActivityUtils;

/**
 * 程序主界面
 */
@InjectLayer(R.layout.activity_main)
public class MainActivity extends ExitActivity {

    /**
     * Injection binds this private method as the click listener for the listed ids; an id added to
     * the list but not to the switch falls through to the default toast.
     */
    @InjectMethod(
            @InjectListener(
                    ids = {
                            R.id.start, R.id.shop, R.id.to_together, R
                            .id.stuck_point, R.id.nine_point, R.id.study
                    },
                    listeners = OnClick.class))
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.start:
                ActivityUtils.showActivity(this, ProgramListActivity.class);
                break;
            case R.id.shop:
                ActivityUtils.showActivity(this, ShopActivity.class);
                break;
            default:
                // Reached by to_together, stuck_point, nine_point and study.
                showToast("暂未开放");
                break;
        }
    }
}
