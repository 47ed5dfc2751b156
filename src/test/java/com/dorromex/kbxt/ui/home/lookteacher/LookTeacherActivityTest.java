/*
 * Opens LookTeacherActivity for a seeded teacher and for a newly registered one, and checks the
 * labels it builds from the server's profile fields. The second test changes sex and audit state
 * through the same API calls the app uses, then opens the screen again to read the new labels.
 */
package com.dorromex.kbxt.ui.home.lookteacher;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.home.HomeAppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LookTeacherActivityTest extends HomeAppTest {

    private LookTeacherActivity look(String teacherId) {
        LookTeacherActivity a = open(LookTeacherActivity.class, new Intent().putExtra("teacher_id", teacherId));
        // Two separate results have to arrive: the profile, which fills tv_realname, and the
        // service text holding the 400 number.
        await(() -> !text(a, R.id.tv_realname).isEmpty() && text(a, R.id.txt_service).contains("400"));
        return a;
    }

    @Test
    public void showsTheFullProfileAndServicePhone() {
        signIn(register("2"), "2");
        LookTeacherActivity a = look("1");
        assertEquals("个人资料", text(a, R.id.tv_title));
        assertEquals("王老师", text(a, R.id.tv_nickname));
        assertEquals("女", text(a, R.id.tv_sex));
        assertEquals("初一 初二 初三数学", text(a, R.id.tv_classname));
        assertEquals("已认证", text(a, R.id.tv_realname));
        assertEquals("师范大学", text(a, R.id.tv_school));
        assertEquals("数学其实很有趣。", text(a, R.id.tv_wantsay));
        assertEquals("有问题请联系客服 400-000-0000", text(a, R.id.txt_service));
    }

    @Test
    public void labelsSexAndAuditOfANewTeacher() {
        signIn(register("2"), "2");
        JSONObject t = member("3", "新老师");
        LookTeacherActivity a = look(t.getString("id"));
        // A new teacher with no sex set shows 保密 and, with no audit record, 未认证.
        assertEquals("保密", text(a, R.id.tv_sex));
        assertEquals("未认证", text(a, R.id.tv_realname));
        post("/Api/Member/edit", "token", t.getString("token"), "sex", "1");
        post("/Api/Teacher/identity", "token", t.getString("token"), "real_name", "新", "id_no", "110101200001010011", "id_front", "f.jpg", "id_back", "b.jpg");
        // Sex "1" shows as 男, and audit state 2, set after the identity data is posted, shows as
        // 审核中.
        post("/Api/Teacher/auditCommit", "token", t.getString("token"), "is_audit", "2");
        // The open screen does not reload, so a fresh one is opened to read the changed profile.
        a = look(t.getString("id"));
        assertEquals("男", text(a, R.id.tv_sex));
        assertEquals("审核中", text(a, R.id.tv_realname));
    }
}
