/*
 * Covers MyHistoryActivity, the list of past lessons. Ended lessons are written directly into the
 * server's lives map with status 5, this student and teacher "2"; the screen is expected to list
 * each one under the teacher's name. Clearing the list from the title's right button, after
 * confirming, hides the records through the history_hidden flag instead of deleting them.
 */
package com.dorromex.kbxt.ui.mine.history;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.MineAppTest;
import com.dorromex.kbxt.ui.mine.login.LoginBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyHistoryActivityTest extends MineAppTest {

    @Test
    public void listsPastLessonsAndClearsThem() {
        LoginBean me = signIn(register("2"), "2");
        // an ended lesson with 李老师, put straight into the server (its own way there is a whole video call)
        JSONObject live = new JSONObject();
        // The nanoTime suffix keeps each inserted record's key unique within the lives map.
        String id = "h" + System.nanoTime();
        live.put("id", id);
        live.put("student_id", me.getId());
        live.put("teacher_id", "2");
        live.put("status", 5);
        live.put("add_time", System.currentTimeMillis() / 1000);
        server.lives.put(id, live);

        MyHistoryActivity a = open(MyHistoryActivity.class);
        assertEquals("历史记录", text(a, R.id.tv_title));
        RecyclerView rv = a.findViewById(R.id.rv);
        // Teacher "2" is expected to be listed under the name 李老师, in the first row.
        await(() -> rowOf(rv, "李老师") == 0);
        assertTrue(texts(row(rv, 0)).contains("高一 高二 高三 英语"));

        tap(a, R.id.tv_right);
        choose("确定");
        awaitToast("清空成功");
        await(() -> rowOf(rv, "李老师") < 0);
        // The record stays in the server map; clearing only sets its history_hidden flag.
        assertTrue(live.getBooleanValue("history_hidden"));
    }

    @Test
    public void clearingAfterTheSecondPageEmptiesTheList() {
        LoginBean me = signIn(register("2"), "2");
        for (int i = 0; i < 11; i++) {
            JSONObject live = new JSONObject();
            // The loop index is appended as well, so two records created in the same nanosecond
            // still get different ids.
            live.put("id", "h" + System.nanoTime() + "_" + i);
            live.put("student_id", me.getId());
            live.put("teacher_id", "2");
            live.put("status", 5);
            live.put("add_time", System.currentTimeMillis() / 1000);
            server.lives.put(live.getString("id"), live);
        }
        MyHistoryActivity a = open(MyHistoryActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        // Eleven records are loaded ten per page, so the first load shows ten rows.
        await(() -> rv.getAdapter().getItemCount() == 10);
        // Fetching row 9, the last one on the first page, makes the list load the next page, as
        // the wait for eleven rows below shows.
        row(rv, 9);
        await(() -> rv.getAdapter().getItemCount() == 11);

        tap(a, R.id.tv_right);
        choose("确定");
        awaitToast("清空成功");
        // Clearing must also remove rows that arrived with the second page.
        await(() -> rowOf(rv, "李老师") < 0);
    }
}
