// Stand-in for the sample helpers shipped with the YW (OpenIM) instant-messaging SDK, not rebuilt here:
// the IM service is not rebuilt in this project.
// Nothing to start: the IM stand-ins need only the application SysUtil keeps.
package com.taobao.openimui.sample;

import android.app.Application;

public class InitHelper {
    public static void initYWSDK(Application application) {
    }
}
