/*
 * Exercises TeacherDetailsActivity, the teacher page seen by students. It covers the header,
 * price, latest appraisal and moments list, and the follow, message, report and block actions. It
 * also covers the video call with its recording, and the refusals a teacher meets on their own
 * page. Each test signs in, opens the page with a teacher_id extra and waits for the price label
 * as the sign that the details have loaded. Results are checked both on screen and in the server's
 * follows, blacks and moments maps. The video test binds a prebuilt recorder in place of
 * RecordService so that the stop made when the call returns can be counted.
 */
package com.dorromex.kbxt.ui.home.teacherdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.kit.StandInImActivity;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.chat.videocall.VideoCallActivity;
import com.dorromex.kbxt.ui.found.detail.FoundDetailActivity;
import com.dorromex.kbxt.ui.found.focus.FocusAdapter;
import com.dorromex.kbxt.ui.found.focus.FocusBean;
import com.dorromex.kbxt.ui.home.HomeAppTest;
import com.dorromex.kbxt.ui.home.lookteacher.LookTeacherActivity;
import com.dorromex.kbxt.ui.home.teacherdiscuss.TeacherDiscussActivity;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.studentdata.studentdifficult.DifficultActivity;
import com.dorromex.kbxt.util.RecordService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeacherDetailsActivityTest extends HomeAppTest {
    private TeacherDetailsActivity details(String teacherId) {
        TeacherDetailsActivity a = open(TeacherDetailsActivity.class, new Intent().putExtra("teacher_id", teacherId));
        // The price label ends in /分钟 only after the details reply has filled it.
        await(() -> text(a, R.id.txt_price).endsWith("/分钟"));
        return a;
    }

    @Test
    public void showsTeacherAppraisalAndPostsAndOpensThem() {
        JSONObject t = member("3", "详情老师"), student = member("2", "评价学生");
        // Grade "8" and category "4" are shown as 初二 物理, the same ids SelectClassActivity returns
        // in the home test.
        post("/Api/Member/edit", "token", t.getString("token"), "grade", "8", "category", "4");
        post("/Api/Moments/addMoments", "token", t.getString("token"), "content", "今天讲浮力");
        appraisal(t.getString("id"), student.getString("id"), "讲得很清楚");
        // The setup posts above use the members' own tokens; the viewer is signed in only
        // afterwards.
        signInNew("2");

        TeacherDetailsActivity a = details(t.getString("id"));
        assertEquals("详情老师", text(a, R.id.txt_teachername));
        assertEquals("初二 物理", text(a, R.id.txt_class));
        assertEquals("¥1.00/分钟", text(a, R.id.txt_price));
        // The price explanation is the server's seed text, shown unchanged.
        assertEquals(server.seed.getString("price_explain"), text(a, R.id.txt_content));
        assertEquals("粉丝  0", text(a, R.id.txt_fans));
        assertEquals("+关注", text(a, R.id.txt_isfoucs));
        assertEquals("评价学生", text(a, R.id.txt_username));
        assertEquals("讲得很清楚", text(a, R.id.txt_usersay));
        RecyclerView rv = a.findViewById(R.id.rv);
        // The moments list loads on its own, so it is awaited apart from the header fields.
        await(() -> ((FocusAdapter) rv.getAdapter()).getData().size() == 1);
        assertEquals("今天讲浮力", ((FocusAdapter) rv.getAdapter()).getData().get(0).getContent());

        row(rv, 1).findViewById(R.id.iv_like).performClick();
        String moment = ((FocusAdapter) rv.getAdapter()).getData().get(0).getId();
        // The like shows up as the viewer's id in the moment's likes array on the server.
        await(() -> server.moments.get(moment).getJSONArray("likes").contains(me.getId()));
        // layout_item opens FoundDetailActivity with the whole FocusBean passed as a serializable
        // extra.
        row(rv, 1).findViewById(R.id.layout_item).performClick();
        Intent open = started(a);
        assertEquals(FoundDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(moment, ((FocusBean) open.getSerializableExtra("bean")).getId());

        a.findViewById(R.id.ll_data).performClick();
        Intent look = started(a);
        assertEquals(LookTeacherActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(t.getString("id"), look.getStringExtra("teacher_id"));
        // Settles between the two taps so the second started() reads the appraisal list's intent.
        settle();
        a.findViewById(R.id.ll_appraise_all).performClick();
        Intent all = started(a);
        assertEquals(TeacherDiscussActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(t.getString("id"), all.getStringExtra("teacher_id"));
    }

    @Test
    public void followThenUnfollow() {
        signInNew("2");
        TeacherDetailsActivity a = details("3");
        a.findViewById(R.id.txt_isfoucs).performClick();
        // The label flips as soon as it is tapped, before the reply; the server state is checked
        // only after the toast confirms the request.
        assertEquals("取消关注", text(a, R.id.txt_isfoucs));
        awaitToast("关注成功!");
        assertTrue(server.follows.get(me.getId()).contains("3"));
        a.findViewById(R.id.txt_isfoucs).performClick();
        assertEquals("+关注", text(a, R.id.txt_isfoucs));
        awaitToast("取消关注成功!");
        assertFalse(server.follows.get(me.getId()).contains("3"));
    }

    @Test
    public void leaveAMessageOpensTheChat() {
        signInNew("2");
        TeacherDetailsActivity a = details("3");
        a.findViewById(R.id.txt_liuyan).performClick();
        Intent chat = started(a);
        assertEquals(StandInImActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the teacher's im_name as the target, not with their user id.
        assertEquals(server.users.get("3").getString("im_name"), chat.getStringExtra(StandInImActivity.EXTRA_TARGET_USER_ID));
    }

    @Test
    public void reportThenBlockFromTheMenu() {
        signInNew("2");
        TeacherDetailsActivity a = details("3");
        a.findViewById(R.id.iv_right).performClick();
        // iv_right opens a menu, and choose picks its entry by label.
        choose("投诉");
        Intent report = started(a);
        assertEquals(DifficultActivity.class.getName(), report.getComponent().getClassName());
        // Reporting reuses DifficultActivity with type "tousu" and the teacher's id as tousu_id.
        assertEquals("tousu", report.getStringExtra("type"));
        assertEquals("3", report.getStringExtra("tousu_id"));
        settle();

        a.findViewById(R.id.iv_right).performClick();
        choose("拉黑");
        awaitToast("拉黑成功");
        // After a block the page leaves for MainActivity, and the server lists the teacher among
        // the viewer's blacks.
        assertEquals(MainActivity.class.getName(), startedClass(a));
        assertTrue(server.blacks.get(me.getId()).contains("3"));
    }

    /** The recorder the detail screen binds, counting the stops a call's return asks for. */
    public static class WatchedRecordService extends RecordService {
        /**
         * Number of stopRecord calls; the test reads it only after the call's result has been
         * delivered.
         */
        int stops;

        @Override
        public boolean stopRecord() {
            stops++;
            // Still calls the real stop, so the recorder behaves as it would without the counting.
            return super.stopRecord();
        }
    }

    /** The next screen started for a result, passing over the permission requests. */
    private static ShadowActivity.IntentForResult nextForResult(Activity a) {
        // Permission requests are recorded as starts for a result with the REQUEST_PERMISSIONS
        // action; skipping them returns the first real screen, or null once none is left.
        ShadowActivity.IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.intent.getAction())) i = shadowOf(a).getNextStartedActivityForResult();
        return i;
    }

    @Test
    public void videoCallIsRecordedAndShowsTheCancelNotice() {
        signInNew("2");
        // The service is created through Robolectric's lifecycle, so onBind can hand out its
        // binder.
        WatchedRecordService recorder = Robolectric.buildService(WatchedRecordService.class).create().get();
        // Any bindService to RecordService's component now gets this recorder's binder, so the
        // page's stops reach WatchedRecordService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(ctx(), RecordService.class), recorder.onBind(null));
        TeacherDetailsActivity a = details("3");
        a.findViewById(R.id.ll_video).performClick();
        settle();
        ShadowActivity.IntentForResult capture = nextForResult(a);
        // The first screen started for a result uses request code 101, and nothing else is pending
        // behind it.
        assertEquals(101, capture.requestCode);
        assertNull(nextForResult(a));
        // RESULT_OK on request 101 is what moves the flow on to starting the video call.
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult call = nextForResult(a);
        assertEquals(VideoCallActivity.class.getName(), call.intent.getComponent().getClassName());
        assertEquals(100, call.requestCode);
        assertEquals("3", call.intent.getStringExtra("teacher_id"));
        assertEquals("张老师", call.intent.getStringExtra("teacher_nick"));
        // A call started from this page carries call_status 2; the default 0 would show that the
        // extra is missing.
        assertEquals(2, call.intent.getIntExtra("call_status", 0));
        assertTrue(call.intent.hasExtra("teacher_head"));

        // The call returning with RESULT_OK and no data stops the recording exactly once and shows
        // a dialog with the seed's teacher_cancel text.
        shadowOf(a).receiveResult(call.intent, Activity.RESULT_OK, null);
        assertEquals(1, recorder.stops);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains(server.seed.getString("teacher_cancel")));
    }

    @Test
    public void ownDetailsRefuseFollowMessageAndVideo() {
        // A teacher signs in and opens their own page, so each of the three actions should be
        // refused with its toast.
        signInNew("3");
        TeacherDetailsActivity a = details(me.getId());
        a.findViewById(R.id.txt_isfoucs).performClick();
        awaitToast("自己不能关注自己!");
        a.findViewById(R.id.txt_liuyan).performClick();
        awaitToast("您不能给自己留言");
        a.findViewById(R.id.ll_video).performClick();
        awaitToast("教师之间不能视频");
        // None of the refused taps started a screen.
        assertNull(started(a));
        assertEquals("+关注", text(a, R.id.txt_isfoucs));
        // getOrDefault covers the case where the server has no follows entry for this user at all.
        assertFalse(server.follows.getOrDefault(me.getId(), Collections.emptySet()).contains(me.getId()));
    }
}
