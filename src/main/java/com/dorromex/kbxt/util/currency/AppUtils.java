/*
 * Reads the installed app's version name from the package manager, returning null instead of
 * throwing when this package cannot be looked up.
 */
package com.dorromex.kbxt.util.currency;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App 相关
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * 获取 App 版本名，取不到时返回 null
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
