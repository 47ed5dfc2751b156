/*
 * Contract for an alert that can be shown, shown with a time value, dismissed or cancelled,
 * telling a listener of each.
 */
package com.dorromex.kbxt.ui.dialog;

import android.content.Context;

/**
 * function:警告框
 */
public interface IAlarm {

    void show();

    void show(long time);

    void dismiss();

    Context getContext();

    void cancel();

    void setAlarmListener(AlarmListener listener);

    interface AlarmListener {
        void onShow(IAlarm alarm);

        void onDismiss(IAlarm alarm);

        void onCancel(IAlarm alarm);
    }
}
