/*
 * Builds a moment liked by two freshly registered students, each renamed through the server before
 * liking. It then opens the liker list as the author and checks its title, rows and row order. A
 * second moment with no likes must show a single placeholder row.
 */
package com.dorromex.kbxt.ui.mine.wolike;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.found.MomentsAppTest;
import com.dorromex.kbxt.ui.mine.login.LoginBean;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WoLikeActivityTest extends MomentsAppTest {
    @Test
    public void listsWhoLikedOrShowsEmpty() {
        signInNew("2");
        String id = addMoment(me.getToken(), "点赞名单");
        for (String name : Arrays.asList("甲同学", "乙同学")) {
            LoginBean u = signIn(register("2"), "2");
            post("/Api/Member/edit", "token", u.getToken(), "nickname", name);
            post("/Api/Moments/likeMoments", "token", u.getToken(), "moments_id", id);
        }
        // The list is opened as the moment's author, not as the last student who liked it.
        signIn(me.getPhone(), "2");
        WoLikeActivity a = open(WoLikeActivity.class, new Intent().putExtra("moments_id", id));
        RecyclerView rv = a.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("赞过的人", text(a, R.id.tv_title));
        // 乙同学 liked last yet comes first, because the server's momentsLike handler puts each liker
        // at the front of the list, newest first.
        assertEquals(Arrays.asList("乙同学"), texts(row(rv, 0)));
        assertEquals(Arrays.asList("甲同学"), texts(row(rv, 1)));

        WoLikeActivity none = open(WoLikeActivity.class, new Intent().putExtra("moments_id", addMoment(me.getToken(), "没人赞")));
        RecyclerView empty = none.findViewById(R.id.rv);
        // An answer with no likers still yields one row: the adapter's empty-state item holding
        // 暂无数据.
        await(() -> empty.getAdapter().getItemCount() == 1 && texts(row(empty, 0)).contains("暂无数据"));
    }
}
