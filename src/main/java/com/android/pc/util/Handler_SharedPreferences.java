/*
 * Reads a value from the app's default SharedPreferences without knowing its stored type, and
 * falls back to a default.
 */
package com.android.pc.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 读取应用默认的 SharedPreferences
 */
public class Handler_SharedPreferences {

    /**
     * @return name 对应的、与 defaultValue 同类型的已存值；没有时返回 defaultValue
     */
    public static Object getValueByName(Context context, String name, Object defaultValue) {
        Object value = PreferenceManager.getDefaultSharedPreferences(context).getAll().get(name);
        // Example: a stored Integer 5 with the default "x" returns "x", because the types differ;
        // a null default accepts any stored value.
        return value != null && (defaultValue == null || defaultValue.getClass().isInstance(value))
                ? value : defaultValue;
    }
}
