/*
 * Reports whether a package is installed by asking the PackageManager for its application info,
 * and treats NameNotFoundException as absent.
 */
package com.dorromex.kbxt;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class CheckApkExist {
    private static String  facebookPkgName = "com.bxvip.app.yifacaizy";

    public static boolean checkApkExist(Context context, String packageName) {
        // A null or empty name returns false without querying.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept.
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }


    public static boolean checkFacebookExist(Context context) {
        return checkApkExist(context, facebookPkgName);
    }

}
