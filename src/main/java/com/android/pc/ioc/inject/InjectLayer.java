/*
 * Class annotation that Handler_Inject.injectActivity reads to set window features and the layout;
 * because it is inherited, a subclass without its own annotation uses its superclass's.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Activity 的布局：value 为布局 id（-1 表示不设置），isFull 全屏，isTitle 为 false 时去掉标题
 */
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectLayer {
    int value() default -1;

    boolean isFull() default false;

    boolean isTitle() default true;
}
