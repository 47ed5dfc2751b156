/*
 * Money helpers for amounts typed into input fields: a subtraction done in decimal, and a lenient
 * parse.
 */
package com.dorromex.kbxt.util.currency;

import java.math.BigDecimal;

/**
 * 精确的金额运算
 */
public class BigDecimalUtils {

    private BigDecimalUtils() {
    }

    /**
     * 精确减法 v1 - v2
     */
    public static double sub(double v1, double v2) {
        // Going through Double.toString keeps the short decimal form, so 0.3 - 0.1 gives 0.2
        // instead of the 0.19999999999999998 a plain double subtraction yields.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 输入框里的金额；还不成数的输入（如 "."）按 0 计
     */
    public static double parse(String amount) {
        try {
            // An empty field also throws NumberFormatException here and so counts as 0.
            return Double.valueOf(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
