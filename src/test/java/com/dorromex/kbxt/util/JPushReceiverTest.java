package com.dorromex.kbxt.util;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.ui.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class JPushReceiverTest extends AppTest {
    @Test
    public void openedNotificationOpensMainWithExtras() {
        String extras = "{\"type\":2,\"content\":\"\"}";
        ctx().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(ctx().getPackageName()).putExtra("cn.jpush.android.EXTRA", extras));
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf((Application) ctx()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(extras, main.getStringExtra("extras"));
    }
}
