/*
 * Mutable static toast settings; the duration starts as Toast.LENGTH_SHORT and the layout and text
 * view ids start at 0.
 */
package com.zallevan.library.app.config;

import android.widget.Toast;

public class ToastConfig {
    public static int TOAST_DURATION = Toast.LENGTH_SHORT;
    public static int TOAST_LAYOUT;
    public static int TOAST_TEXT_VIEW_ID;
}
