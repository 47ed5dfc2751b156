package com.dorromex.kbxt.util;

import android.content.Context;

import io.agora.AgoraAPIOnlySignal;
import io.agora.IAgoraAPI;

/**
 * Holds the Agora signalling API: KBXTApplication creates it, BaseActivity logs in with the user id,
 * MainActivity and SettingActivity log out.
 */
public class AgoraHelper {
    // The app id is not in the sources; the stand-in signalling service does not check it.
    private static final String APP_ID = "";

    private static AgoraHelper instance;
    private IAgoraAPI mAgoraAPI;

    public static synchronized AgoraHelper getInstance() {
        if (instance == null) {
            instance = new AgoraHelper();
        }
        return instance;
    }

    public void initAgora(Context context) {
        mAgoraAPI = AgoraAPIOnlySignal.getInstance(context, APP_ID);
    }

    public void loginAgora(String account) {
        mAgoraAPI.login(APP_ID, account, "_no_need_token", 0, "");
    }

    public IAgoraAPI getmAgoraAPI() {
        return mAgoraAPI;
    }
}
