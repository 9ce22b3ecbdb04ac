/*
 * Validates mobile-number and http(s) URL strings, and converts between Date and String with
 * SimpleDateFormat in the default locale. It returns null for an unparseable date string and an
 * empty string for a null Date, instead of throwing.
 */
package com.albetia.hhbaseutils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 格式判断与转换的工具类
 */
public class HHFormatUtils {

    /**
     * 是否是手机号：1开头的11位数字
     */
    public static boolean isMobile(String mobile) {
        // Requires exactly eleven digits starting with 1. For example, 12345678901 passes, while a
        // ten-digit number or one with a leading + fails.
        return !TextUtils.isEmpty(mobile) && Pattern.matches("^1\\d{10}$", mobile);
    }

    /**
     * 是否是网络地址（http或https开头）
     */
    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 按格式把字符串转成日期，无法转换时返回null
     */
    public static Date convertToDate(String date, String format) {
        try {
            // A new formatter is made on every call, so no formatter state is shared between
            // threads. parse reads from the start of the text and may accept trailing text after a
            // valid date.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 按格式把日期转成字符串，日期为null时返回空串
     */
    public static String convertToString(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }
}
