/*
 * Robolectric tests of the wallet screen for students and teachers. `user` puts money straight
 * into a new signed-in account, and the screen shows it once its wallet request returns. Each row
 * then opens its detail screen with the values the wallet loaded. Students get a red-packet row,
 * teachers get an Alipay row. Rows start nothing until a wallet has loaded.
 */
package com.dorromex.kbxt.ui.mine.studentdata.my_walet;

import android.content.Intent;
import android.view.View;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.integral.IntegralActivity;
import com.dorromex.kbxt.ui.mine.studentdata.LessonTestBase;
import com.dorromex.kbxt.ui.mine.studentdata.s_walletdetail.SWalletDetailActivity;
import com.dorromex.kbxt.ui.mine.teacherdata.my_zfb.MyZFBActivity;
import com.dorromex.kbxt.util.PreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MyWalletActivityTest extends LessonTestBase {
    /**
     * Clicks a row, asserts which screen it starts and returns that intent for checking its
     * extras.
     */
    private Intent clicked(MyWalletActivity a, int id, Class<?> next) {
        click(a, id);
        Intent i = started(a);
        assertEquals(next.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void studentWalletOpensItsDetails() {
        user("2", 12.5, 3, 40);
        MyWalletActivity a = open(MyWalletActivity.class);
        // A balance of 12.5 is shown as "¥12.50", and the red packet of 3 as "¥3.00".
        await(() -> text(a, R.id.txt_wallet).equals("¥12.50"));
        assertEquals("¥3.00", text(a, R.id.txt_redpacket));
        assertEquals("40", text(a, R.id.txt_integral));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_red).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_zfb).getVisibility());
        Intent i = clicked(a, R.id.ll_wallet, SWalletDetailActivity.class);
        assertEquals(1, i.getIntExtra("detail_type", 0));
        // Detail screens get the total with two decimals and no currency sign.
        assertEquals("12.50", i.getStringExtra("total"));
        i = clicked(a, R.id.ll_redpacket, SWalletDetailActivity.class);
        assertEquals(2, i.getIntExtra("detail_type", 0));
        assertEquals("3.00", i.getStringExtra("total"));
        assertEquals("40", clicked(a, R.id.ll_integral, IntegralActivity.class).getStringExtra("total"));
    }

    @Test
    public void rowsWaitForTheWallet() {
        user("2", 1, 0, 0);
        // A token the server does not know makes the wallet request fail as an expired session.
        PreferencesUtils.putString(ctx(), "token", "lapsed");
        MyWalletActivity a = open(MyWalletActivity.class);
        awaitToast("登录已失效，请重新登录");
        while (started(a) != null) ;
        click(a, R.id.ll_wallet);
        // With no wallet loaded, the row does nothing.
        assertNull(started(a));
    }

    @Test
    public void teacherWalletShowsAlipay() {
        user("3", 0, 0, 0);
        MyWalletActivity a = open(MyWalletActivity.class);
        // Waits on the screen's loaded wallet field, since an unbound teacher's fields show
        // nothing to wait for.
        await(() -> a.myWalletBean != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_zfb).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_red).getVisibility());
        // An unbound account passes an empty `alipay_account`.
        assertEquals("", clicked(a, R.id.ll_zfb, MyZFBActivity.class).getStringExtra("alipay_account"));
        post("/Api/Teacher/bindAliPay", "tk", me.getToken(), "alipay_account", "t3@pay.example", "alipay_real_name", "赵六");
        // Reopened so that the new load picks up the binding.
        MyWalletActivity bound = open(MyWalletActivity.class);
        await(() -> text(bound, R.id.txt_zfb).equals("t3@pay.example"));
        Intent i = clicked(bound, R.id.ll_zfb, MyZFBActivity.class);
        assertEquals("t3@pay.example", i.getStringExtra("alipay_account"));
        assertEquals("赵六", i.getStringExtra("alipay_real_name"));
    }
}
