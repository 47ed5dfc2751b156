/*
 * Covers MyClumbActivity, the album of moments, for its owner and for a visitor. It relies on the
 * me user, addMoment and signInNew from MomentsAppTest. The own album lists only the signed-in
 * user's moments, newest first, including private ones with a visibility label, offers adding and
 * deleting, and the server count drops when a moment is deleted. Opened with a member_id extra, it
 * shows only that member's public moments, hides the add button, and offers like, report and
 * block; blocking sends the user to MainActivity.
 */
package com.dorromex.kbxt.ui.mine.clumb;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.center.CenterActivity;
import com.dorromex.kbxt.ui.found.MomentsAppTest;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.studentdata.studentdifficult.DifficultActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyClumbActivityTest extends MomentsAppTest {
    @Test
    public void ownAlbumListsOwnMomentsAndAddsOne() {
        LoginBean other = signIn(register("2"), "2");
        // This moment belongs to another user and must not appear in the signed-in user's own
        // album.
        addMoment(other.getToken(), "别人的相册");
        signInNew("2");
        // status "1" posts a moment that only its author can see; it should still be listed in the
        // author's own album, with a label saying so.
        post("/Api/Moments/addMoments", "token", me.getToken(), "content", "只给自己看", "status", "1");
        addMoment(me.getToken(), "我的相册");
        MyClumbActivity a = open(MyClumbActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("我的相册", text(a, R.id.tv_title));
        // Row 0 is the moment added last, so the list is newest first.
        assertTrue(texts(row(rv, 0)).contains("我的相册"));
        assertTrue(texts(row(rv, 1)).containsAll(java.util.Arrays.asList("只给自己看", "仅自己可见")));
        click(a, R.id.tv_right);
        assertEquals(CenterActivity.class.getName(), startedClass(a));

        row(rv, 0).findViewById(R.id.tv_delete).performClick();
        choose("删除");
        awaitToast("删除成功");
        // After the delete the server keeps one moment for this user (two before it), the private
        // one.
        assertEquals(1, server.moments.values().stream().filter(m -> me.getId().equals(m.getString("member_id"))).count());
        await(() -> rv.getAdapter().getItemCount() == 1 && texts(row(rv, 0)).contains("只给自己看"));
    }

    @Test
    public void anotherUsersAlbumHidesAddAndLikes() {
        LoginBean other = signIn(register("2"), "2");
        post("/Api/Moments/addMoments", "token", other.getToken(), "content", "TA的私密", "status", "1");
        String id = addMoment(other.getToken(), "TA的相册");
        signInNew("2");
        addMoment(me.getToken(), "我的 不在TA相册");
        // The member_id extra switches the screen from the user's own album to the given member's
        // album.
        MyClumbActivity a = open(MyClumbActivity.class, new Intent().putExtra("member_id", other.getId()));
        RecyclerView rv = a.findViewById(R.id.rv);
        // Only one row is expected: the other user's private moment and the viewer's own moment
        // are both left out.
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("相册", text(a, R.id.tv_title));
        assertEquals(View.GONE, a.findViewById(R.id.tv_right).getVisibility());
        assertTrue(texts(row(rv, 0)).contains("TA的相册"));

        row(rv, 0).findViewById(R.id.iv_like).performClick();
        awaitToast("点赞成功");
        assertTrue(server.moments.get(id).getJSONArray("likes").contains(me.getId()));
        // After the like, the like icon uses the liked drawable and the row shows a like count of
        // one.
        assertEquals(R.drawable.home_detail_ico_liked, drawable(row(rv, 0).findViewById(R.id.iv_like)));
        assertTrue(texts(row(rv, 0)).contains("1人赞"));

        row(rv, 0).findViewById(R.id.tv_delete).performClick();
        choose("投诉");
        Intent report = started(a);
        // The report choice opens DifficultActivity and passes the reported member's id as
        // tousu_id.
        assertEquals(DifficultActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(other.getId(), report.getStringExtra("tousu_id"));
        row(rv, 0).findViewById(R.id.tv_delete).performClick();
        choose("拉黑");
        awaitToast("拉黑成功");
        assertTrue(server.blacks.get(me.getId()).contains(other.getId()));
        // Blocking the album's owner adds them to the server's blacks set and starts MainActivity;
        // the list shows the no-moments placeholder afterwards.
        assertEquals(MainActivity.class.getName(), startedClass(a));
        await(() -> texts(row(rv, 0)).contains("暂无动态"));
    }
}
