/*
 * Tests the moments tab of MainActivity: page 0 of its ViewPager lists all moments, page 1 only
 * the user's own. Rows open details or profiles, a like toggles, and the row menu deletes, reports
 * or blocks. A refused refresh must stop its spinner, and a delete answered after the activity is
 * destroyed must not crash. page reaches a page's fragment through the pager adapter's getItem,
 * and list takes that page's RecyclerView. Users and moments are set up through MomentsAppTest and
 * AppTest helpers.
 */
package com.dorromex.kbxt.ui.found;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.found.detail.FoundDetailActivity;
import com.dorromex.kbxt.ui.found.focus.FocusBean;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.studentdata.StudentDataActivity;
import com.dorromex.kbxt.ui.mine.studentdata.studentdifficult.DifficultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FoundFragmentTest extends MomentsAppTest {

    private Fragment page(MainActivity a, int i) {
        Fragment found = a.getSupportFragmentManager().findFragmentById(R.id.fm_found);
        return ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) found.getView().findViewById(R.id.vp_view)).getAdapter()).getItem(i);
    }

    private RecyclerView list(MainActivity a, int i) {
        return page(a, i).getView().findViewById(R.id.rv);
    }

    @Test
    public void browsesAllMomentsAndOwnOnMinePage() {
        LoginBean other = signIn(register("2"), "2");
        addMoment(other.getToken(), "别人的动态 browse");
        signInNew("2");
        addMoment(me.getToken(), "我的动态 browse");
        MainActivity a = open(MainActivity.class);
        click(a, R.id.tab_found);
        // Both pages load on their own, so the wait covers both before checking.
        await(() -> texts(page(a, 0).getView()).contains("别人的动态 browse") && texts(page(a, 1).getView()).contains("我的动态 browse"));
        // The user's own moment shows on the all page too, but another user's moment never shows
        // on the mine page.
        assertTrue(texts(page(a, 0).getView()).contains("我的动态 browse"));
        assertFalse(texts(page(a, 1).getView()).contains("别人的动态 browse"));
        click(a, R.id.ll_mine);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_view)).getCurrentItem());

        // The user's moment was posted last and sits in row 0, so clicking it opens
        // FoundDetailActivity with that moment's FocusBean.
        row(list(a, 0), 0).findViewById(R.id.layout_item).performClick();
        Intent detail = started(a);
        assertEquals(FoundDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("我的动态 browse", ((FocusBean) detail.getSerializableExtra("bean")).getContent());
        // Another user's avatar opens StudentDataActivity with their member_id. The user's own
        // avatar below starts a screen without member_id.
        row(list(a, 0), 1).findViewById(R.id.user_pic).performClick();
        Intent profile = started(a);
        assertEquals(StudentDataActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.getId(), profile.getStringExtra("member_id"));
        row(list(a, 0), 0).findViewById(R.id.user_pic).performClick();
        assertFalse(started(a).hasExtra("member_id"));
    }

    @Test
    public void secondLikeTakesTheLikeBack() {
        LoginBean other = signIn(register("2"), "2");
        String id = addMoment(other.getToken(), "点赞 like");
        signInNew("2");
        MainActivity a = open(MainActivity.class);
        click(a, R.id.tab_found);
        await(() -> texts(page(a, 0).getView()).contains("点赞 like"));
        // The row is looked up again after each answer, so the checks see the view as rebound, not
        // the one clicked.
        row(list(a, 0), 0).findViewById(R.id.iv_like).performClick();
        awaitToast("点赞成功");
        assertTrue(server.moments.get(id).getJSONArray("likes").contains(me.getId()));
        View liked = row(list(a, 0), 0);
        assertEquals(R.drawable.home_detail_ico_liked, drawable(liked.findViewById(R.id.iv_like)));
        assertTrue(texts(liked).contains("1人赞"));

        // A second click on the same icon takes the like back, and the server's likes list ends up
        // empty.
        liked.findViewById(R.id.iv_like).performClick();
        awaitToast("已取消点赞");
        View unliked = row(list(a, 0), 0);
        assertEquals(R.drawable.home_detail_ico_like, drawable(unliked.findViewById(R.id.iv_like)));
        assertTrue(texts(unliked).contains("0人赞"));
        assertTrue(server.moments.get(id).getJSONArray("likes").isEmpty());
    }

    @Test
    public void deletesOwnMomentBlocksOrReportsOthers() {
        LoginBean other = signIn(register("2"), "2");
        addMoment(other.getToken(), "别人的 menu");
        signInNew("2");
        String mine = addMoment(me.getToken(), "我的 menu");
        MainActivity a = open(MainActivity.class);
        click(a, R.id.tab_found);
        await(() -> texts(page(a, 0).getView()).contains("别人的 menu"));

        // Row 0 is the user's own moment here. After deleting, the server drops it and the list
        // reloads without it.
        row(list(a, 0), 0).findViewById(R.id.tv_delete).performClick();
        choose("删除");
        awaitToast("删除成功");
        assertNull(server.moments.get(mine));
        await(() -> !texts(page(a, 0).getView()).contains("我的 menu"));

        // With the user's own moment gone, row 0 is the other user's. The report option opens
        // DifficultActivity with type "tousu" and the author as tousu_id.
        row(list(a, 0), 0).findViewById(R.id.tv_delete).performClick();
        choose("投诉");
        Intent report = started(a);
        assertEquals(DifficultActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("tousu", report.getStringExtra("type"));
        assertEquals(other.getId(), report.getStringExtra("tousu_id"));

        row(list(a, 0), 0).findViewById(R.id.tv_delete).performClick();
        choose("拉黑");
        awaitToast("拉黑成功");
        // Blocking is stored in server.blacks under the user's id and starts MainActivity, after
        // which the blocked author's moment leaves the list.
        assertTrue(server.blacks.get(me.getId()).contains(other.getId()));
        assertEquals(MainActivity.class.getName(), startedClass(a));
        await(() -> !texts(page(a, 0).getView()).contains("别人的 menu"));
    }

    @Test
    public void failedRefreshStopsTheSpinner() {
        signInNew("2");
        addMoment(me.getToken(), "刷新 fails");
        MainActivity a = open(MainActivity.class);
        click(a, R.id.tab_found);
        await(() -> texts(page(a, 0).getView()).contains("刷新 fails"));
        // Removing the token on the server makes the refresh request refused. The spinner must
        // stop on this failure path too.
        server.tokens.remove(me.getToken());
        PtrFrameLayout ptr = page(a, 0).getView().findViewById(R.id.ptr);
        ptr.autoRefresh(true);
        await(() -> !ptr.isRefreshing());
    }

    @Test
    public void leavingBeforeTheDeleteIsAnsweredDoesNotCrash() {
        signInNew("2");
        String mine = addMoment(me.getToken(), "我的 leave");
        // A controller is kept instead of open so the test can drive the activity through destroy
        // itself.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        click(c.get(), R.id.tab_found);
        await(() -> texts(page(c.get(), 0).getView()).contains("我的 leave"));
        row(list(c.get(), 0), 0).findViewById(R.id.tv_delete).performClick();
        // Choosing delete and tearing the activity down while holding the server object's lock is
        // meant to keep the answer back until the screen is destroyed. The toast after it shows
        // the answer was still handled.
        synchronized (server) {
            choose("删除");
            c.pause().stop().destroy();
        }
        awaitToast("删除成功");
        assertNull(server.moments.get(mine));
    }
}
