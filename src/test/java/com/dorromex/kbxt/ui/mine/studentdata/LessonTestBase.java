package com.dorromex.kbxt.ui.mine.studentdata;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.robolectric.Shadows.shadowOf;

/** Base of the order, payment and wallet tests: a new signed-in user and lesson orders made by the server's live flow. */
public abstract class LessonTestBase extends AppTest {
    /** A new signed-in user; the money is put straight into the server, as no path gives a new account any. */
    protected JSONObject user(String type, double balance, double redPacket, int points) {
        JSONObject u = server.users.get(signInNew(type).getId());
        u.put("balance", balance);
        u.put("red_packet", redPacket);
        u.put("points", points);
        return u;
    }

    /** A lesson of the signed-in student with 王老师 (2.00 a minute), called, started and ended: the endLive answer's data. */
    protected JSONObject lesson(int seconds) {
        String tk = me.getToken();
        String id = post("/Api/Live/addLive", "tk", tk, "teacher_id", "1").getJSONObject("data").getString("id");
        post("/Api/Live/startLive", "tk", tk, "id", id);
        return post("/Api/Live/endLive", "tk", tk, "id", id, "seconds", "" + seconds, "status", "5").getJSONObject("data");
    }

    /**
     * Runs the screen's delayed first refresh of its pull-to-refresh list, with that layout's scrolling made
     * instant: under Robolectric's still clock its scroller would repost itself forever.
     */
    protected void refresh(Activity a) {
        PtrFrameLayout ptr = a.findViewById(R.id.ptr);
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /** Waits for the next screen the activity starts. */
    protected Intent awaitStarted(Activity a) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = started(a)) != null);
        return next[0];
    }

    /** Pays a lesson order wholly from the balance, as PayNow does when no cash is left. */
    protected void payFromBalance(JSONObject order) {
        String total = String.format("%.2f", order.getDoubleValue("total_amount"));
        post("/Api/Order/commitOrder", "tk", me.getToken(), "type", "2", "id", order.getString("id"), "total_amount", total,
                "user_money", total, "red_packet", "0", "pay_amount", "0");
    }
}
