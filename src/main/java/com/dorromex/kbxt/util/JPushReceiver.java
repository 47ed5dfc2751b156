/*
 * Listens for the push SDK's notification-opened broadcast and starts MainActivity with the push's
 * extra JSON string under the key "extras". Other broadcast actions are ignored.
 */
package com.dorromex.kbxt.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorromex.kbxt.ui.main.MainActivity;

/**
 * 推送通知被点开时，把推送的附加字段(JSON {type, content})以 extras 交给 MainActivity.receiverOpen
 */
public class JPushReceiver extends BroadcastReceiver {

    /** 推送 SDK 的“通知被打开”广播 */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** 推送附加字段 */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent i = new Intent(context, MainActivity.class);
            // The extra is passed on untouched. When the push had no extra field, MainActivity
            // receives a null "extras".
            i.putExtra("extras", intent.getStringExtra(EXTRA_EXTRA));
            // NEW_TASK is required to start an activity from a receiver's context. With CLEAR_TOP
            // and SINGLE_TOP, a running MainActivity is brought to the front and gets the intent
            // through onNewIntent instead of being created again.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(i);
        }
    }
}
