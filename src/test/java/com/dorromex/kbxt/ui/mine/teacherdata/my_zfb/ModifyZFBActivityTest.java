/*
 * Walks the Alipay binding screen through both refusals and then a successful submit. An empty
 * account and then a blank name each raise their own toast. Only after both fields hold text does
 * the screen finish with RESULT_OK and the user record carry the account and name.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.my_zfb;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.studentdata.LessonTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ModifyZFBActivityTest extends LessonTestBase {
    @Test
    public void bindsAlipay() {
        JSONObject u = user("3", 0, 0, 0);
        ModifyZFBActivity a = open(ModifyZFBActivity.class);
        click(a, R.id.btn_submmit);
        awaitToast("请输入支付宝账号!");
        type(a, R.id.cev_account_num, "t3@pay.example");
        // Two spaces count as no name, so the name check treats whitespace-only input as empty and
        // refuses it with the name toast.
        type(a, R.id.cev_account_name, "  ");
        click(a, R.id.btn_submmit);
        awaitToast("请输入真实姓名!");
        type(a, R.id.cev_account_name, "赵六");
        click(a, R.id.btn_submmit);
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("t3@pay.example", u.getString("alipay_account"));
        assertEquals("赵六", u.getString("alipay_real_name"));
    }
}
