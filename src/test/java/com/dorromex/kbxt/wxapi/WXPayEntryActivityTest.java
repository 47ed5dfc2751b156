/*
 * Simulates WeChat returning a payment result to the entry screen while the pay-way screen waits
 * behind it. A cancel code closes the entry screen with a cancel toast and leaves the pay screen
 * open. A success code raises the success toast and finishes the pay screen with RESULT_OK.
 * fromWeChat builds each intent from a PayResp bundle plus the channel extras the SDK reads.
 */
package com.dorromex.kbxt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.ui.mine.studentdata.stu_pay.payway.PayWayActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXPayEntryActivityTest extends AppTest {

    /** The intent WeChat opens the entry screen with after a payment (the SDK's message channel, checksum included). */
    private Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        // toBundle writes the response fields, errCode included, into the bundle that becomes the
        // intent's extras.
        resp.toBundle(b);
        int sdk = 638058496;
        // The version and package put in these extras are the same values passed to the checksum
        // call, so changing one means changing both.
        return new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, sdk, "com.tencent.mm"));
    }

    @Test
    public void payResponseReachesPayWay() {
        PayWayActivity pay = open(PayWayActivity.class, new Intent().putExtra("money", 4.0).putExtra("id", "1"));
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, fromWeChat(-2));
        // Idling the main looper runs the work the entry screen posted, so the toast and the
        // finishing are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // A cancel code must not close the pay screen that is waiting for the result.
        assertFalse(pay.isFinishing());
        open(WXPayEntryActivity.class, fromWeChat(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Only the success code finishes the pay screen, and it does so with RESULT_OK.
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }
}
