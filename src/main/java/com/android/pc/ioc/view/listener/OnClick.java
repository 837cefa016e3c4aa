/*
 * Click listener that finds a method with one View parameter by name on the target, then forwards
 * each click to it by reflection. listener must run before any click, since it fills both fields
 * and registers this object on the view.
 */
package com.android.pc.ioc.view.listener;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 点击监听：点击时以 View 为参数调用 target 的方法（私有的和父类中的也可以）
 */
public class OnClick implements OnListener, View.OnClickListener {

    private Object target;
    private Method method;

    @Override
    public void listener(View view, Object target, String method) {
        this.target = target;
        // Walks from the target's class up through its superclasses and stops at the first
        // declaration found, so a subclass's method is used over a superclass method with the same
        // name.
        for (Class<?> clazz = target.getClass(); clazz != null && this.method == null; clazz = clazz.getSuperclass()) {
            try {
                this.method = clazz.getDeclaredMethod(method, View.class);
            } catch (NoSuchMethodException e) {
                // 到父类中继续查找
            }
        }
        if (this.method == null) {
            throw new IllegalArgumentException(target.getClass().getName() + " has no " + method + "(View)");
        }
        // Lets private methods, like the ones in the tests, be invoked.
        this.method.setAccessible(true);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            method.invoke(target, v);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
