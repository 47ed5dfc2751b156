/*
 * Exercises SWalletDetailActivity. Its "detail_type" extra picks the wallet (1) or the red packets
 * (2), and its "total" extra is shown as the sum. A student's wallet lists the 4.00 lesson payment
 * and offers a recharge that, on RESULT_OK, finishes the screen. A teacher's wallet offers a
 * withdrawal instead, and the red packet view has no button at all.
 */
package com.dorromex.kbxt.ui.mine.studentdata.s_walletdetail;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.studentdata.LessonTestBase;
import com.dorromex.kbxt.ui.mine.studentdata.my_walet.cash.CashActivity;
import com.dorromex.kbxt.ui.mine.studentdata.my_walet.recharge.RechargeActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SWalletDetailActivityTest extends LessonTestBase {
    private SWalletDetailActivity open(int type, String total) {
        SWalletDetailActivity a = open(SWalletDetailActivity.class, new Intent().putExtra("detail_type", type).putExtra("total", total));
        refresh(a);
        return a;
    }

    @Test
    public void balanceHistoryThenRecharge() {
        user("2", 10, 0, 0);
        // Paying the 4.00 lesson from a balance of 10 leaves 6.00, matching the total passed in.
        payFromBalance(lesson(90).getJSONObject("order"));
        SWalletDetailActivity a = open(1, "6.00");
        assertEquals("我的钱包", text(a, R.id.tv_title));
        RecyclerView rv = a.findViewById(R.id.recycler_moneydetail);
        await(() -> ((SWalletDetailAdapter) rv.getAdapter()).getData().size() == 1);
        // RecyclerView only creates its rows during layout, so it is measured and laid out before
        // texts() reads them.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        List<String> t = texts(rv);
        assertTrue(t.toString(), t.contains("¥6.00") && t.contains("-4.00"));
        assertTrue(t.toString(), t.stream().anyMatch(s -> s.startsWith("支付课程订单")));
        assertEquals("充值", text(a, R.id.txt_submit));
        click(a, R.id.txt_submit);
        Intent next = started(a);
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void teacherWithdrawsAndRedPacketsHaveNoButton() {
        user("3", 0, 0, 0);
        SWalletDetailActivity a = open(1, "0.00");
        assertEquals("提现", text(a, R.id.txt_submit));
        click(a, R.id.txt_submit);
        assertEquals(CashActivity.class.getName(), started(a).getComponent().getClassName());
        SWalletDetailActivity red = open(2, "0.00");
        assertEquals("我的红包", text(red, R.id.tv_title));
        assertEquals(View.GONE, red.findViewById(R.id.txt_submit).getVisibility());
        // With no red packet records, the empty layout appears once the list has loaded.
        await(() -> red.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }
}
