/*
 * Checks whether an activity is the one currently recorded as resumed in Utils.
 */
package com.dorromex.kbxt.util.currency;

import android.app.Activity;

/**
 * Activity 相关
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * 判断 Activity 是否在前台（当前正显示给用户）
     */
    public static boolean isForeground(Activity activity) {
        // The check compares object identity, so a null activity, or an instance other than the
        // one stored in Utils.resumedActivity, returns false.
        return activity != null && activity == Utils.resumedActivity;
    }
}
