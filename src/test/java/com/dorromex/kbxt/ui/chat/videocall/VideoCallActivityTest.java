/*
 * Drives VideoCallActivity against the test server and the signalling callback. An unanswered
 * outgoing call ends after 60 s, and an answered call hung up by the student leads to
 * SubOrderActivity with its order. A teacher who takes an invite on another screen and hangs up
 * opens nothing further. Time is moved forward on Robolectric's main looper clock, so a 100 s
 * lesson runs without real waiting. peer plays the other side's events by calling the callback the
 * app registered.
 */
package com.dorromex.kbxt.ui.chat.videocall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.teacherdata.my_zfb.MyZFBActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.studentdata.stu_pay.submit_order.SubOrderActivity;
import com.dorromex.kbxt.util.AgoraHelper;

import org.junit.Test;

import java.time.Duration;

import io.agora.IAgoraAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Calls with 王老师 (id 1, 2.00 a minute); the other side is played through the signalling stand-in's callback. */
public class VideoCallActivityTest extends AppTest {

    /**
     * The callback the app registered with the signalling API; calling its methods delivers the
     * peer's events to the app.
     */
    private IAgoraAPI.ICallBack peer() {
        return AgoraHelper.getInstance().getmAgoraAPI().callbackGet();
    }

    /**
     * idleFor runs every task due within the span, including the screen's per-second timer ticks.
     */
    private void passSeconds(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    /** Lets a lesson run 100 s and returns the seconds the screen shows (each tick comes a little after the second). */
    private int lessonTime(VideoCallActivity a) {
        passSeconds(100);
        String[] shown = text(a, R.id.tv_time).split(":");
        assertEquals("01", shown[0]);
        // Worked example: a shown "01:39" gives 60 + 39 = 99 seconds, which must equal the seconds
        // the server records.
        return 60 + Integer.parseInt(shown[1]);
    }

    /** A new student calls 王老师 from TeacherDetailsActivity. */
    private VideoCallActivity call() {
        // Marks teacher 1 as taking orders; "0" is the value the audit test sees stay in place
        // when going online is refused.
        server.users.get("1").put("begin_order", "1");
        signIn(register("2"), "2");
        VideoCallActivity a = open(VideoCallActivity.class, new Intent().putExtra("teacher_id", "1")
                .putExtra("teacher_head", server.users.get("1").getString("photo_path"))
                .putExtra("teacher_nick", "王老师").putExtra("call_status", 2));
        assertEquals("王老师", text(a, R.id.tv_nick));
        // live_id is filled once the server has created the live, and the tests look the live up
        // by it.
        await(() -> a.live_id != null);
        return a;
    }

    @Test
    public void unansweredCallEndsWithResultOk() {
        VideoCallActivity a = call();
        // With no answer within 60 s the call ends with RESULT_OK, an end_status of 1 and no
        // order.
        passSeconds(60);
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject live = server.lives.get(a.live_id);
        assertEquals(1, live.getIntValue("end_status"));
        assertNull(live.getString("order_id"));
    }

    @Test
    public void answeredCallEndsInOrderOnSubOrder() {
        VideoCallActivity a = call();
        JSONObject live = server.lives.get(a.live_id);
        // Accepting from the peer side uses the live's own channel and teacher uid "1".
        peer().onInviteAcceptedByPeer(live.getString("channel"), "1", 0, "");
        await(() -> "上课中".equals(text(a, R.id.tv_status)));
        int seconds = lessonTime(a);
        click(a, R.id.tv_hangup);
        await(a::isFinishing);
        assertEquals(5, live.getIntValue("end_status"));
        assertEquals(seconds, live.getIntValue("seconds"));
        JSONObject order = server.orders.get(live.getString("order_id"));
        // About 100 seconds at 2.00 a minute is billed as 4.00, that is two started minutes.
        assertEquals(4.0, order.getDoubleValue("total_amount"), 0.001);
        Intent next = started(a);
        assertEquals(SubOrderActivity.class.getName(), next.getComponent().getClassName());
        // The order reaches SubOrderActivity as a serializable EndLiveBean under "bean", carrying
        // the same id and amount as the server's order.
        EndLiveBean bean = (EndLiveBean) next.getSerializableExtra("bean");
        assertEquals(order.getString("id"), bean.getOrder().getId());
        assertEquals(4.0, bean.getOrder().getTotal_amount(), 0.001);
    }

    @Test
    public void teacherAcceptsInviteAndEndsLesson() {
        server.users.get("1").put("begin_order", "1");
        LoginBean student = signIn(register("2"), "2");
        JSONObject live = post("/Api/Live/addLive", "tk", student.getToken(), "teacher_id", "1").getJSONObject("data");
        // From here the session is teacher 1's account, so the rest runs from the teacher's side.
        signIn("13900000001", "3");
        // any screen (a BaseActivity) takes the invite; MyZFB as one that loads nothing
        MyZFBActivity screen = open(MyZFBActivity.class);
        JSONObject extra = new JSONObject();
        extra.put("live_id", live.getString("id"));
        extra.put("username", student.getPhone());
        extra.put("photo_path", "");
        // The invite extra is JSON carrying live_id, username and photo_path. The open screen
        // answers it by starting the call screen with call_status 3.
        peer().onInviteReceived(live.getString("channel"), student.getId(), 0, extra.toString());
        Intent invite = started(screen);
        assertEquals(3, invite.getIntExtra("call_status", 0));

        VideoCallActivity a = open(VideoCallActivity.class, invite);
        assertEquals(student.getPhone(), text(a, R.id.tv_nick));
        assertEquals("邀请你视频通话", text(a, R.id.tv_status));
        click(a, R.id.tv_accept);
        await(() -> "上课中".equals(text(a, R.id.tv_status)));
        assertEquals(1, server.lives.get(live.getString("id")).getIntValue("status"));
        // The student side's startLive is posted directly, as the student's app would after
        // joining.
        post("/Api/Live/startLive", "tk", student.getToken(), "id", live.getString("id"));
        int seconds = lessonTime(a);
        click(a, R.id.tv_hangup);
        await(a::isFinishing);
        JSONObject ended = server.lives.get(live.getString("id"));
        // A teacher-side hang-up records a different end_status than the student-side one, with
        // the same seconds and the same 4.00 order.
        assertEquals(4, ended.getIntValue("end_status"));
        assertEquals(seconds, ended.getIntValue("seconds"));
        assertEquals(4.0, server.orders.get(ended.getString("order_id")).getDoubleValue("total_amount"), 0.001);
        assertNull(started(a));
    }
}
