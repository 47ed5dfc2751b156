package com.dorromex.kbxt.ui.mine.teacherdata.realname;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.MineAppTest;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.teacherdata.realcollege.RealCollegeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RealNameActivityTest extends MineAppTest {

    @Test
    public void stepOneSavesNameAndIdThenOpensStepTwo() {
        LoginBean me = signIn(register("3"), "3");
        JSONObject u = server.users.get(me.getId());
        post("/Api/Teacher/identity", "token", me.getToken(), "note", "微信同号");
        RealNameActivity a = open(RealNameActivity.class, new Intent().putExtra("is_audit", 0));
        await(() -> "微信同号".equals(text(a, R.id.txt_note)));

        tap(a, R.id.ll_school);
        Intent name = opened(a);
        assertEquals("", name.getStringExtra("teacher_name"));
        shadowOf(a).receiveResult(name, 100, new Intent().putExtra("value", "赵六"));
        tap(a, R.id.ll_idnumber);
        Intent idNo = opened(a);
        shadowOf(a).receiveResult(idNo, 100, new Intent().putExtra("value", "11010519491231002X"));
        tap(a, R.id.ll_note);
        assertEquals("微信同号", opened(a).getStringExtra("beizhu"));

        tap(a, R.id.btn_submit);
        Intent next = opened(a);
        assertEquals(RealCollegeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("is_audit", -1));
        await(() -> "赵六".equals(u.getString("real_name")) && "11010519491231002X".equals(u.getString("id_no")));
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void reviewedDataIsLockedButLeadsOn() {
        signIn("13900000001", "3");
        RealNameActivity done = open(RealNameActivity.class, new Intent().putExtra("is_audit", 1));
        for (int id : new int[]{R.id.ll_school, R.id.ll_idnumber, R.id.img_frontface, R.id.img_backside}) {
            ShadowToast.reset();
            tap(done, id);
            awaitToast("审核已通过，不可修改!");
        }
        assertNull(opened(done));
        tap(done, R.id.btn_submit);
        assertEquals(1, opened(done).getIntExtra("is_audit", -1));

        signIn(register("3"), "3");
        RealNameActivity pending = open(RealNameActivity.class, new Intent().putExtra("is_audit", 2));
        tap(pending, R.id.ll_idnumber);
        awaitToast("审核中，不可修改!");
        assertNull(opened(pending));
    }
}
