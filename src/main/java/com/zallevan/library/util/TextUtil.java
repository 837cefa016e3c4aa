package com.zallevan.library.util;

/**
 * 文字工具
 */
public class TextUtil {

    /**
     * @return str 为 null 或只有空白时为 true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
