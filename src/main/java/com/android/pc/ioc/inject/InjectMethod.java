/*
 * Method annotation holding one or more InjectListener groups; Handler_Inject binds every group to
 * the annotated method's name.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注监听方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectMethod {
    InjectListener[] value();
}
