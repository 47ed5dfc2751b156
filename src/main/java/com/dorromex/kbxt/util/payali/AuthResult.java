/*
 * Parses the map returned by an Alipay authorization into a status, a result code and an auth
 * code. The constructor reads resultStatus straight from the map, then splits the result string on
 * "&" and picks out the auth_code and result_code pairs. If asked, it strips one quote from each
 * end of those values. A null map or an empty result leaves the missing fields null.
 */
package com.dorromex.kbxt.util.payali;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果，解析授权返回的 Map（resultStatus、result、memo），
 * 其中 result 形如 success=true&auth_code=xxx&result_code=200&alipay_open_id=xxx&user_id=xxx
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets 是否去掉 result 里各个值两边的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");

        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Other pairs, such as success or user_id, are ignored; a repeated key keeps its last
        // value.
        for (String value : result.split("&")) {
            if (value.startsWith("auth_code=")) {
                authCode = removeBrackets(getValue("auth_code=", value), removeBrackets);
            } else if (value.startsWith("result_code=")) {
                resultCode = removeBrackets(getValue("result_code=", value), removeBrackets);
            }
        }
    }

    /**
     * Strips at most one leading and one trailing double quote, so "\"abc\"" becomes abc; a null
     * or empty value is returned as is.
     */
    private String removeBrackets(String str, boolean remove) {
        if (remove && !TextUtils.isEmpty(str)) {
            if (str.startsWith("\"")) {
                str = str.substring(1);
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    private String getValue(String header, String data) {
        // Assumes data starts with header, which the caller checks with startsWith; for example,
        // "result_code=200" gives "200".
        return data.substring(header.length());
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
