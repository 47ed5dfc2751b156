/*
 * Robolectric tests of the student profile screen. The tests seed a profile through the member
 * API, then check the shown fields and the edits made from this screen. Those edits are the text
 * editor screens, the sex chooser, the grade picker and the avatar crop and upload. A second test
 * opens another user's profile and checks that it is read-only and offers messaging, reporting and
 * blocking. Server state is read directly from `server.users` and `server.blacks`.
 */
package com.dorromex.kbxt.ui.mine.studentdata;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.home.selectclass.SelectClassActivity;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.MineAppTest;
import com.dorromex.kbxt.ui.mine.login.LoginBean;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentDataActivityTest extends MineAppTest {

    @Test
    public void ownProfileShowsAndSavesEdits() {
        LoginBean me = signIn(register("2"), "2");
        post("/Api/Member/edit", "token", me.getToken(), "nickname", "阿强", "school", "一中", "grade", "8");
        StudentDataActivity a = open(StudentDataActivity.class);
        await(() -> "阿强".equals(text(a, R.id.tv_nickname)));
        assertEquals("一中", text(a, R.id.tv_school));
        // Grade "8" is shown as "初二".
        assertEquals("初二", text(a, R.id.tv_grade));
        // On my own profile the overflow menu is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.iv_right).getVisibility());

        // Each text row opens an editor that is given the current value; the new value then shows
        // on the profile.
        assertEquals("阿强", modified(a, R.id.ll_nickname, "阿勇").getStringExtra("nickname"));
        assertEquals("阿勇", text(a, R.id.tv_nickname));
        assertEquals("nandian", modified(a, R.id.ll_question, "几何").getStringExtra("type"));
        assertEquals("几何", text(a, R.id.tv_question));

        tap(a, R.id.ll_sex);
        choose("女");
        // Choosing "女" saves sex "2" on the server.
        await(() -> "2".equals(server.users.get(me.getId()).getString("sex")));
        assertEquals("女", text(a, R.id.tv_sex));

        tap(a, R.id.ll_grade);
        Intent grade = opened(a);
        SelectClassActivity select = open(SelectClassActivity.class, grade);
        RecyclerView grades = select.findViewById(R.id.recycle_class);
        // The grade list holds twelve entries, one per grade.
        await(() -> grades.getAdapter() != null && grades.getAdapter().getItemCount() == 12);
        // Row index 9 is grade "10", which is shown as "高一".
        tap(row(grades, 9));
        tap(select, R.id.txt_sure);
        await(select::isFinishing);
        assertEquals("10", server.users.get(me.getId()).getString("grade"));
        // The picker's result is handed back by hand, so that the profile screen's result handling
        // runs.
        shadowOf(a).receiveResult(grade, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("高一", text(a, R.id.tv_grade));
    }

    @Test
    public void anotherProfileIsReadOnlyAndOffersMessageBlockAndReport() {
        LoginBean me = signIn(register("2"), "2");
        StudentDataActivity a = open(StudentDataActivity.class, new Intent().putExtra("member_id", "12"));
        await(() -> "小红".equals(text(a, R.id.tv_nickname)));
        // Another user's profile makes every editable row, and the avatar, unclickable.
        for (int id : new int[]{R.id.ll_nickname, R.id.ll_sex, R.id.ll_grade, R.id.ll_school, R.id.ll_question,
                R.id.ll_habit, R.id.head_pic}) {
            assertFalse(a.findViewById(id).isClickable());
        }

        tap(a, R.id.iv_right);
        choose("发送消息");
        assertTrue(opened(a) != null);
        tap(a, R.id.iv_right);
        choose("投诉");
        Intent report = opened(a);
        assertEquals("tousu", report.getStringExtra("type"));
        assertEquals("12", report.getStringExtra("tousu_id"));
        tap(a, R.id.iv_right);
        choose("拉黑");
        awaitToast("拉黑成功");
        // Blocking returns to the main screen and records the block under my id on the server.
        assertEquals(MainActivity.class.getName(), opened(a).getComponent().getClassName());
        assertTrue(server.blacks.get(me.getId()).contains("12"));
    }

    @Test
    public void changeAvatarUploadsTheCroppedFile() throws Exception {
        LoginBean me = signIn(register("2"), "2");
        StudentDataActivity a = open(StudentDataActivity.class);
        changeAvatar(a);
        awaitToast("头像修改成功!");
        String path = server.users.get(me.getId()).getString("photo_path");
        assertTrue(path, path.startsWith("/uploads/"));
        // what went up is the crop screen's file: the photo's centre square, made 300 wide
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // The server stores uploads under target/appserver-uploads; decoding bounds only reads the
        // size without loading pixels.
        BitmapFactory.decodeFile(new File("target/appserver-uploads", path.substring("/uploads/".length())).getPath(), size);
        assertEquals(300, size.outWidth);
        assertEquals(300, size.outHeight);

        // the Me tab's reload copies the new avatar into the cached user
        MainActivity main = open(MainActivity.class);
        // Opening the Me tab reloads the user, which must carry the new avatar path into the app's
        // cached login user.
        main.findViewById(R.id.tab_mine).performClick();
        await(() -> path.equals(KBXTApplication.getInstance().getLoginUser().getPhoto_path()));
    }
}
