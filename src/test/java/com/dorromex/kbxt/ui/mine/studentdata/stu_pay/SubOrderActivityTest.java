/*
 * Tests SubOrderActivity, the order screen shown after a call, which reads the call's EndLiveBean.
 * For the 4.00 lesson it splits the total between red packet, balance and cash, stores the amounts
 * on the order when submitted, and sends any cash left to PayWayActivity. PayWay's RESULT_OK leads
 * to StarTeacherActivity with is_pay and the live id. An order covered without cash is settled at
 * once, and the screen finishes without opening anything.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_pay;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.chat.videocall.EndLiveBean;
import com.dorromex.kbxt.ui.mine.studentdata.LessonTestBase;
import com.dorromex.kbxt.ui.mine.studentdata.starteacher.StarTeacherActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_pay.payway.PayWayActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_pay.submit_order.SubOrderActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubOrderActivityTest extends LessonTestBase {
    /** Starts the screen as a call's end would: the endLive answer as an EndLiveBean under "bean". */
    private SubOrderActivity open(JSONObject endLive) {
        EndLiveBean bean = JSON.parseObject(endLive.toJSONString(), EndLiveBean.class);
        return open(SubOrderActivity.class, new Intent().putExtra("bean", bean));
    }

    @Test
    public void submitsWithBalanceThenOpensPayWayForTheRest() {
        user("2", 1.00, 0, 0);
        JSONObject endLive = lesson(90);
        String id = endLive.getJSONObject("order").getString("id");
        SubOrderActivity a = open(endLive);
        assertEquals("王老师", text(a, R.id.txt_teacher));
        assertEquals("1分30秒", text(a, R.id.tv_duration));
        assertEquals("¥4.00", text(a, R.id.tv_subtotal));
        type(a, R.id.tv_balance, "5");
        // Ticking the balance caps the typed 5 at the 1.00 the student holds, leaving 4.00 - 1.00
        // = 3.00 in cash.
        click(a, R.id.img_useremain);
        assertEquals("1.00", text(a, R.id.tv_balance));
        assertEquals("¥3.00", text(a, R.id.txt_showall));
        click(a, R.id.txtsubmitorder);
        Intent next = awaitStarted(a);
        assertEquals(PayWayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3.0, next.getDoubleExtra("money", 0), 0.001);
        assertEquals(id, next.getStringExtra("id"));
        // The screen stays open while PayWay runs, so it can pass on to rating when PayWay
        // returns.
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, null);
        Intent rate = started(a);
        assertEquals(StarTeacherActivity.class.getName(), rate.getComponent().getClassName());
        assertTrue(rate.getBooleanExtra("is_pay", false));
        // The live id comes from the endLive answer's "live" object, not from the order.
        assertEquals(endLive.getJSONObject("live").getString("id"), rate.getStringExtra("live_id"));
        assertTrue(a.isFinishing());
        assertEquals(1.0, server.orders.get(id).getDoubleValue("user_money"), 0.001);
        assertEquals(3.0, server.orders.get(id).getDoubleValue("pay_amount"), 0.001);
    }

    /** Its own refreshMoney: the red packet capped by the total, the balance by what is left; nothing left settles the order. */
    @Test
    public void capsAndPaysInFullFromRedPacket() {
        JSONObject u = user("2", 10.00, 10.00, 0);
        JSONObject endLive = lesson(90);
        String id = endLive.getJSONObject("order").getString("id");
        SubOrderActivity a = open(endLive);
        assertEquals("¥4.00", text(a, R.id.txt_showall));
        type(a, R.id.tv_redpacket, ".");
        assertEquals("¥4.00", text(a, R.id.txt_showall));
        click(a, R.id.img_userred);
        type(a, R.id.tv_redpacket, "9");
        assertEquals("4.00", text(a, R.id.tv_redpacket));
        type(a, R.id.tv_redpacket, "1");
        // Typing 50 and then ticking the balance caps it at 3.00, the 4.00 total less the red
        // packet of 1.
        type(a, R.id.tv_balance, "50");
        click(a, R.id.img_useremain);
        assertEquals("3.00", text(a, R.id.tv_balance));
        assertEquals("¥0.00", text(a, R.id.txt_showall));
        // Unticking the red packet leaves cash of 4.00 - 3.00 = 1.00.
        click(a, R.id.img_userred);
        assertEquals("¥1.00", text(a, R.id.txt_showall));
        click(a, R.id.img_userred);
        // Ticked again and set to 4, the red packet covers the whole 4.00.
        type(a, R.id.tv_redpacket, "4");
        click(a, R.id.txtsubmitorder);
        await(a::isFinishing);
        assertNull(started(a));
        assertEquals("1", server.orders.get(id).getString("status"));
        assertEquals(6.0, u.getDoubleValue("red_packet"), 0.001);
        // The red packet drops from 10 to 6 while the balance stays at 10, so the ticked balance
        // drew nothing once the red packet covered the total.
        assertEquals(10.0, u.getDoubleValue("balance"), 0.001);
    }
}
