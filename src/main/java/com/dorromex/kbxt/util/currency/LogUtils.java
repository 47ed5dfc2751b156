/*
 * Thin wrapper over Log.e that turns any message into text with String.valueOf, so a null message
 * logs as "null".
 */
package com.dorromex.kbxt.util.currency;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
