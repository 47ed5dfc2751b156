/*
 * Holds the application context for the other util classes and tracks which activity is currently
 * resumed. init must be called with the Application before ScreenUtils, SizeUtils or ToastUtils
 * are used, because they read the context from here, and getContext returns null until then. The
 * lifecycle callbacks registered in init set resumedActivity on resume and clear it on pause or
 * destroy, but only for the activity that is currently recorded.
 */
package com.dorromex.kbxt.util.currency;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * 工具类初始化，保存 Application 的 Context，并记录当前处于前台的 Activity
 */
public class Utils {

    /**
     * Stores the application context rather than an activity, so the static field outlives no
     * screen.
     */
    private static Context context;

    /**
     * 当前 resumed 的 Activity，供 ActivityUtils.isForeground 判断
     */
    static Activity resumedActivity;

    private Utils() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears only when the pausing activity is the recorded one, so pausing some other
                // activity leaves the record alone.
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The same identity check as on pause, for an activity destroyed while it is still
                // recorded.
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }
        });
    }

    public static Context getContext() {
        return context;
    }
}
