/*
 * Parses trimmed decimal text as an int. It returns the caller's default for null, blank,
 * non-numeric or out-of-range text.
 */
package com.albetia.hhbaseutils;

/**
 * 数值转换的工具类
 */
public class HHNumericalUtils {

    /**
     * 把字符串转成int，无法转换时返回默认值
     */
    public static int getInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
