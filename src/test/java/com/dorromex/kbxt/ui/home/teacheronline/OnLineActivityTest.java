/*
 * Checks OnLineActivity, a teacher's today screen. The first test builds, through the API, an
 * approved online teacher and one 90-second lesson that a student ended, and expects one order,
 * 2.00 income and a working go-offline tap. The second signs in a new teacher whose going online
 * is refused and expects the screen to stay offline over two taps.
 */
package com.dorromex.kbxt.ui.home.teacheronline;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.home.HomeAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class OnLineActivityTest extends HomeAppTest {

    @Test
    public void showsTodaysTakingsAndGoesOffline() {
        JSONObject t = approvedTeacher("收入老师");
        // Going online first makes the screen open in the online state, labelled 结束下线.
        post("/Api/Teacher/beginOrEndOrder", "token", t.getString("token"), "action", "begin");
        String student = post("/Api/Public/login", "username", register("2"), "password", "123456", "login_type", "3", "type", "2")
                .getJSONObject("data").getString("token");
        String live = post("/Api/Live/addLive", "token", student, "teacher_id", t.getString("id")).getJSONObject("data").getString("id");
        post("/Api/Live/startLive", "token", t.getString("token"), "id", live);
        // Ending with status 5 and 90 seconds is what yields the one order and the 2.00 income
        // awaited below.
        post("/Api/Live/endLive", "token", student, "id", live, "status", "5", "seconds", "90");
        signIn(t.getString("phone"), "3");

        OnLineActivity a = open(OnLineActivity.class);
        await(() -> "2.00".equals(text(a, R.id.txt_income)));
        assertEquals("今日订单", text(a, R.id.tv_title));
        assertEquals("收入老师", text(a, R.id.txt_name));
        assertEquals("1", text(a, R.id.txt_todayorder));
        assertEquals("结束下线", text(a, R.id.receive_order));

        a.findViewById(R.id.receive_order).performClick();
        awaitToast("已下线!");
        assertEquals("上线接单", text(a, R.id.receive_order));
        assertEquals("0", server.users.get(t.getString("id")).getString("begin_order"));
    }

    /** A refused going-online changes nothing: the next tap asks to go online again, not to go offline. */
    @Test
    public void refusedGoingOnlineIsAskedAgain() {
        signInNew("3");
        OnLineActivity a = open(OnLineActivity.class);
        drainRequests();
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.receive_order).performClick();
            // Each tap's reply is run out before the next tap, so the second tap sees the state
            // the first refusal left.
            drainRequests();
        }
        // No offline toast shows that neither tap was taken as going offline.
        assertFalse(ShadowToast.showedToast("已下线!"));
        assertEquals("上线接单", text(a, R.id.receive_order));
    }
}
