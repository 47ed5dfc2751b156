/*
 * Tests how PayNowActivity splits a lesson's 4.00 total (90 seconds at 2.00 per minute) between
 * red packet, balance and cash. Any cash left goes to PayWayActivity, and its RESULT_OK leads on
 * to StarTeacherActivity; with no cash left, a confirm dialog pays at once. The split amounts are
 * stored on the order before PayWay opens, while its status stays 0 until payment. Rating is
 * refused before payment, and a paid order reopens read-only.
 */
package com.dorromex.kbxt.ui.mine.studentdata.paynow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.chat.videocall.EndLiveBean;
import com.dorromex.kbxt.ui.mine.studentdata.LessonTestBase;
import com.dorromex.kbxt.ui.mine.studentdata.starteacher.StarTeacherActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_pay.payway.PayWayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayNowActivityTest extends LessonTestBase {
    /**
     * Waits for the ¥4.00 subtotal so callers read the screen only after the loaded order has been
     * shown.
     */
    private PayNowActivity open(JSONObject order) {
        PayNowActivity a = open(PayNowActivity.class, new Intent().putExtra("order_id", order.getString("id")));
        await(() -> text(a, R.id.tv_subtotal).equals("¥4.00"));
        return a;
    }

    @Test
    public void paysFromRedPacketAndBalanceThenCashOnPayWay() {
        user("2", 2.00, 1.50, 0);
        JSONObject order = lesson(90).getJSONObject("order");
        PayNowActivity a = open(order);
        assertEquals("王老师", text(a, R.id.txt_teacher));
        assertEquals("2.00元/分钟", text(a, R.id.tv_unitprice));
        // Ticking both takes as much as the student holds: red packet 1.50 and balance 2.00 leave
        // 4.00 - 1.50 - 2.00 = 0.50 to pay in cash.
        click(a, R.id.img_userred);
        click(a, R.id.img_useremain);
        assertEquals("1.50", text(a, R.id.tv_redpacket));
        assertEquals("2.00", text(a, R.id.tv_balance));
        assertEquals("¥0.50", text(a, R.id.txt_showall));
        click(a, R.id.txt_paynow);
        Intent next = awaitStarted(a);
        assertEquals(PayWayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0.5, next.getDoubleExtra("money", 0), 0.001);
        assertEquals(order.getString("id"), next.getStringExtra("id"));
        JSONObject o = server.orders.get(order.getString("id"));
        assertEquals(2.0, o.getDoubleValue("user_money"), 0.001);
        assertEquals(1.5, o.getDoubleValue("red_packet"), 0.001);
        assertEquals(0.5, o.getDoubleValue("pay_amount"), 0.001);
        assertEquals("0", o.getString("status"));
        // Only PayWay reporting success moves the screen on to rating, with the same live_id, and
        // finishes it.
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, null);
        next = started(a);
        assertEquals(StarTeacherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getString("live_id"), next.getStringExtra("live_id"));
        assertTrue(a.isFinishing());
    }

    /** refreshMoney: a partial amount such as "." counts as 0; a red packet is capped by what the student has and by the total, the balance by the cash left after it. */
    @Test
    public void moneySplitCapsFromEndLiveBean() {
        user("2", 10.00, 10.00, 0);
        EndLiveBean.OrderBean bean = JSON.parseObject(lesson(90).getString("order"), EndLiveBean.OrderBean.class);
        PayNowActivity a = open(PayNowActivity.class, new Intent().putExtra("bean", bean));
        assertEquals("¥4.00", text(a, R.id.txt_showall));
        type(a, R.id.tv_redpacket, ".");
        assertEquals("¥4.00", text(a, R.id.txt_showall));
        click(a, R.id.img_userred);
        // 9 exceeds the 4.00 total, so the field is rewritten to 4.00 and no cash is left.
        type(a, R.id.tv_redpacket, "9");
        assertEquals("4.00", text(a, R.id.tv_redpacket));
        assertEquals("¥0.00", text(a, R.id.txt_showall));
        type(a, R.id.tv_redpacket, "1");
        // With the red packet at 1, the balance of 10 is capped at the 3.00 still owed.
        click(a, R.id.img_useremain);
        assertEquals("3.00", text(a, R.id.tv_balance));
        assertEquals("¥0.00", text(a, R.id.txt_showall));
        // Unticking the red packet leaves the balance at 3.00, so 4.00 - 3.00 = 1.00 is owed in
        // cash.
        click(a, R.id.img_userred);
        assertEquals("¥1.00", text(a, R.id.txt_showall));
        // An empty balance counts as 0, bringing the cash back to the full 4.00.
        type(a, R.id.tv_balance, "");
        assertEquals("¥4.00", text(a, R.id.txt_showall));
    }

    @Test
    public void noCashLeftConfirmsThenPaysAndOpensRating() {
        // A balance of 10 covers all 4.00, so pressing pay asks for confirmation instead of
        // opening PayWay. Confirming leaves 10 - 4 = 6 on the account and sets the order's status
        // to 1.
        JSONObject u = user("2", 10.00, 0, 0);
        JSONObject order = lesson(90).getJSONObject("order");
        PayNowActivity a = open(order);
        click(a, R.id.img_useremain);
        click(a, R.id.txt_paynow);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("支付4.0元"));
        // button1 is the dialog's positive button.
        d.findViewById(android.R.id.button1).performClick();
        Intent next = awaitStarted(a);
        assertEquals(StarTeacherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_pay", false));
        assertEquals(order.getString("live_id"), next.getStringExtra("live_id"));
        assertTrue(a.isFinishing());
        assertEquals("1", server.orders.get(order.getString("id")).getString("status"));
        assertEquals(6.0, u.getDoubleValue("balance"), 0.001);
    }

    @Test
    public void ratingNeedsPaymentAndPaidOrderIsLocked() {
        user("2", 10.00, 0, 0);
        JSONObject order = lesson(90).getJSONObject("order");
        PayNowActivity unpaid = open(order);
        click(unpaid, R.id.ll_pingjia);
        awaitToast("请先付款再评价");
        assertEquals(null, started(unpaid));
        // Reopened after payment, the screen shows the paid state: the balance fixed at the 4.00
        // paid, both amount fields disabled and nothing owed.
        payFromBalance(order);
        PayNowActivity a = open(order);
        assertEquals("已付款", text(a, R.id.txt_paynow));
        assertEquals("4.00", text(a, R.id.tv_balance));
        assertFalse(a.findViewById(R.id.tv_balance).isEnabled());
        assertFalse(a.findViewById(R.id.tv_redpacket).isEnabled());
        assertEquals("¥0.00", text(a, R.id.txt_showall));
        click(a, R.id.ll_pingjia);
        Intent next = started(a);
        assertEquals(StarTeacherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getString("live_id"), next.getStringExtra("live_id"));
    }
}
