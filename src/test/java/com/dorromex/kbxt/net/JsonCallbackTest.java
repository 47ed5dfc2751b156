/*
 * Exercises JsonCallback's answers to server refusals through real screens and the test server. A
 * lost token (-2) either shows the home tab when MainActivity is in front, or starts MainActivity
 * with change_index 0 from another screen. An unverified teacher going online gets a dialog, a
 * callback built with a PtrLayout ends its refresh, and an unpaid order blocks a new video call.
 * Each test sets up users and server state with the AppTest helpers and post, then awaits the
 * asynchronous answer before asserting.
 */
package com.dorromex.kbxt.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.chat.videocall.VideoCallActivity;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.setting.oldpassword.OldPassActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_order.StuOrderActivity;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.widget.PtrLayout;
import com.lzy.okgo.model.HttpParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** JsonCallback's answers to a refusal, each through a real screen's request. */
public class JsonCallbackTest extends AppTest {
    /**
     * Reads one stored preference through the test context. The logout checks use it to see each
     * user key cleared.
     */
    private String pref(String key) {
        return PreferencesUtils.getString(ctx(), key);
    }

    /** Status -2 while the main screen is in front (the password was changed elsewhere): logged out, tab 0 shown. */
    @Test
    public void lostTokenOnTheMainScreenLogsOutToHome() {
        LoginBean me = signIn(register("2"), "2");
        MainActivity a = open(MainActivity.class);
        click(a, R.id.tab_mine);
        // The password is changed straight on the server with the token the app holds, so the
        // app's next request from the mine tab is refused.
        post("/Api/Member/modifyPassword", "tk", me.getToken(), "password", "abcdef", "repassword", "abcdef");
        // txt_tosign sends a request with the stale token. The answer comes asynchronously, so the
        // test waits for the token to be cleared.
        click(a, R.id.txt_tosign);
        await(() -> "".equals(pref("token")));
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        // Every user-related key is cleared, not only the token. The key is passed as the
        // assertion message so a failure names it.
        for (String key : new String[]{"type", "user_id", "is_audit", "userInfo"}) {
            assertEquals(key, "", pref(key));
        }
        assertFalse(a.getSupportFragmentManager().findFragmentById(R.id.fm_home).isHidden());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fm_mine).isHidden());
        // Nothing is started because the main screen is already in front: the switch to tab 0
        // happens inside it.
        assertNull(started(a));
    }

    /** Status -2 on another screen: logged out and the main screen opened with change_index 0. */
    @Test
    public void lostTokenElsewhereOpensMainWithChangeIndexZero() {
        signIn(register("2"), "2");
        // Overwriting the stored token with one the server never issued makes the password request
        // fail with -2, without changing any server state.
        PreferencesUtils.putString(ctx(), "token", "gone");
        OldPassActivity a = open(OldPassActivity.class);
        type(a, R.id.input_pass, "abcdef");
        type(a, R.id.input_pass_again, "abcdef");
        click(a, R.id.txt_ok);
        awaitToast("登录已失效，请重新登录");
        Intent main = started(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of -1 separates a missing extra from the expected 0.
        assertEquals(0, main.getIntExtra("change_index", -1));
        assertEquals("", pref("token"));
        assertEquals("", pref("user_id"));
    }

    @Test
    public void unverifiedTeacherGoingOnlineGetsTheAuditDialog() {
        LoginBean me = signIn(register("3"), "3");
        MainActivity a = open(MainActivity.class);
        // Waits for the go-online label, meaning the teacher's screen has loaded, before clicking.
        await(() -> "上线接单".equals(text(a, R.id.txt_teacheron)));
        click(a, R.id.txt_teacheron);
        String info = "您尚未通过教师实名认证审核，暂时不能接单";
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).contains(info));
        // The server's begin_order for this teacher is still "0", so the refusal left the teacher
        // offline.
        assertEquals("0", server.users.get(me.getId()).getString("begin_order"));
    }

    /** A request that drives a pull-to-refresh layout ends the refresh it started once the answer is in. */
    @Test
    public void theAnswerEndsThePullToRefresh() {
        // A bare Activity hosts the PtrLayout, so the callback is tested apart from any app
        // screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PtrLayout ptr = new PtrLayout(host);
        host.setContentView(ptr);
        AtomicBoolean answered = new AtomicBoolean();
        // The callback is given the PtrLayout and null. onSuccess calls super first, so the flag
        // is set only after the base handling has run.
        OkGoRequest.post("https://www.app-server.example/Api/Index/servicePhone", ctx(), new HttpParams(), new JsonCallback<LazyResponse<String>>(ctx(), ptr, null) {
            @Override
            public void onSuccess(LazyResponse<String> r, Call call, Response response) {
                super.onSuccess(r, call, response);
                answered.set(true);
            }
        });
        await(answered::get);
        // The refresh must be over once the answer is in. Both waits are needed because the answer
        // arrives off the test thread.
        await(() -> !ptr.isRefreshing());
    }

    @Test
    public void callingWithAnUnpaidOrderOpensTheOrders() {
        String tk = signIn(register("2"), "2").getToken();
        // A 60-second lesson is driven through addLive, startLive and endLive so the student is
        // left with an unpaid order, which the next call runs into.
        String id = post("/Api/Live/addLive", "tk", tk, "teacher_id", "1").getJSONObject("data").getString("id");
        post("/Api/Live/startLive", "tk", tk, "id", id);
        post("/Api/Live/endLive", "tk", tk, "id", id, "seconds", "60", "status", "5");
        // The live count is kept so the last check proves the refused call created no new live on
        // the server.
        int lives = server.lives.size();
        VideoCallActivity a = open(VideoCallActivity.class, new Intent().putExtra("teacher_id", "1")
                .putExtra("teacher_nick", "王老师").putExtra("teacher_head", "").putExtra("call_status", 2));
        awaitToast("您有订单尚未支付，请先完成支付");
        await(() -> StuOrderActivity.class.getName().equals(startedClass(a)));
        assertEquals(lives, server.lives.size());
    }
}
