package com.dorromex.kbxt.ui.mine.teacherdata.realcollege;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.MineAppTest;
import com.dorromex.kbxt.ui.mine.login.LoginBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RealCollegeActivityTest extends MineAppTest {

    @Test
    public void stepTwoSavesTheCollegeAndSubmitsForReview() {
        LoginBean me = signIn(register("3"), "3");
        JSONObject u = server.users.get(me.getId());
        post("/Api/Teacher/identity", "token", me.getToken(), "real_name", "赵六", "id_no", "11010519491231002X",
                "id_front", "/uploads/front.png", "id_back", "/uploads/back.png", "university", "北京大学");
        RealCollegeActivity a = open(RealCollegeActivity.class, new Intent().putExtra("is_audit", 0));
        await(() -> "北京大学".equals(text(a, R.id.txt_school)));

        tap(a, R.id.ll_school);
        Intent school = opened(a);
        assertEquals("北京大学", school.getStringExtra("ll_school"));
        shadowOf(a).receiveResult(school, 100, new Intent().putExtra("value", "复旦大学"));
        tap(a, R.id.btn_submit);
        assertTrue(a.isFinishing());
        await(() -> u.getIntValue("is_audit") == 2 && "复旦大学".equals(u.getString("university")));
    }

    @Test
    public void reviewedCollegeIsLocked() {
        signIn("13900000001", "3");
        RealCollegeActivity done = open(RealCollegeActivity.class, new Intent().putExtra("is_audit", 1));
        assertEquals(View.INVISIBLE, done.findViewById(R.id.btn_submit).getVisibility());
        tap(done, R.id.ll_school);
        awaitToast("审核已通过，不可修改!");
        assertNull(opened(done));

        signIn(register("3"), "3");
        RealCollegeActivity pending = open(RealCollegeActivity.class, new Intent().putExtra("is_audit", 2));
        tap(pending, R.id.btn_submit);
        awaitToast("审核中，不可修改!");
        assertFalse(pending.isFinishing());
    }
}
