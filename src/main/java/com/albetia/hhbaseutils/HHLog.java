/*
 * Sends info and error messages to android.util.Log under the caller's tag. A null message is
 * logged as the text null.
 */
package com.albetia.hhbaseutils;

import android.util.Log;

/**
 * 日志
 */
public class HHLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable throwable) {
        Log.i(tag, String.valueOf(msg), throwable);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
