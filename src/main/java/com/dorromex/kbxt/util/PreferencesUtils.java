/*
 * Reads and writes strings in one private SharedPreferences file named by PREFERENCE_NAME. Logout
 * overwrites the stored login keys with empty strings.
 */
package com.dorromex.kbxt.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储，所有数据都保存在同一个 SharedPreferences 文件里
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "kbxt";

    public static String getString(Context context, String key) {
        // Returns null for a key that was never written.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded, so a caller can
        // check the result.
        return editor.commit();
    }

    /**
     * 退出登录：清空登录信息和缓存的用户
     */
    public static void logout(Context context) {
        // Writing empty strings instead of removing the keys means getString returns ""
        // afterwards, not the default value. Callers must test for empty, not for null. Each of
        // the five puts commits separately.
        putString(context, "token", "");
        putString(context, "type", "");
        putString(context, "user_id", "");
        putString(context, "is_audit", "");
        putString(context, "userInfo", "");
    }
}
