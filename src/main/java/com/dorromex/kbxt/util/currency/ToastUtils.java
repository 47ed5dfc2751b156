/*
 * Shows short toasts on the application context saved by Utils, moving the call to the main thread
 * through a main-looper handler when it comes from elsewhere.
 */
package com.dorromex.kbxt.util.currency;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司
 */
public class ToastUtils {

    /**
     * Bound to the main looper at class load, so anything posted through it runs on the UI thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /**
     * 安全地显示短时吐司，可在任意线程调用，在主线程显示
     */
    public static void showShortToastSafe(final CharSequence text) {
        // On the main thread the toast shows at once instead of waiting for the posted message to
        // run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showShortToast(text);
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    showShortToast(text);
                }
            });
        }
    }

    /**
     * 显示短时吐司，需在主线程调用
     */
    public static void showShortToast(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
