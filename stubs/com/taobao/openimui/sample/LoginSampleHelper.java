// Stand-in for the sample helpers shipped with the YW (OpenIM) instant-messaging SDK, not rebuilt here:
// the IM service is not rebuilt in this project.
// It keeps the IM kit of the account that logs in. The password cannot be checked here; a login
// without an account reports an error.
package com.taobao.openimui.sample;

import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class LoginSampleHelper {
    public static final String APP_KEY = "im-standin-app-key";

    private static final LoginSampleHelper instance = new LoginSampleHelper();

    private YWIMKit mIMKit;

    public static LoginSampleHelper getInstance() {
        return instance;
    }

    public synchronized YWIMKit getIMKit() {
        return mIMKit;
    }

    public synchronized void initIMKit(String userId, String appKey) {
        if (mIMKit != null && TextUtils.equals(mIMKit.getUserId(), userId) && TextUtils.equals(mIMKit.getAppKey(), appKey)) {
            return;
        }
        mIMKit = new YWIMKit(userId, appKey);
    }

    public void login_Sample(String userId, String password, String appKey, IWxCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            callback.onError(-1, "IM service stand-in: no IM account");
            return;
        }
        initIMKit(userId, appKey);
        callback.onSuccess();
    }

    public void loginOut_Sample() {
    }
}
