package com.dorromex.kbxt.ui.home;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.AppTest;

/** Helpers of the home, teacher and appraisal tests. */
public abstract class HomeAppTest extends AppTest {
    /** A new user of this type ("2" student, "3" teacher) with this nickname: its login data (id, token, phone, ...). */
    protected JSONObject member(String type, String nickname) {
        JSONObject u = post("/Api/Public/login", "username", register(type), "password", "123456", "login_type", "3", "type", type).getJSONObject("data");
        post("/Api/Member/edit", "token", u.getString("token"), "nickname", nickname);
        return u;
    }

    /** A new teacher, approved (the server replacement has no approval step). */
    protected JSONObject approvedTeacher(String nickname) {
        JSONObject t = member("3", nickname);
        server.users.get(t.getString("id")).put("is_audit", 1);
        return t;
    }

    /** The student's appraisal of the teacher, put straight into the server (its own way there is a lesson paid in full). */
    protected String appraisal(String teacherId, String studentId, String content) {
        JSONObject a = new JSONObject(true);
        a.put("id", "a" + System.nanoTime());
        a.put("member_id", studentId);
        a.put("teacher_id", teacherId);
        a.put("content", content);
        a.put("score", 4.0);
        a.put("add_time", System.currentTimeMillis() / 1000);
        a.put("comments", new JSONArray());
        server.appraisals.put(a.getString("id"), a);
        return a.getString("id");
    }
}
