/*
 * Tests PayWayActivity paying a 4.00 lesson order passed as "money" and "id". Alipay records
 * pay_code alipay on the order. An unpaid answer shows the failure toast and leaves the screen
 * open with status 0, while a paid answer finishes it with RESULT_OK. Choosing WeChat records
 * pay_code wxpay and leaves the screen waiting.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_pay;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.studentdata.LessonTestBase;
import com.dorromex.kbxt.ui.mine.studentdata.stu_pay.payway.PayWayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayWayActivityTest extends LessonTestBase {
    private JSONObject order;

    private PayWayActivity open() {
        user("2", 0, 0, 0);
        // Keeps the server's own order object, so the assertions read the changes the server makes
        // to it.
        order = server.orders.get(lesson(90).getJSONObject("order").getString("id"));
        return open(PayWayActivity.class, new Intent().putExtra("money", 4.0).putExtra("id", order.getString("id")));
    }

    @Test
    public void alipayUnpaidShowsFailure() {
        PayWayActivity a = open();
        assertEquals("¥4.0", text(a, R.id.txt_money));
        click(a, R.id.ll_paynow);
        awaitToast("支付失败6001");
        assertFalse(a.isFinishing());
        assertEquals("alipay", order.getString("pay_code"));
        assertEquals("0", order.getString("status"));
    }

    @Test
    public void alipayPaidReturnsOk() {
        PayWayActivity a = open();
        // The finally restores PayTask's unpaid answer for the tests that follow.
        PayTask.setAnswerPaid(true);
        try {
            click(a, R.id.ll_paynow);
            await(a::isFinishing);
        } finally {
            PayTask.setAnswerPaid(false);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** WeChat's answer comes back through WXPayEntryActivity (WXPayEntryActivityTest). */
    @Test
    public void wechatPaymentAsksForAWeChatOrder() {
        PayWayActivity a = open();
        click(a, R.id.ll_wx);
        click(a, R.id.ll_paynow);
        await(() -> "wxpay".equals(order.getString("pay_code")));
        assertFalse(a.isFinishing());
    }
}
