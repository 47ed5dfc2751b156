/*
 * Abstract activity for screens that extend it. onCreate locks portrait and sets TAG, ctx and the
 * input-method manager, then runs initView, which calls loadViewLayout, findViewById, setListener
 * and processLogic in that order. On each resume it logs back in to Agora signalling when a user
 * id is stored but isOnline() returns 0, and publishes the user's display name and photo path as
 * the userInfo attribute. It also installs a callback whose only action beyond logging is opening
 * VideoCallActivity for an incoming invite. Toast, navigation and soft-keyboard helpers round it
 * out.
 */
package com.dorromex.kbxt.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.ui.chat.videocall.VideoCallActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.util.AgoraHelper;
import com.dorromex.kbxt.util.currency.LogUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;

import io.agora.IAgoraAPI;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to the runtime subclass's simple name, so each screen logs under its own class name.
     */
    protected String TAG;
    /**
     * The activity itself, kept so helpers and the anonymous callback can reach it, since this
     * inside the callback means the callback.
     */
    protected Context ctx;
    /**
     * Fetched once in onCreate; the keyboard helpers assume onCreate has already run.
     */
    protected InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies to every subclass; a screen needing another orientation must request it after
        // calling super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TAG = getClass().getSimpleName();
        ctx = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs last, after TAG, ctx and inputMethodManager are set, so subclass hooks can use
        // them.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All resume work sits in one try, so an exception from the user lookup or the Agora API
        // is printed and the screen still resumes.
        try {
              // Login is retried only when a stored user id is non-empty and isOnline() returns 0;
              // initAgora is called again before loginAgora.
              if(!TextUtils.isEmpty(KBXTApplication.getInstance().getLoginUser().getId())&&AgoraHelper.getInstance().getmAgoraAPI().isOnline()==0){
                AgoraHelper.getInstance().initAgora(ctx);
                AgoraHelper.getInstance().loginAgora(KBXTApplication.getInstance().getLoginUser().getId()+"");
            }
            // Each getLoginUser call re-reads and re-parses the stored JSON, so one resume parses
            // it several times.
            LoginBean loginBean = KBXTApplication.getInstance().getLoginUser();


            JSONObject jsonObject = new JSONObject();
            if (KBXTApplication.getInstance().getLoginUser()!=null) {
                // With an empty nickname the phone number is published as username; otherwise the
                // nickname is used.
                if (TextUtils.isEmpty(loginBean.getNickname())) {
                    jsonObject.put("username", KBXTApplication.getInstance().getLoginUser().getPhone());
                } else {
                    jsonObject.put("username", KBXTApplication.getInstance().getLoginUser().getNickname());
                }
                jsonObject.put("photo_path", KBXTApplication.getInstance().getLoginUser().getPhoto_path());
                // Sent as a JSON string with username and photo_path keys under the userInfo
                // attribute.
                AgoraHelper.getInstance().getmAgoraAPI().setAttr("userInfo", jsonObject.toString());
            }
        // A new callback object bound to this screen's ctx is passed on every resume.
        AgoraHelper.getInstance().getmAgoraAPI().callbackSet(new IAgoraAPI.ICallBack() {
            @Override
            public void onReconnecting(int i) {
                // Every callback except onInviteReceived only logs under the agora_callback tag.
                LogUtils.e("agora_callback", "onReconnecting");
            }

            @Override
            public void onReconnected(int i) {
                LogUtils.e("agora_callback", "onReconnected");
            }

            @Override
            public void onLoginSuccess(int i, int i1) {
                LogUtils.e("agora_callback", "onLoginSuccess");
            }

            @Override
            public void onLogout(int i) {
                LogUtils.e("agora_callback", "onLogout");
            }

            @Override
            public void onLoginFailed(int i) {
                LogUtils.e("agora_callback", "onLoginFailed");
            }

            @Override
            public void onChannelJoined(String s) {
                LogUtils.e("agora_callback", "onChannelJoined");
            }

            @Override
            public void onChannelJoinFailed(String s, int i) {
                LogUtils.e("agora_callback", "onChannelJoinFailed");
            }

            @Override
            public void onChannelLeaved(String s, int i) {
                LogUtils.e("agora_callback", "onChannelLeaved");
            }

            @Override
            public void onChannelUserJoined(String s, int i) {
                LogUtils.e("agora_callback", "onChannelUserJoined");
            }

            @Override
            public void onChannelUserLeaved(String s, int i) {
                LogUtils.e("agora_callback", "onChannelUserLeaved");
            }

            @Override
            public void onChannelUserList(String[] strings, int[] ints) {
                LogUtils.e("agora_callback", "onChannelUserList");
            }

            @Override
            public void onChannelQueryUserNumResult(String s, int i, int i1) {
                LogUtils.e("agora_callback", "onChannelQueryUserNumResult");
            }

            @Override
            public void onChannelAttrUpdated(String s, String s1, String s2, String s3) {
                LogUtils.e("agora_callback", "onChannelAttrUpdated");
            }

            @Override
            public void onInviteReceived(String channelID, String account, int uid, String extra) {
                LogUtils.e("agora_callback", "onInviteReceived");
                //有人邀请你视频通话，跳转到视频通话页面
                Intent intent = new Intent(ctx, VideoCallActivity.class);
                // Passes the channel id, inviting account and extra string under invite_* keys and
                // sets call_status to 3; VideoCallActivity must read the same key names.
                intent.putExtra("invite_channelID", channelID);
                intent.putExtra("invite_account", account);
                intent.putExtra("invite_extra", extra);
                intent.putExtra("call_status", 3);
                // Started from ctx with no extra intent flags, on top of the screen that
                // registered this callback.
                startActivity(intent);
            }

            @Override
            public void onInviteReceivedByPeer(String s, String s1, int i) {
                LogUtils.e("agora_callback", "onInviteReceivedByPeer");
            }

            @Override
            public void onInviteAcceptedByPeer(String s, String s1, int i, String s2) {
                LogUtils.e("agora_callback", "onInviteAcceptedByPeer");
            }

            @Override
            public void onInviteRefusedByPeer(String s, String s1, int i, String s2) {
                LogUtils.e("agora_callback", "onInviteRefusedByPeer");
            }

            @Override
            public void onInviteFailed(String s, String s1, int i, int i1, String s2) {
                LogUtils.e("agora_callback", "onInviteFailed");
            }

            @Override
            public void onInviteEndByPeer(String s, String s1, int i, String s2) {
                LogUtils.e("agora_callback", "onInviteEndByPeer");
            }

            @Override
            public void onInviteEndByMyself(String s, String s1, int i) {
                LogUtils.e("agora_callback", "onInviteEndByMyself");
            }

            @Override
            public void onInviteMsg(String s, String s1, int i, String s2, String s3, String s4) {
                LogUtils.e("agora_callback", "onInviteMsg");
            }

            @Override
            public void onMessageSendError(String s, int i) {
                LogUtils.e("agora_callback", "onMessageSendError");
            }

            @Override
            public void onMessageSendProgress(String s, String s1, String s2, String s3) {
                LogUtils.e("agora_callback", "onMessageSendProgress");
            }

            @Override
            public void onMessageSendSuccess(String s) {
                LogUtils.e("agora_callback", "onMessageSendSuccess");
            }

            @Override
            public void onMessageAppReceived(String s) {
                LogUtils.e("agora_callback", "onMessageAppReceived");
            }

            @Override
            public void onMessageInstantReceive(String s, int i, String s1) {
                LogUtils.e("agora_callback", "onMessageInstantReceive");
            }

            @Override
            public void onMessageChannelReceive(String s, String s1, int i, String s2) {
                LogUtils.e("agora_callback", "onMessageChannelReceive");
            }

            @Override
            public void onLog(String s) {
                LogUtils.e("agora_callback", "onLog");
            }

            @Override
            public void onInvokeRet(String s, int i, String s1, String s2) {
                // Logs an empty message, unlike the others, which log their own callback name.
                LogUtils.e("agora_callback", "");
            }

            @Override
            public void onMsg(String s, String s1, String type) {
                LogUtils.e("agora_callback", "onMsg");
            }

            @Override
            public void onUserAttrResult(String s, String s1, String s2) {
                LogUtils.e("agora_callback", "onUserAttrResult");
            }

            @Override
            public void onUserAttrAllResult(String s, String s1) {
                LogUtils.e("agora_callback", "onUserAttrAllResult");
            }

            @Override
            public void onError(String s, int i, String s1) {
                LogUtils.e("agora_callback", "onError");
            }

            @Override
            public void onQueryUserStatusResult(String s, String s1) {
                LogUtils.e("agora_callback", "onQueryUserStatusResult");
            }

            @Override
            public void onDbg(String s, String s1) {
                // Also logs an empty message rather than its name.
                LogUtils.e("agora_callback", "");
            }

            @Override
            public void onBCCall_result(String s, String s1, String s2) {
                LogUtils.e("agora_callback", "onBCCall_result");
            }
        });
        } catch (Exception e) {
            // A failed re-login or attribute update is only printed; the screen shows no error.
            e.printStackTrace();
        }

    }

    /**
     * Called only from onCreate; subclasses override the four hooks, not this private method.
     */
    private void initView() {
        // Fixed order: the layout loads first so views exist for lookup, then listeners attach to
        // those views, then processLogic runs.
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    /**
     * 加载布局
     */
    protected abstract void loadViewLayout();

    /**
     * 查找控件
     */
    protected void findViewById() {
    }

    /**
     * 设置监听器
     */
    protected void setListener() {
    }

    /**
     * Runs last in initView, so it may assume views are found and listeners set.
     */
    protected abstract void processLogic();

    //==================================

    /**
     * Toast
     */
    public void showToast(String msg) {
        ToastUtils.showShortToastSafe(msg);
    }

    /**
     * 跳转Activity
     */
    public void gotoActivity(Class<?> clz) {
        // These overloads keep the current activity open and pass no extras.
        gotoActivity(clz, false, null);
    }

    /**
     * 跳转Activity
     */
    public void gotoActivity(Class<?> clz, boolean isCloseCurrentActivity) {
        gotoActivity(clz, isCloseCurrentActivity, null);
    }

    /**
     * 跳转Activity
     */
    public void gotoActivity(Class<?> clz, boolean isCloseCurrentActivity, Bundle ex) {
        Intent intent = new Intent(this, clz);
        // A null Bundle simply adds no extras.
        if (ex != null) {
            intent.putExtras(ex);
        }
        startActivity(intent);
        // Finishing comes after startActivity, so the new screen is already launched. ctx is set
        // to this activity in onCreate, so the cast holds.
        if (isCloseCurrentActivity) {
            ((Activity) ctx).finish();
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // Skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, or when nothing
        // has focus and there is no window token to pass.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 隐藏软键盘 (强制隐藏)
     */
    protected void hideSoftKeyboard(View view) {
        // Uses the given view's token, so it works even when no view currently has focus.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * 显示软键盘
     */
    protected void showSoftKeyboard(View view) {
        inputMethodManager.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
