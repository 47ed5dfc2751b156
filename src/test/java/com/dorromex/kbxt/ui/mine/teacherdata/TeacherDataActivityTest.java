/*
 * Tests a teacher's profile screen, TeacherDataActivity, and the screens it opens. It shows the
 * profile from the server and lets an unaudited teacher edit grades, subject, sex, school and
 * introduction. Once the audit has passed or is pending, every edit except the introduction is
 * blocked. Real-name verification needs an avatar, a nickname, and grades with a subject, in that
 * order. It then runs through RealNameActivity and RealCollegeActivity, uploading four photos and
 * leaving the audit pending. Changes made on the server show after the screen is paused and
 * resumed.
 */
package com.dorromex.kbxt.ui.mine.teacherdata;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.home.selectclass.SelectClassActivity;
import com.dorromex.kbxt.ui.mine.MineAppTest;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.modify.ModifyActivity;
import com.dorromex.kbxt.ui.mine.teacherdata.realcollege.RealCollegeActivity;
import com.dorromex.kbxt.ui.mine.teacherdata.realname.RealNameActivity;
import com.dorromex.kbxt.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeacherDataActivityTest extends MineAppTest {

    /**
     * Waits until the real-name status and the given nickname show, a sign the profile answer has
     * been applied. The controller is returned so tests can pause and resume to reload.
     */
    private ActivityController<TeacherDataActivity> profile(String nickname) {
        ActivityController<TeacherDataActivity> c = Robolectric.buildActivity(TeacherDataActivity.class).setup();
        await(() -> !text(c.get(), R.id.tv_realname).isEmpty() && nickname.equals(text(c.get(), R.id.tv_nickname)));
        return c;
    }

    /** SelectClassActivity as TeacherDataActivity opens it, once its grids have loaded. */
    private SelectClassActivity selectClass(Intent intent) {
        SelectClassActivity s = open(SelectClassActivity.class, intent);
        await(() -> ((RecyclerView) s.findViewById(R.id.recycle_course)).getAdapter() != null);
        return s;
    }

    private void pick(SelectClassActivity s, int list, int... positions) {
        // Taps the rows at the given adapter positions of that list, in order.
        for (int p : positions) tap(row(s.findViewById(list), p));
    }

    @Test
    public void showsTheProfileAndEditsGradesSexAndIntroduction() {
        LoginBean me = signIn(register("3"), "3");
        JSONObject u = server.users.get(me.getId());
        post("/Api/Member/edit", "token", me.getToken(), "nickname", "刘老师");
        ActivityController<TeacherDataActivity> c = profile("刘老师");
        TeacherDataActivity a = c.get();
        assertEquals("未认证", text(a, R.id.tv_realname));
        await(() -> "有问题请联系客服 400-000-0000".equals(text(a, R.id.txt_service)));

        tap(a, R.id.ll_teacherclass);
        Intent grades = opened(a);
        assertEquals("grade", grades.getStringExtra("grade_teacher"));
        SelectClassActivity s = selectClass(grades);
        // Grade positions 6 and 7 save as grades "7,8", and course position 1 as category "2":
        // each is the position plus one.
        pick(s, R.id.recycle_class, 6, 7);
        pick(s, R.id.recycle_course, 1);
        tap(s, R.id.txt_sure);
        await(s::isFinishing);
        assertEquals("7,8", u.getString("grade"));
        assertEquals("2", u.getString("category"));
        c.pause().resume();
        await(() -> text(a, R.id.tv_classname).contains("初二") && text(a, R.id.tv_classname).endsWith("数学"));

        tap(a, R.id.ll_sex);
        choose("男");
        await(() -> "1".equals(u.getString("sex")));
        assertEquals("男", text(a, R.id.tv_sex));

        // modified() returns the editor's intent, whose wantsay extra carries the current, still
        // empty introduction, and the new text is then shown.
        assertEquals("", modified(a, R.id.ll_wantsay, "认真负责").getStringExtra("wantsay"));
        assertEquals("认真负责", text(a, R.id.tv_wantsay));
    }

    @Test
    public void auditBlocksEditsButNotTheIntroduction() {
        signIn("13900000001", "3");
        TeacherDataActivity done = profile("王老师").get();
        assertEquals("已认证", text(done, R.id.tv_realname));
        for (int id : new int[]{R.id.head_pic, R.id.relative_head, R.id.ll_nickname, R.id.ll_sex, R.id.ll_teacherclass,
                R.id.ll_school}) {
            // Reset before each tap so awaitToast can only see the toast that this tap raised.
            ShadowToast.reset();
            tap(done, id);
            awaitToast("审核已通过，不可修改!");
        }
        // None of the blocked taps started a screen.
        assertNull(opened(done));
        tap(done, R.id.ll_wantsay);
        assertEquals(ModifyActivity.class.getName(), opened(done).getComponent().getClassName());

        LoginBean me = signIn(register("3"), "3");
        // is_audit 2 on the server is the pending state, which also blocks edits.
        server.users.get(me.getId()).put("is_audit", 2);
        post("/Api/Member/edit", "token", me.getToken(), "nickname", "新老师");
        TeacherDataActivity pending = profile("新老师").get();
        assertEquals("审核中", text(pending, R.id.tv_realname));
        tap(pending, R.id.ll_nickname);
        awaitToast("审核中，不可修改!");
        assertNull(opened(pending));
    }

    @Test
    public void unverifiedTeacherEditsTheSchool() {
        LoginBean me = signIn(register("3"), "3");
        TeacherDataActivity a = profile("").get();
        // The school editor's intent is kept and reopened as ModifyActivity, which saves the
        // change on the server.
        Intent editor = modified(a, R.id.ll_school, "复旦大学");
        assertEquals("复旦大学", text(a, R.id.tv_school));
        ModifyActivity m = open(ModifyActivity.class, new Intent(editor));
        type(m, R.id.edit_content, "复旦大学");
        tap(m, R.id.tv_right);
        await(() -> "复旦大学".equals(server.users.get(me.getId()).getString("university")));
    }

    @Test
    public void realNameRowWaitsForTheProfile() {
        signIn(register("3"), "3");
        // The server does not accept this token, so the profile request fails with the sign-in
        // expired toast.
        PreferencesUtils.putString(ctx(), "token", "lapsed");
        TeacherDataActivity a = open(TeacherDataActivity.class);
        awaitToast("登录已失效，请重新登录");
        while (opened(a) != null) ;
        // opened() gives null once nothing is queued, so the loop above clears every start so far.
        // With no profile loaded, the real-name tap then starts nothing.
        tap(a, R.id.ll_realname);
        assertNull(opened(a));
    }

    @Test
    public void gradeChoiceAllowsThreeAndNeedsASubject() {
        LoginBean me = signIn(register("3"), "3");
        SelectClassActivity s = selectClass(new Intent().putExtra("grade_teacher", "grade"));
        assertEquals("年级科目选择", text(s, R.id.txt_title));
        tap(s, R.id.txt_sure);
        awaitToast("请选择年级");
        // The fourth grade is refused with the at-most-three toast, leaving positions 0 to 2
        // chosen.
        pick(s, R.id.recycle_class, 0, 1, 2, 3);
        awaitToast("最多选择三个年级");
        tap(s, R.id.txt_sure);
        awaitToast("请选择科目");
        // Tapping position 1 again deselects it and position 4 is added, so grades 1, 3 and 5 are
        // saved. Course position 3 gives category 4.
        pick(s, R.id.recycle_class, 1, 4);
        pick(s, R.id.recycle_course, 3);
        tap(s, R.id.txt_sure);
        await(s::isFinishing);
        assertEquals("1,3,5", server.users.get(me.getId()).getString("grade"));
        assertEquals("4", server.users.get(me.getId()).getString("category"));
    }

    @Test
    public void realNameNeedsProfileThenReachesReview() throws Exception {
        LoginBean me = signIn(register("3"), "3");
        ActivityController<TeacherDataActivity> c = profile("");
        TeacherDataActivity a = c.get();
        // Each missing prerequisite gets its own toast, checked in order: avatar, then nickname,
        // then grades and subject.
        tap(a, R.id.ll_realname);
        awaitToast("实名认证前请先上传头像");

        changeAvatar(a);
        awaitToast("头像修改成功!");
        assertTrue(server.users.get(me.getId()).getString("photo_path").startsWith("/uploads/"));
        tap(a, R.id.ll_realname);
        awaitToast("实名认证前请先设置昵称");

        post("/Api/Member/edit", "token", me.getToken(), "nickname", "周老师");
        c.pause().resume();
        await(() -> "周老师".equals(text(a, R.id.tv_nickname)));
        tap(a, R.id.ll_realname);
        awaitToast("实名认证前请先设置教授年级科目");

        post("/Api/Member/edit", "token", me.getToken(), "grade", "10", "category", "5");
        c.pause().resume();
        await(() -> text(a, R.id.tv_classname).endsWith("化学"));
        tap(a, R.id.ll_realname);
        Intent realName = opened(a);
        assertEquals(RealNameActivity.class.getName(), realName.getComponent().getClassName());
        // RealNameActivity receives the teacher's is_audit, which is 0 while unverified.
        assertEquals(0, realName.getIntExtra("is_audit", -1));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JSONObject u = server.users.get(me.getId());
        RealNameActivity name = open(RealNameActivity.class, new Intent(realName));
        drainRequests();
        modified(name, R.id.ll_school, "赵六");
        modified(name, R.id.ll_idnumber, "11010519491231002X");
        tap(name, R.id.ll_note);
        Intent noteIntent = opened(name);
        ModifyActivity note = open(ModifyActivity.class, new Intent(noteIntent));
        type(note, R.id.edit_content, "微信同号");
        tap(note, R.id.tv_right);
        await(note::isFinishing);
        assertEquals("微信同号", u.getString("note"));
        // The note editor's result is passed back by hand, since the two screens were opened
        // separately.
        shadowOf(name).receiveResult(noteIntent, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        assertEquals("微信同号", text(name, R.id.txt_note));
        pickPhoto(name, R.id.img_frontface);
        pickPhoto(name, R.id.img_backside);
        tap(name, R.id.btn_submit);
        Intent college = opened(name);
        // Submitting opens RealCollegeActivity. The ID photos and the name reach the server
        // afterwards, hence the wait.
        await(() -> u.getString("id_back").startsWith("/uploads/") && "赵六".equals(u.getString("real_name")));

        RealCollegeActivity school = open(RealCollegeActivity.class, new Intent(college));
        drainRequests();
        modified(school, R.id.ll_school, "复旦大学");
        pickPhoto(school, R.id.img_yat);
        pickPhoto(school, R.id.img_yat_f);
        tap(school, R.id.btn_submit);
        await(() -> u.getIntValue("is_audit") == 2 && "复旦大学".equals(u.getString("university"))
                && u.getString("card_back").startsWith("/uploads/"));
        for (String k : new String[]{"id_front", "id_back", "card_front", "card_back"}) {
            // Each stored path, after the /uploads/ prefix, must name a file in
            // target/appserver-uploads.
            assertTrue(k, new File("target/appserver-uploads", u.getString(k).substring("/uploads/".length())).isFile());
        }
        c.pause().resume();
        // After the second step the audit is pending (is_audit 2), and the profile shows this once
        // it reloads on resume.
        await(() -> "审核中".equals(text(a, R.id.tv_realname)));
    }
}
