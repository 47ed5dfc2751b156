/*
 * Extracts resultStatus and result from the Alipay pay string of key={value} pairs joined by ";".
 * An empty input leaves both fields null.
 */
package com.dorromex.kbxt.util.payali;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析 PayTask.pay 返回的字符串：
 * resultStatus={...};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * 取 key={value} 中的 value，value 到 "};" 或字符串末尾的 "}" 为止
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // A key matches only at the very start or right after a ";", so the same text inside
        // another pair's value is not taken.
        int start = content.startsWith(prefix) ? 0 : content.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        // Steps past the ";" that indexOf found.
        if (start > 0) {
            start++;
        }
        start += prefix.length();
        int end = content.indexOf("};", start);
        if (end < 0) {
            // With no "};" after it, the value is the last pair and ends at the final "}": for
            // "resultStatus={9000};memo={};result={ok}", result gives "ok".
            end = content.lastIndexOf("}");
        }
        // A last value with no closing brace finds only an earlier "}", which lies before start,
        // so null is returned.
        if (end < start) {
            return null;
        }
        return content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
