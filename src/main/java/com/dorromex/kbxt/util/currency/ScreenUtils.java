/*
 * Reads the screen width from the display metrics of the context saved by Utils.init, which must
 * run first.
 */
package com.dorromex.kbxt.util.currency;

/**
 * 屏幕相关
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * 获取屏幕宽度（px）
     */
    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
