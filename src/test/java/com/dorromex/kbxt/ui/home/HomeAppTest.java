package com.dorromex.kbxt.ui.home;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.AppTest;

import org.robolectric.shadows.ShadowDialog;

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

    /** Row i (adapter position) of a list after a layout pass that shows it. */
    public static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Clicks the view showing this text in the latest dialog. */
    public static void choose(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!clickText(d.getWindow().getDecorView(), text)) throw new AssertionError("no " + text);
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
