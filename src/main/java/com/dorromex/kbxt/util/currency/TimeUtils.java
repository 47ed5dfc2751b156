/*
 * Formats millisecond timestamps with a caller-given pattern in the default locale, and builds the
 * seconds label for a countdown.
 */
package com.dorromex.kbxt.util.currency;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间相关
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 时间戳（毫秒）按 pattern 格式化
     */
    public static String millis2String(long millis, String pattern) {
        // A new formatter is built on each call, so no formatter state is shared between callers.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 验证码倒计时文字，如 "119秒"
     */
    public static String getDaoJiShi(long seconds) {
        return seconds + "秒";
    }
}
