/*
 * Looks up the status bar height through the platform's "status_bar_height" dimension resource.
 */
package com.dorromex.kbxt.util.currency;

import android.content.Context;

/**
 * 状态栏相关
 */
public class BarUtils {

    private BarUtils() {
    }

    /**
     * 获取状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the resource was not found, so the height falls back to 0 px.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
