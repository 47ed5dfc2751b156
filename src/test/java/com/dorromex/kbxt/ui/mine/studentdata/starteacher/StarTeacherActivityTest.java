/*
 * Exercises StarTeacherActivity, the lesson rating screen, opened with a live_id, the existing
 * score and is_pay. Submitting needs text and a paid order. An accepted rating is stored on the
 * server and opens ThankNoteActivity, whose RESULT_OK, fed back, finishes the rating screen with
 * RESULT_OK too. A lesson already rated reopens with its text shown, the field disabled and the
 * submit button gone.
 */
package com.dorromex.kbxt.ui.mine.studentdata.starteacher;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.studentdata.LessonTestBase;
import com.dorromex.kbxt.ui.thanknote.ThankNoteActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StarTeacherActivityTest extends LessonTestBase {
    private StarTeacherActivity open(String liveId, float appraise) {
        StarTeacherActivity a = open(StarTeacherActivity.class, new Intent().putExtra("live_id", liveId)
                .putExtra("live_appraise", appraise).putExtra("is_pay", true));
        // Returns only after the first criterion's label is shown, so callers do not act on a
        // screen still being filled.
        await(() -> text(a, R.id.tv0).equals("接通速度"));
        return a;
    }

    @Test
    public void ratesAPaidLessonThenThanks() {
        user("2", 10, 0, 0);
        JSONObject order = lesson(90).getJSONObject("order");
        payFromBalance(order);
        StarTeacherActivity a = open(order.getString("live_id"), 0f);
        assertEquals("精神面貌", text(a, R.id.tv4));
        click(a, R.id.txt_submit);
        awaitToast("请谈谈这节课的感受!");
        // An ACTION_UP at x 0 on the fifth rating bar sets it to its lowest score. vote5 is stored
        // as 1, while the untouched bars keep 5.
        a.findViewById(R.id.rb4).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        type(a, R.id.edit_text, "讲得很清楚");
        click(a, R.id.txt_submit);
        Intent next = awaitStarted(a);
        assertEquals(ThankNoteActivity.class.getName(), next.getComponent().getClassName());
        JSONObject appraisal = server.appraisals.values().stream()
                .filter(x -> order.getString("live_id").equals(x.getString("live_id"))).findFirst().get();
        assertEquals("讲得很清楚", appraisal.getString("content"));
        assertEquals(5.0, appraisal.getDoubleValue("vote1"), 0.001);
        assertEquals(1.0, appraisal.getDoubleValue("vote5"), 0.001);
        ThankNoteActivity thanks = open(ThankNoteActivity.class, next);
        // The thank-you note shows the server's seeded thank_tips text.
        assertEquals(server.seed.getString("thank_tips"), text(thanks, R.id.tv_note));
        click(thanks, R.id.btn_sure);
        assertEquals(Activity.RESULT_OK, shadowOf(thanks).getResultCode());
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void unpaidIsRefusedAndRatedIsReadOnly() {
        user("2", 10, 0, 0);
        JSONObject order = lesson(90).getJSONObject("order");
        // is_pay is passed as true, yet submitting for the still unpaid order is refused and
        // nothing starts.
        StarTeacherActivity a = open(order.getString("live_id"), 0f);
        type(a, R.id.edit_text, "好");
        click(a, R.id.txt_submit);
        awaitToast("请先付款再评价");
        assertNull(started(a));
        payFromBalance(order);
        post("/Api/Live/addAppraise", "tk", me.getToken(), "live_id", order.getString("live_id"), "content", "很耐心",
                "vote1", "5", "vote2", "5", "vote3", "5", "vote4", "5", "vote5", "3");
        // Once the appraisal is saved, opening with a score of 4.6 gives the rated, read-only
        // form.
        StarTeacherActivity rated = open(order.getString("live_id"), 4.6f);
        assertEquals(View.GONE, rated.findViewById(R.id.txt_submit).getVisibility());
        await(() -> text(rated, R.id.edit_text).equals("很耐心"));
        assertFalse(rated.findViewById(R.id.edit_text).isEnabled());
    }
}
