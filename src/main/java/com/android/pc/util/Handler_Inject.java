/*
 * Applies the inject annotations by reflection to an Activity, to a fragment-like object with its
 * content view, or to a holder with its item view. inject gathers the target's own classes with
 * the base class first and makes three passes: InjectView fields with their binders, then
 * InjectMethod listeners, then InjectInit methods. The last two passes run only for activities and
 * fragments. A view that cannot be found is logged and skipped, and injection does not fail.
 */
package com.android.pc.util;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * 按注解注入布局、View、监听和初始化方法。读取目标类及其父类（到 android 的类为止），私有成员也包括在内
 */
public class Handler_Inject {

    /**
     * InjectLayer 的窗口设置和布局，然后注入 View、监听，最后调用 InjectInit 方法
     */
    public static void injectActivity(Activity activity) {
        InjectLayer layer = activity.getClass().getAnnotation(InjectLayer.class);
        if (layer != null) {
            // Window features must be requested before setContentView, so the title and fullscreen
            // steps come first.
            if (!layer.isTitle()) {
                activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            if (layer.isFull()) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (layer.value() != -1) {
                activity.setContentView(layer.value());
            }
        }
        // The Activity is both the target that receives the fields and the root used for
        // findViewById.
        inject(activity, activity, true);
    }

    /**
     * 以 Fragment 的内容 View 注入 View、监听和初始化方法
     */
    public static void injectFragment(Object fragment, View contentView) {
        inject(fragment, contentView, true);
    }

    /**
     * 注入 ViewHolder 等对象的 View 及其监听
     */
    public static void injectOrther(Object holder, View itemView) {
        // full is false, so only InjectView fields and their binders are applied; InjectMethod and
        // InjectInit are ignored for holders.
        inject(holder, itemView, false);
    }

    private static void inject(Object target, Object root, boolean full) {
        // 父类在前，父类的 init 先于子类的执行
        List<Class<?>> classes = new LinkedList<Class<?>>();
        // Stops at the first class whose name starts with android. or java., so framework fields
        // and methods are never scanned, and adding at index 0 puts the base class first. Example:
        // MyActivity extends BaseActivity extends Activity gives the order BaseActivity,
        // MyActivity.
        for (Class<?> clazz = target.getClass(); clazz != null && !clazz.getName().startsWith("android.")
                && !clazz.getName().startsWith("java."); clazz = clazz.getSuperclass()) {
            classes.add(0, clazz);
        }
        try {
            // Every field of every class is injected before any listener is bound, so InjectInit
            // methods see all view fields already set.
            for (Class<?> clazz : classes) {
                for (Field field : clazz.getDeclaredFields()) {
                    InjectView injectView = field.getAnnotation(InjectView.class);
                    if (injectView != null) {
                        injectView(target, root, field, injectView);
                    }
                }
            }
            if (!full) {
                return;
            }
            for (Class<?> clazz : classes) {
                for (Method method : clazz.getDeclaredMethods()) {
                    InjectMethod injectMethod = method.getAnnotation(InjectMethod.class);
                    if (injectMethod == null) {
                        continue;
                    }
                    for (InjectListener injectListener : injectMethod.value()) {
                        for (int id : injectListener.ids()) {
                            // Each id gets its own listener instance; if a view is not found under
                            // the root, bind logs it and the other ids are still bound.
                            bind(findView(root, id), target, injectListener.listeners(), method.getName());
                        }
                    }
                }
            }
            // Runs last, base class first, after all views and listeners are in place; the methods
            // must take no arguments, because invoke passes none.
            for (Class<?> clazz : classes) {
                for (Method method : clazz.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(InjectInit.class)) {
                        method.setAccessible(true);
                        method.invoke(target);
                    }
                }
            }
        } catch (InvocationTargetException e) {
            // This catch comes before the general one because InvocationTargetException is a
            // ReflectiveOperationException; unwrapping it rethrows what the init method itself
            // threw.
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void injectView(Object target, Object root, Field field, InjectView injectView)
            throws ReflectiveOperationException {
        int id = injectView.value();
        // An id of -1 means the id resource is looked up by the field's name, which needs Ioc.init
        // to have stored the Application; getIdentifier gives 0 when no resource has that name.
        if (id == -1) {
            Application application = Ioc.getIoc().getApplication();
            id = application.getResources().getIdentifier(field.getName(), "id", application.getPackageName());
        }
        View view = findView(root, id);
        // When the view is missing, the field is left untouched and its binders are not bound.
        if (view == null) {
            Ioc.getIoc().getLogger().e("变量  " + field + "  无法赋值，请检查ID和NAME");
            return;
        }
        field.setAccessible(true);
        field.set(target, view);
        for (InjectBinder injectBinder : injectView.binders()) {
            bind(view, target, injectBinder.listeners(), injectBinder.method());
        }
    }

    private static void bind(View view, Object target, Class<? extends OnListener>[] listeners, String method)
            throws ReflectiveOperationException {
        if (view == null) {
            Ioc.getIoc().getLogger().e("找不到 " + method + " 要监听的 View");
            return;
        }
        for (Class<? extends OnListener> listener : listeners) {
            // newInstance needs an accessible no-argument constructor; a new listener object is
            // made for every view and every class.
            listener.newInstance().listener(view, target, method);
        }
    }

    private static View findView(Object root, int id) {
        // Any root that is not an Activity must be a View, or the cast throws.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }
}
