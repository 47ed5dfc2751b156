// Stand-in for the sample helpers shipped with the YW (OpenIM) instant-messaging SDK, not rebuilt here:
// the IM service is not rebuilt in this project.
// No IM message arrives here, so there are no notifications to set up.
package com.taobao.openimui.sample;

public class NotificationInitSampleHelper {
    public static void init() {
    }
}
