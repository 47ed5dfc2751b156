/*
 * Tests TeacherDiscussActivity, the list of appraisals of one teacher. Before each test a teacher,
 * a student and one appraisal are put on the server. The screen is then opened for that teacher,
 * and the test waits for the single row. Replies are typed into a dialog whose EditText is found
 * by walking its view tree. The tests check both the adapter's comments and the comments array
 * stored on the server appraisal: who wrote to whom, and that a deleted comment is gone.
 */
package com.dorromex.kbxt.ui.home.teacherdiscuss;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.home.HomeAppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TeacherDiscussActivityTest extends HomeAppTest {
    /**
     * Set again by seed before every test, so no test sees another test's members or appraisal.
     */
    private JSONObject teacher, student;
    private String appraisal;

    @Before
    public void seed() {
        teacher = member("3", "评价老师");
        student = member("2", "评价学生");
        appraisal = appraisal(teacher.getString("id"), student.getString("id"), "讲得很清楚");
    }

    private TeacherDiscussActivity discuss() {
        TeacherDiscussActivity a = open(TeacherDiscussActivity.class, new Intent().putExtra("teacher_id", teacher.getString("id")));
        // Waits for exactly the one seeded appraisal.
        await(() -> items(a).getData().size() == 1);
        return a;
    }

    private static TeacherDiscussAdapter items(TeacherDiscussActivity a) {
        return (TeacherDiscussAdapter) ((RecyclerView) a.findViewById(R.id.rv)).getAdapter();
    }

    /** The comments the server holds on the appraisal. */
    private JSONArray comments() {
        // The server's own array, read again on every call, so checks see comments added or
        // removed by the screen.
        return server.appraisals.get(appraisal).getJSONArray("comments");
    }

    /** Types into the reply dialog and sends. */
    private void reply(String text) {
        // The latest dialog is the reply dialog opened by the tap just before; choose then presses
        // the entry labelled 发送.
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(text);
        choose("发送");
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none; a view that is neither an EditText nor a ViewGroup gives null at once.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void replyToAnAppraisal() {
        signIn(teacher.getString("phone"), "3");
        TeacherDiscussActivity a = discuss();
        // Here position 0 is the appraisal row itself, not an offset header.
        View row = row(a.findViewById(R.id.rv), 0);
        assertEquals("用户评价", text(a, R.id.tv_title));
        assertTrue(texts(row).contains("评价学生"));
        assertTrue(texts(row).contains("讲得很清楚"));
        long added = server.appraisals.get(appraisal).getLongValue("add_time");
        // add_time is in seconds, so it is multiplied by 1000 for Date; for example add_time 60
        // becomes 60000 ms, then formatted to the minute in the default time zone.
        assertTrue(texts(row).contains(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(added * 1000))));

        // Tapping ll0 opens the reply dialog aimed at the appraisal's author.
        row.findViewById(R.id.ll0).performClick();
        reply("谢谢你的评价");
        await(() -> items(a).getData().get(0).getComments().size() == 1);
        JSONObject c = comments().getJSONObject(0);
        assertEquals("谢谢你的评价", c.getString("content"));
        assertEquals(teacher.getString("id"), c.getString("member_id"));
        assertEquals(student.getString("id"), c.getString("to_member_id"));
        // The adapter shows the recipient by name, the student's nickname, while the server stores
        // only the ids.
        assertEquals("评价学生", items(a).getData().get(0).getComments().get(0).getTo_member_name());
    }

    @Test
    public void tapOnACommentRepliesToItsAuthorOrDeletesOnesOwn() {
        JSONObject other = member("2", "旁听学生");
        post("/Api/Live/appraiseComment", "token", other.getString("token"), "appraise_id", appraisal, "content", "我也觉得");
        // Posted in this order, index 0 is the other student's comment and index 1 is the
        // teacher's own.
        post("/Api/Live/appraiseComment", "token", teacher.getString("token"), "appraise_id", appraisal, "content", "谢谢");
        String mine = comments().getJSONObject(1).getString("id");
        signIn(teacher.getString("phone"), "3");
        TeacherDiscussActivity a = discuss();
        ListView list = row(a.findViewById(R.id.rv), 0).findViewById(R.id.nsv);

        // Tapping someone else's comment opens a reply to its author, so the new comment goes to
        // index 2 with that author as to_member_id.
        list.performItemClick(null, 0, 0);
        reply("你好");
        await(() -> items(a).getData().get(0).getComments().size() == 3);
        assertEquals(other.getString("id"), comments().getJSONObject(2).getString("to_member_id"));

        // The row is bound again after the refresh, so the ListView is looked up afresh before the
        // second tap.
        list = row(a.findViewById(R.id.rv), 0).findViewById(R.id.nsv);
        // Tapping the teacher's own comment, at index 1, asks to delete it instead of replying.
        list.performItemClick(null, 1, 1);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您确定要删除此条评论吗？"));
        // button1 is the dialog's positive button, which confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> items(a).getData().get(0).getComments().size() == 2);
        assertEquals(2, comments().size());
        // The match is on the comment id taken before the screen opened, not on its text.
        assertTrue(comments().stream().noneMatch(c -> mine.equals(((JSONObject) c).getString("id"))));
    }
}
