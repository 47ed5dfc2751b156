// Stand-in for the Agora signalling SDK, not rebuilt here: the call signalling service is not rebuilt in
// this project. Login records the account and reports onLoginSuccess; logout reports onLogout. Calls to
// other users (invites, messages) are recorded in the log and nobody answers them: the events
// they would bring come only when a test (or other code) drives the callback from callbackGet().
package io.agora;

import android.content.Context;
import android.util.Log;

public class AgoraAPIOnlySignal implements IAgoraAPI {
    private static final String TAG = "AgoraStandIn";
    private static AgoraAPIOnlySignal instance;

    private ICallBack callback;
    private String account;

    private AgoraAPIOnlySignal() {
    }

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    @Override
    public void login(String appId, String account, String token, int uid, String deviceID) {
        ICallBack cb;
        synchronized (this) {
            this.account = account;
            cb = callback;
        }
        Log.d(TAG, "login " + account);
        if (cb != null) {
            cb.onLoginSuccess(uid, 0);
        }
    }

    @Override
    public void logout() {
        ICallBack cb;
        synchronized (this) {
            if (account == null) {
                return;
            }
            account = null;
            cb = callback;
        }
        Log.d(TAG, "logout");
        if (cb != null) {
            cb.onLogout(0);
        }
    }

    @Override
    public synchronized int isOnline() {
        return account != null ? 1 : 0;
    }

    @Override
    public void setAttr(String name, String value) {
    }

    @Override
    public synchronized void callbackSet(ICallBack callback) {
        this.callback = callback;
    }

    @Override
    public synchronized ICallBack callbackGet() {
        return callback;
    }

    @Override
    public void channelInviteUser2(String channelID, String account, String extra) {
        Log.d(TAG, "channelInviteUser2 " + channelID + " " + account + " (not answered: stand-in)");
    }

    @Override
    public void channelInviteAccept(String channelID, String account, int uid, String extra) {
        Log.d(TAG, "channelInviteAccept " + channelID + " " + account);
    }

    @Override
    public void channelInviteRefuse(String channelID, String account, int uid, String extra) {
        Log.d(TAG, "channelInviteRefuse " + channelID + " " + account);
    }

    @Override
    public void channelInviteEnd(String channelID, String account, int uid) {
        Log.d(TAG, "channelInviteEnd " + channelID + " " + account);
    }

    @Override
    public void messageInstantSend(String account, int uid, String msg, String msgID) {
        Log.d(TAG, "messageInstantSend " + account + " (not delivered: stand-in)");
    }
}
