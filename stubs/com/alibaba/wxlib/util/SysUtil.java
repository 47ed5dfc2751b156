// Stand-in for the YW (OpenIM) instant-messaging SDK's SysUtil, not rebuilt here: the IM service is not
// rebuilt in this project. It keeps the application the app hands it (the other IM stand-ins open their
// screens with it); no IM service process exists, so isTCMSServiceProcess is always false.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }
}
