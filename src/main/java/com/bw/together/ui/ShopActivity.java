package com.bw.together.ui;

import com.android.pc.ioc.inject.InjectLayer;
import com.bw.together.R;
import com.zallevan.library.app.ui.BaseActivity;

/**
 * 商城
 */
@InjectLayer(R.layout.activity_shop)
public class ShopActivity extends BaseActivity {
}
