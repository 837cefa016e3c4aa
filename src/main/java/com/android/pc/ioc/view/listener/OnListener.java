package com.android.pc.ioc.view.listener;

import android.view.View;

/**
 * 把一种监听装到 view 上，事件到来时调用 target 的 method 方法
 */
public interface OnListener {
    void listener(View view, Object target, String method);
}
