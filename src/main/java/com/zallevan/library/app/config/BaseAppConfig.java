/*
 * Mutable static defaults for debug mode, page size and the DEFAULPIC drawable id.
 */
package com.zallevan.library.app.config;

public class BaseAppConfig {
    public static boolean DEBUG = false;
    public static int PAGE_SIZE = 15;
    public static int DEFAULPIC = android.R.drawable.ic_delete;
}
