/*
 * Tests DifficultActivity, a one-field text editor whose "type" extra picks what it edits:
 * learning difficulty, interest, signature or a complaint. Each type takes its starting value
 * under its own extra. Saving a profile field returns result code 100 with the text under "value"
 * and stores it on the server. Saving a complaint adds it to server.complaints and finishes. Empty
 * input is refused with a toast, and the field takes at most 50 characters.
 */
package com.dorromex.kbxt.ui.mine.studentdata.studentdifficult;

import android.content.Intent;
import android.widget.EditText;

import com.dorromex.kbxt.ui.mine.MineAppTest;
import com.dorromex.kbxt.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DifficultActivityTest extends MineAppTest {

    private DifficultActivity open(String type, String key, String value) {
        return open(DifficultActivity.class, new Intent().putExtra("type", type).putExtra(key, value));
    }

    /**
     * Types the text, then taps tv_right, which saves.
     */
    private void save(DifficultActivity d, String value) {
        type(d, R.id.edit_text, value);
        tap(d, R.id.tv_right);
    }

    @Test
    public void difficultyInterestAndComplaintAreSaved() {
        String id = signIn(register("2"), "2").getId();
        DifficultActivity q = open("nandian", "question", "");
        assertEquals("学习难点", text(q, R.id.tv_title));
        save(q, "二次函数");
        assertEquals(100, shadowOf(q).getResultCode());
        assertEquals("二次函数", shadowOf(q).getResultIntent().getStringExtra("value"));
        await(() -> "二次函数".equals(server.users.get(id).getString("difficulty")));

        DifficultActivity h = open("aihao", "habit", "足球");
        assertEquals("足球", text(h, R.id.edit_text));
        save(h, "篮球");
        assertEquals("篮球", shadowOf(h).getResultIntent().getStringExtra("value"));
        await(() -> "篮球".equals(server.users.get(id).getString("interest")));

        DifficultActivity c = open(DifficultActivity.class,
                new Intent().putExtra("type", "tousu").putExtra("tousu_id", "3"));
        assertEquals("投诉", text(c, R.id.tv_title));
        // The new complaint lands at index before, the list's size ahead of saving.
        int before = server.complaints.size();
        save(c, "上课迟到");
        await(c::isFinishing);
        assertEquals("上课迟到", server.complaints.get(before).getString("content"));
        assertEquals(id, server.complaints.get(before).getString("member_id"));
    }

    @Test
    public void emptyTextIsRefusedAndInputStopsAtFiftyCharacters() {
        signIn(register("2"), "2");
        DifficultActivity c = open("tousu", "tousu_id", "3");
        // A single space is refused just like empty input.
        save(c, " ");
        awaitToast("请输入投诉内容!");
        assertFalse(c.isFinishing());
        DifficultActivity s = open("qianming", "signature", "");
        save(s, "");
        awaitToast("请输入个性签名");
        assertFalse(s.isFinishing());
        DifficultActivity q = open("nandian", "question", "");
        save(q, "");
        awaitToast("请输入学习难点!");

        EditText e = s.findViewById(R.id.edit_text);
        // Fifty copies of one character fill the field, so the appended one is dropped and the
        // counter stays at 50.
        String fifty = new String(new char[50]).replace('\0', '字');
        e.setText(fifty);
        e.setSelection(50);
        e.getText().append("多");
        assertEquals(fifty, e.getText().toString());
        assertEquals("50", text(s, R.id.word_limit));
    }
}
