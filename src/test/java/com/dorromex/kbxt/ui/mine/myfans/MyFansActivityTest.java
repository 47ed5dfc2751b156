/*
 * Robolectric tests of the fans list against the in-memory test server. One test builds fans
 * through the same member API the app calls. The other writes follow links straight into
 * `server.follows`, which maps a follower's id to the ids they follow. Each test then taps a row's
 * follow icons and checks the icon swap, the toast and the server set. `button` finds a row by
 * nickname before each lookup, so it never relies on a row position kept across a reload.
 */
package com.dorromex.kbxt.ui.mine.myfans;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.MineAppTest;
import com.dorromex.kbxt.ui.mine.login.LoginBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyFansActivityTest extends MineAppTest {

    private View button(RecyclerView rv, String nickname, int id) {
        return row(rv, rowOf(rv, nickname)).findViewById(id);
    }

    /** A new user with this nickname who follows me. */
    private void fan(String nickname, LoginBean me) {
        // Adds my id to the new user's own follow set, so that user becomes my fan without any
        // request or token; `computeIfAbsent` creates the set the first time.
        server.follows.computeIfAbsent(named(nickname), k -> new java.util.LinkedHashSet<>()).add(me.getId());
    }

    @Test
    public void searchesFansAndFollowsOneBack() {
        LoginBean fan = signIn(register("2"), "2");
        post("/Api/Member/edit", "token", fan.getToken(), "nickname", "粉丝甲");
        LoginBean me = signIn(register("3"), "3");
        post("/Api/Member/addOrCancelFocus", "token", fan.getToken(), "member_id", me.getId(), "action", "add");
        // A second student is registered with the same password so there are two fans, only one of
        // whom matches the search below.
        LoginBean other = signIn(register("2"), "2");
        post("/Api/Member/edit", "token", other.getToken(), "nickname", "粉丝乙");
        post("/Api/Member/addOrCancelFocus", "token", other.getToken(), "member_id", me.getId(), "action", "add");
        // Signs back in as me, because the fans screen lists the fans of whoever holds the stored
        // session.
        signIn(me.getPhone(), "3");

        MyFansActivity a = open(MyFansActivity.class);
        assertEquals("我的粉丝", text(a, R.id.tv_title));
        RecyclerView rv = a.findViewById(R.id.rv);
        // "甲" matches 粉丝甲's nickname but not 粉丝乙's.
        search(rv, "甲", "粉丝甲", "粉丝乙");
        // Not yet followed back, so only the follow icon shows.
        assertEquals(View.VISIBLE, button(rv, "粉丝甲", R.id.img_needfoucs).getVisibility());
        assertEquals(View.GONE, button(rv, "粉丝甲", R.id.img_isfoucs).getVisibility());

        tap(button(rv, "粉丝甲", R.id.img_needfoucs));
        awaitToast("关注成功");
        await(() -> button(rv, "粉丝甲", R.id.img_isfoucs).getVisibility() == View.VISIBLE);
        // Following back is stored under my id, pointing at the fan.
        assertTrue(server.follows.get(me.getId()).contains(fan.getId()));

        tap(button(rv, "粉丝甲", R.id.img_isfoucs));
        awaitToast("取消关注成功");
        await(() -> button(rv, "粉丝甲", R.id.img_needfoucs).getVisibility() == View.VISIBLE);
        assertFalse(server.follows.get(me.getId()).contains(fan.getId()));
    }

    @Test
    public void followBackAndSearchAfterTheSecondPageStartAgainAtPageOne() {
        LoginBean me = signIn(register("3"), "3");
        for (int i = 0; i < 12; i++) fan("粉" + i, me);
        MyFansActivity a = open(MyFansActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        // Waits for the first page to land before tapping into it.
        await(() -> rowOf(rv, "粉0") > 0);

        tap(button(rv, "粉5", R.id.img_needfoucs));
        awaitToast("关注成功");
        // Also waits for 粉0 to come back, because after a follow the list reloads from page one.
        await(() -> button(rv, "粉5", R.id.img_isfoucs).getVisibility() == View.VISIBLE && rowOf(rv, "粉0") > 0);
        // Twelve fans give thirteen adapter items after the reload, so no page is lost or
        // repeated.
        assertEquals(13, rv.getAdapter().getItemCount());
        // "粉1" matches 粉1, 粉10 and 粉11 but not 粉9, so the match from the later page must be found.
        search(rv, "粉1", "粉11", "粉9");
    }
}
