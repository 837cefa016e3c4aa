/*
 * Static toast helpers that share one application Context; init must be called before any show, or
 * the context is null. Text and resource calls either use a plain Toast or inflate
 * ToastConfig.TOAST_LAYOUT and pass it to the custom-view show. Calls without a duration use
 * ToastConfig.TOAST_DURATION.
 */
package com.zallevan.library.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevan.library.app.config.ToastConfig;

/**
 * Toast 提示；ToastConfig.TOAST_LAYOUT 不为 0 时，文字显示在该布局的 TOAST_TEXT_VIEW_ID 中
 */
public class ToastUtil {

    private static Context context;

    public static void init(Context context) {
        // Keeps the application context, not the caller, so no Activity is held in the static
        // field.
        ToastUtil.context = context.getApplicationContext();
    }

    public static void show(CharSequence text) {
        show(text, ToastConfig.TOAST_DURATION);
    }

    public static void show(CharSequence text, int duration) {
        if (ToastConfig.TOAST_LAYOUT == 0) {
            Toast.makeText(context, text, duration).show();
            return;
        }
        // A new layout is inflated with no parent for each toast, so every toast has its own view.
        View view = LayoutInflater.from(context).inflate(ToastConfig.TOAST_LAYOUT, null);
        ((TextView) view.findViewById(ToastConfig.TOAST_TEXT_VIEW_ID)).setText(text);
        show(view, duration);
    }

    public static void show(int resId) {
        show(resId, ToastConfig.TOAST_DURATION);
    }

    public static void show(int resId, int duration) {
        show(context.getText(resId), duration);
    }

    public static void show(View view) {
        show(view, ToastConfig.TOAST_DURATION);
    }

    public static void show(View view, int duration) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }
}
