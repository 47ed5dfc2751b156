/*
 * Drives RechargeActivity against the test server through both payment routes. An empty amount is
 * refused. With 50 entered, Alipay creates an unpaid recharge order; while PayTask answers unpaid,
 * the failure toast shows and the screen stays open, and once it answers paid the screen finishes
 * with RESULT_OK. The WeChat route waits for a broadcast carrying a "response" code: -4 shows a
 * refusal and keeps the screen open, and 0 finishes it with RESULT_OK.
 */
package com.dorromex.kbxt.ui.mine.studentdata.my_walet.recharge;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.studentdata.LessonTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RechargeActivityTest extends LessonTestBase {
    /** The signed-in student's latest order. */
    private JSONObject lastOrder() {
        // Keeps overwriting, so the result is the student's last order in the map's iteration
        // order. It is null when the student has none yet, which the WeChat test polls past.
        JSONObject last = null;
        for (JSONObject o : server.orders.values()) if (me.getId().equals(o.getString("member_id"))) last = o;
        return last;
    }

    @Test
    public void rechargeByAlipay() {
        user("2", 0, 0, 0);
        RechargeActivity a = open(RechargeActivity.class);
        click(a, R.id.txt_submit);
        awaitToast("请输入充值金额");
        type(a, R.id.edit_money, "50");
        click(a, R.id.txt_submit);
        awaitToast("支付失败6001");
        assertFalse(a.isFinishing());
        JSONObject o = lastOrder();
        assertEquals("1", o.getString("type"));
        assertEquals(50.0, o.getDoubleValue("total_amount"), 0.001);
        assertEquals("alipay", o.getString("pay_code"));
        assertEquals("0", o.getString("status"));
        // The finally restores the unpaid answer so the tests that follow get the failure path
        // again.
        PayTask.setAnswerPaid(true);
        try {
            click(a, R.id.txt_submit);
            await(a::isFinishing);
        } finally {
            PayTask.setAnswerPaid(false);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void rechargeByWechatWaitsForItsResult() {
        user("2", 0, 0, 0);
        RechargeActivity a = open(RechargeActivity.class);
        click(a, R.id.ll_wx);
        type(a, R.id.edit_money, "20");
        click(a, R.id.txt_submit);
        await(() -> lastOrder() != null && "wxpay".equals(lastOrder().getString("pay_code")));
        a.sendBroadcast(new Intent("com.dorromex.alipay").putExtra("response", -4));
        awaitToast("支付被拒绝");
        assertFalse(a.isFinishing());
        a.sendBroadcast(new Intent("com.dorromex.alipay").putExtra("response", 0));
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
