/*
 * Moves ShareSDK callbacks onto the main thread. login looks up the platform by name, sets a
 * PlatformActionListener and asks for the user profile; each callback then posts a Message to a
 * main-looper Handler whose callback is this object. handleMessage shows a toast on cancel or
 * error, or passes the name and result map to the listener on completion. Call setPlatform before
 * login, or login returns at once.
 */
package com.dorromex.kbxt.ui.mine.login.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.dorromex.kbxt.util.currency.LogUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;

import java.util.HashMap;

/**
 * Signs in through a ShareSDK platform (LoginActivity: WeChat) and hands the platform's user data to
 * the OnLoginListener on the main thread: onLogin(platform, res), then onRegister(UserInfo) when
 * onLogin returns true.
 */
public class LoginApi implements Handler.Callback {
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    private String platform;
    private OnLoginListener loginListener;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread no matter which thread
     * ShareSDK calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void login(Context context) {
        if (platform == null) {
            return;
        }
        Platform plat = ShareSDK.getPlatform(platform);
        if (plat == null) {
            return;
        }
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // Only the user-info action is forwarded; completion of any other action is
                // ignored and never reaches the listener.
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_COMPLETE;
                    // The name and result map travel together in one Object array. handleMessage
                    // reads index 0 as a String and index 1 as a HashMap, so the order here must
                    // match.
                    msg.obj = new Object[]{plat.getName(), res};
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                Message msg = new Message();
                msg.what = MSG_AUTH_ERROR;
                msg.obj = t;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform plat, int action) {
                handler.sendEmptyMessage(MSG_AUTH_CANCEL);
            }
        });
        plat.showUser(null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                ToastUtils.showShortToastSafe("授权取消");
                break;
            case MSG_AUTH_ERROR:
                Throwable t = (Throwable) msg.obj;
                LogUtils.e("授权失败" + t.getMessage());
                ToastUtils.showShortToastSafe("授权失败");
                break;
            case MSG_AUTH_COMPLETE:
                Object[] objs = (Object[]) msg.obj;
                String platName = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                // If onLogin returns false, handling stops here, so onRegister runs only when the
                // listener accepts the login; with a null listener the result is dropped.
                if (loginListener != null && loginListener.onLogin(platName, res)) {
                    // A missing key gives a null name rather than the text "null", because
                    // toString is called only on non-null values.
                    Object nickname = res.get("nickname");
                    Object headimgurl = res.get("headimgurl");
                    loginListener.onRegister(new UserInfo(nickname == null ? null : nickname.toString(),
                            headimgurl == null ? null : headimgurl.toString()));
                }
                break;
        }
        // Returns true for every message, including unknown codes, so the Handler does nothing
        // further with any of them.
        return true;
    }
}
