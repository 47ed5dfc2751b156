// Stand-in for the MobTech SDK's MobSDK, not rebuilt here: the sign-in and share service (ShareSDK) is not
// rebuilt in this project. Only the member the app calls; it does nothing.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
