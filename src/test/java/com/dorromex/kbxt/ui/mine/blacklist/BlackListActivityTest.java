/*
 * Covers BlackListActivity. Members are blocked through the addOrCancelBlack endpoint before the
 * screen opens; the tests then search the list, remove a member, and check what the server's
 * blacks map holds. The second test blocks twelve named users, so the list spans two pages, and it
 * also checks a removal the server refuses.
 */
package com.dorromex.kbxt.ui.mine.blacklist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.MineAppTest;
import com.dorromex.kbxt.ui.mine.login.LoginBean;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class BlackListActivityTest extends MineAppTest {

    @Test
    public void searchesTheBlacklistAndRemovesAMember() {
        LoginBean me = signIn(register("2"), "2");
        // Blocks members "3" and "2" by id. The search below expects both of them to be listed.
        post("/Api/Member/addOrCancelBlack", "token", me.getToken(), "to_member_id", "3", "action", "add");
        post("/Api/Member/addOrCancelBlack", "token", me.getToken(), "to_member_id", "2", "action", "add");
        BlackListActivity a = open(BlackListActivity.class);
        assertEquals("黑名单", text(a, R.id.tv_title));
        RecyclerView rv = a.findViewById(R.id.rv);
        search(rv, "张", "张老师", "李老师");

        tap(row(rv, rowOf(rv, "张老师")).findViewById(R.id.img_black));
        awaitToast("移除黑名单成功!");
        // The search for "张" left only that one row, so removing it empties the shown list even
        // though member "2" is still blocked.
        await(() -> a.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(Collections.singleton("2"), server.blacks.get(me.getId()));
    }

    @Test
    public void removeAndSearchAfterTheSecondPageStartAgainAtPageOne() {
        LoginBean me = signIn(register("2"), "2");
        String[] ids = new String[12];
        for (int i = 0; i < ids.length; i++) ids[i] = named("黑" + i);
        for (String id : ids) post("/Api/Member/addOrCancelBlack", "token", me.getToken(), "to_member_id", id, "action", "add");
        BlackListActivity a = open(BlackListActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        removeThenSearchStartAtPageOne(rv, "黑", R.id.img_black, "移除黑名单成功!");

        // a removal the server refuses (taken off elsewhere meanwhile) leaves the list shown
        server.blacks.get(me.getId()).remove(ids[10]);
        tap(row(rv, rowOf(rv, "黑10")).findViewById(R.id.img_black));
        awaitToast("TA不在您的黑名单中");
        assertEquals(View.GONE, a.findViewById(R.id.layout_empty).getVisibility());
        // Four rows means the header row holding the search field plus 黑1, 黑10 and 黑11 from the
        // earlier search for "黑1"; the refused removal leaves all of them.
        assertEquals(4, rv.getAdapter().getItemCount());
    }
}
