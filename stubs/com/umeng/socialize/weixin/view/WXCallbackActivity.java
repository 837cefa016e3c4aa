/*
 * Stand-in for the share and sign-in service's WeChat callback activity (com.umeng.socialize),
 * which is not rebuilt: a plain activity that closes at once. Named in README.md.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
