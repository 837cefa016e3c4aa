/*
 * Runtime field annotation that gives listener classes and a method name; Handler_Inject creates
 * one instance of each class and attaches it to the field's injected view.
 */
package com.android.pc.ioc.inject;

import com.android.pc.ioc.view.listener.OnListener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 给 InjectView 绑定监听，method 为被调用的方法名
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectBinder {
    Class<? extends OnListener>[] listeners();

    String method();
}
