/*
 * Converts dp to pixels with the density of the context saved by Utils.init.
 */
package com.dorromex.kbxt.util.currency;

/**
 * 尺寸相关
 */
public class SizeUtils {

    private SizeUtils() {
    }

    /**
     * dp 转 px
     */
    public static int dp2px(float dpValue) {
        final float scale = Utils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
