/*
 * Parses numbers from strings with a fallback, and formats doubles to a fixed number of decimals.
 * Each parser trims first and returns the default on any exception. That covers null (trim
 * throws), empty and non-numeric input.
 */
package com.zenvirix.miaolaimiaowang.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串转数字：空、null或不是数字时返回给定的默认值
 */
public class TurnsUtils {

    public static int getInt(String str, int defaultValue) {
        try {
            // Values out of int range, such as "3000000000", also throw, so they give the default.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloat(String str, float defaultValue) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double getDouble(String str, double defaultValue) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 保留count位小数（四舍五入），例如 (0.7407, 2) 为 "0.74"，(37.5, 2) 为 "37.50"
     */
    public static String setDecimalCount(double value, int count) {
        // String.valueOf keeps the double's short decimal form, so 0.745 rounds half up to "0.75"
        // instead of rounding its binary value down to "0.74".
        return new BigDecimal(String.valueOf(value)).setScale(count, RoundingMode.HALF_UP).toPlainString();
    }
}
