/*
 * Robolectric test of a teacher's withdrawal to a bound Alipay account, checking the amount rules,
 * the balance and the server's withdrawal record.
 */
package com.dorromex.kbxt.ui.mine.studentdata.my_walet.cash;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.studentdata.LessonTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CashActivityTest extends LessonTestBase {
    @Test
    public void withdrawsToAlipay() {
        // The teacher starts with a balance of 50.
        JSONObject u = user("3", 50, 0, 0);
        post("/Api/Teacher/bindAliPay", "tk", me.getToken(), "alipay_account", "t3@pay.example", "alipay_real_name", "赵六");
        CashActivity a = open(CashActivity.class);
        click(a, R.id.txt_submit);
        awaitToast("请输入提现金额");
        type(a, R.id.edit_money, "80");
        click(a, R.id.txt_submit);
        // 80 is more than the balance of 50, so it is refused and the screen stays open.
        awaitToast("余额不足");
        assertFalse(a.isFinishing());
        // The spaces around the amount are accepted.
        type(a, R.id.edit_money, " 30 ");
        click(a, R.id.txt_submit);
        awaitToast("提现申请已提交!");
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // 50 - 30 leaves 20 on the server, and the request is the newest entry in
        // `server.withdrawals`.
        assertEquals(20.0, u.getDoubleValue("balance"), 0.001);
        JSONObject w = server.withdrawals.get(server.withdrawals.size() - 1);
        assertEquals(me.getId(), w.getString("member_id"));
        assertEquals(30.0, w.getDoubleValue("money"), 0.001);
    }
}
