// Stand-in for the Agora signalling SDK's IAgoraAPI, not rebuilt here: the call signalling service is not
// rebuilt in this project. The members the app calls; AgoraAPIOnlySignal is the stand-in behind it.
package io.agora;

public interface IAgoraAPI {

    /** The events the signalling service reports, as BaseActivity implements them (each does nothing unless overridden). */
    interface ICallBack {
        default void onReconnecting(int i) {
        }

        default void onReconnected(int i) {
        }

        default void onLoginSuccess(int uid, int fd) {
        }

        default void onLogout(int ecode) {
        }

        default void onLoginFailed(int ecode) {
        }

        default void onChannelJoined(String channelID) {
        }

        default void onChannelJoinFailed(String channelID, int ecode) {
        }

        default void onChannelLeaved(String channelID, int ecode) {
        }

        default void onChannelUserJoined(String account, int uid) {
        }

        default void onChannelUserLeaved(String account, int uid) {
        }

        default void onChannelUserList(String[] accounts, int[] uids) {
        }

        default void onChannelQueryUserNumResult(String channelID, int ecode, int num) {
        }

        default void onChannelAttrUpdated(String channelID, String name, String value, String type) {
        }

        default void onInviteReceived(String channelID, String account, int uid, String extra) {
        }

        default void onInviteReceivedByPeer(String channelID, String account, int uid) {
        }

        default void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
        }

        default void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        }

        default void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        }

        default void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        }

        default void onInviteEndByMyself(String channelID, String account, int uid) {
        }

        default void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData, String extra) {
        }

        default void onMessageSendError(String messageID, int ecode) {
        }

        default void onMessageSendProgress(String account, String messageID, String type, String info) {
        }

        default void onMessageSendSuccess(String messageID) {
        }

        default void onMessageAppReceived(String msg) {
        }

        default void onMessageInstantReceive(String account, int uid, String msg) {
        }

        default void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
        }

        default void onLog(String txt) {
        }

        default void onInvokeRet(String callID, int err, String reason, String resp) {
        }

        default void onMsg(String from, String t, String msg) {
        }

        default void onUserAttrResult(String account, String name, String value) {
        }

        default void onUserAttrAllResult(String account, String value) {
        }

        default void onError(String name, int ecode, String desc) {
        }

        default void onQueryUserStatusResult(String name, String status) {
        }

        default void onDbg(String a, String b) {
        }

        default void onBCCall_result(String reason, String json_ret, String callID) {
        }
    }

    void login(String appId, String account, String token, int uid, String deviceID);

    void logout();

    int isOnline();

    void setAttr(String name, String value);

    void callbackSet(ICallBack callback);

    /** The callback set last; a test drives the stand-in's events through it. */
    ICallBack callbackGet();

    void channelInviteUser2(String channelID, String account, String extra);

    void channelInviteAccept(String channelID, String account, int uid, String extra);

    void channelInviteRefuse(String channelID, String account, int uid, String extra);

    void channelInviteEnd(String channelID, String account, int uid);

    void messageInstantSend(String account, int uid, String msg, String msgID);
}
