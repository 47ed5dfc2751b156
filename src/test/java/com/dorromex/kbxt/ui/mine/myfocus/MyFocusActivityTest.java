/*
 * Robolectric tests of the screen listing whom the signed-in user follows. The `follows` helper
 * posts follow requests with the user's token, then opens the screen so its first load sees them.
 * The tests check that a tapped avatar opens the right profile for teachers and students, and that
 * unfollowing removes the row and the server link. They also check that searching filters by
 * nickname and that an empty result shows the empty layout.
 */
package com.dorromex.kbxt.ui.mine.myfocus;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.home.teacherdetail.TeacherDetailsActivity;
import com.dorromex.kbxt.ui.mine.MineAppTest;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.studentdata.StudentDataActivity;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class MyFocusActivityTest extends MineAppTest {

    private MyFocusActivity follows(LoginBean me, String... ids) {
        // The follows must be posted before `open`, since the screen loads its list once on start.
        for (String id : ids) post("/Api/Member/addOrCancelFocus", "token", me.getToken(), "member_id", id, "action", "add");
        return open(MyFocusActivity.class);
    }

    @Test
    public void listsFollowsOpensProfilesAndUnfollows() {
        LoginBean me = signIn(register("2"), "2");
        MyFocusActivity a = follows(me, "1", "12");
        assertEquals("我的关注", text(a, R.id.tv_title));
        RecyclerView rv = a.findViewById(R.id.rv);
        // Ids "1" and "12" are the server's seeded 王老师 and 小红, a teacher and a student.
        await(() -> rowOf(rv, "王老师") > 0 && rowOf(rv, "小红") > 0);

        // The avatar tap routes by the user's kind: a teacher opens the teacher page with
        // `teacher_id`, a student opens the student profile with `member_id`.
        tap(row(rv, rowOf(rv, "王老师")).findViewById(R.id.head_pic));
        Intent teacher = started(a);
        assertEquals(TeacherDetailsActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("1", teacher.getStringExtra("teacher_id"));
        tap(row(rv, rowOf(rv, "小红")).findViewById(R.id.head_pic));
        Intent student = started(a);
        assertEquals(StudentDataActivity.class.getName(), student.getComponent().getClassName());
        assertEquals("12", student.getStringExtra("member_id"));

        tap(row(rv, rowOf(rv, "王老师")).findViewById(R.id.img_isfoucs));
        awaitToast("取消关注成功!");
        // The unfollowed row disappears while the other stays.
        await(() -> rowOf(rv, "王老师") < 0 && rowOf(rv, "小红") > 0);
        // After the unfollow, the server keeps exactly the one remaining follow.
        assertEquals(Collections.singleton("12"), server.follows.get(me.getId()));
    }

    @Test
    public void searchesByNicknameAndShowsTheEmptyList() {
        LoginBean me = signIn(register("2"), "2");
        MyFocusActivity a = follows(me, "1", "2");
        RecyclerView rv = a.findViewById(R.id.rv);
        // Only 李老师 matches "李"; 王老师 is filtered out.
        search(rv, "李", "李老师", "王老师");

        tap(row(rv, rowOf(rv, "李老师")).findViewById(R.id.img_isfoucs));
        // Unfollowing the only match leaves the filtered list empty, which shows the empty layout.
        await(() -> a.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(-1, rowOf(rv, "李老师"));
    }

    @Test
    public void unfollowAndSearchAfterTheSecondPageStartAgainAtPageOne() {
        LoginBean me = signIn(register("2"), "2");
        String[] ids = new String[12];
        // `named` creates a user with that nickname and returns its id, so twelve follows span
        // more than one page.
        for (int i = 0; i < ids.length; i++) ids[i] = named("翻页" + i);
        MyFocusActivity a = follows(me, ids);
        RecyclerView rv = a.findViewById(R.id.rv);
        removeThenSearchStartAtPageOne(rv, "翻页", R.id.img_isfoucs, "取消关注成功!");
    }
}
