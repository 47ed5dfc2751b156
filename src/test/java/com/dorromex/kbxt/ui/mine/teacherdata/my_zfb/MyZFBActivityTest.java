/*
 * Opens the Alipay account screen once with a bound account and once with an unbound one, checking
 * the shown text each time. It also checks that the modify button starts ModifyZFBActivity and
 * that only an OK result from that screen closes this one.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.my_zfb;

import android.app.Activity;
import android.content.Intent;

import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyZFBActivityTest extends AppTest {
    @Test
    public void showsAccountAndLeadsToModify() {
        MyZFBActivity a = open(MyZFBActivity.class,
                new Intent().putExtra("alipay_real_name", "李四").putExtra("alipay_account", "li@example.com"));
        assertEquals("李四", text(a, R.id.tv_zfb_name));
        assertEquals("li@example.com", text(a, R.id.tv_zfb_account));
        click(a, R.id.btn_modify);
        Intent modify = started(a);
        assertEquals(ModifyZFBActivity.class.getName(), modify.getComponent().getClassName());
        // A cancelled result must leave this screen open; only the OK result below finishes it.
        shadowOf(a).receiveResult(modify, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(modify, Activity.RESULT_OK, new Intent());
        assertTrue(a.isFinishing());

        // Empty name and account extras switch both the name label and the button text to their
        // unbound wording.
        MyZFBActivity unbound = open(MyZFBActivity.class,
                new Intent().putExtra("alipay_real_name", "").putExtra("alipay_account", ""));
        assertEquals("未绑定", text(unbound, R.id.tv_zfb_name));
        assertEquals("绑定支付宝账号", text(unbound, R.id.btn_modify));
    }
}
