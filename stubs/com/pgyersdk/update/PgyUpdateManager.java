// Stand-in for the Pgyer update SDK's PgyUpdateManager, not rebuilt here: the update service is not
// rebuilt in this project, so no update is ever looked for. Only the member the app calls; it does nothing.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {
    public static void register(Activity activity, String providerAuthority) {
    }
}
