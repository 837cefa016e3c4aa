/*
 * Pairs view ids with listener classes; inside InjectMethod, each class is instantiated once per
 * id and bound to that view, and it calls the annotated method.
 */
package com.android.pc.ioc.inject;

import com.android.pc.ioc.view.listener.OnListener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ids 中的每个 View 都绑定 listeners，由它们调用被 InjectMethod 标注的方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectListener {
    int[] ids();

    Class<? extends OnListener>[] listeners();
}
