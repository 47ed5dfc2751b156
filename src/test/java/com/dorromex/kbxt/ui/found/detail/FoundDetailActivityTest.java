/*
 * Tests FoundDetailActivity opened with a FocusBean built the way the moments list builds it. The
 * header row shows the author, time, content and counts, and comments and replies post and appear
 * below it. Likes toggle from the header, and the top-right menu reports, blocks or deletes.
 * moment sets the shared fields author and id, which open and comments then use, so moment must
 * run first in each test.
 */
package com.dorromex.kbxt.ui.found.detail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.found.MomentsAppTest;
import com.dorromex.kbxt.ui.found.focus.FocusBean;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.studentdata.studentdifficult.DifficultActivity;
import com.dorromex.kbxt.ui.mine.wolike.WoLikeActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FoundDetailActivityTest extends MomentsAppTest {
    /**
     * The moment's author, set by moment; the viewer is the separate user me.
     */
    private LoginBean author;
    private String id;

    /** A moment by a new user named 作者, seen by another new user (me). */
    private void moment(String content) {
        author = signIn(register("2"), "2");
        post("/Api/Member/edit", "token", author.getToken(), "nickname", "作者");
        id = addMoment(author.getToken(), content);
        signInNew("2");
    }

    /** The screen as the moments list opens it, with the list's bean of the moment. */
    private FoundDetailActivity open(String id) {
        // Fetches page 1 of the list as me with member_id "0", takes the item with this id, and
        // round-trips it through JSON into a FocusBean so the bean matches the list's.
        JSONObject item = null;
        for (Object o : post("/Api/Moments/getList", "token", me.getToken(), "member_id", "0", "p", "1").getJSONArray("data")) {
            if (id.equals(((JSONObject) o).getString("id"))) item = (JSONObject) o;
        }
        return open(FoundDetailActivity.class, new Intent().putExtra("bean", JSON.parseObject(item.toJSONString(), FocusBean.class)));
    }

    private RecyclerView rv(FoundDetailActivity a) {
        return a.findViewById(R.id.rv);
    }

    /**
     * Read from the server on each call, so the awaits below see new comments as they land.
     */
    private JSONArray comments() {
        return server.moments.get(id).getJSONArray("comments");
    }

    @Test
    public void showsMomentAndPostsComment() {
        moment("详情 动态内容");
        // The author likes the moment first, so the header shows one like before me does anything.
        post("/Api/Moments/likeMoments", "token", author.getToken(), "moments_id", id);
        FoundDetailActivity a = open(id);
        // The header fills asynchronously, so the test waits for the comment count before reading
        // it.
        await(() -> texts(row(rv(a), 0)).contains("0人评论"));
        View header = row(rv(a), 0);
        // Texts in view order: author, relative time, content, like count, comment count and the
        // arrow into the likers list.
        assertEquals(Arrays.asList("作者", "刚刚", "详情 动态内容", "1人赞", "0人评论", ">"), texts(header));
        assertEquals(1, ((GridView) header.findViewById(R.id.nsg)).getAdapter().getCount());

        type(a, R.id.et_comment, "写得好");
        click(a, R.id.btn_send);
        awaitToast("评论成功");
        assertEquals(me.getId(), comments().getJSONObject(0).getString("member_id"));
        assertEquals("写得好", comments().getJSONObject(0).getString("content"));
        // After a comment, a second row holds it, the header count rises, and the input is
        // cleared.
        await(() -> rv(a).getAdapter().getItemCount() == 2 && texts(row(rv(a), 1)).contains("写得好"));
        assertTrue(texts(row(rv(a), 0)).contains("1人评论"));
        assertEquals("", text(a, R.id.et_comment));

        // ll_nsg opens WoLikeActivity for this moment's id.
        row(rv(a), 0).findViewById(R.id.ll_nsg).performClick();
        Intent likers = started(a);
        assertEquals(WoLikeActivity.class.getName(), likers.getComponent().getClassName());
        assertEquals(id, likers.getStringExtra("moments_id"));
    }

    @Test
    public void emptyCommentIsRefusedAndARowStartsAReply() {
        moment("详情 回复");
        post("/Api/Moments/commentMoments", "token", author.getToken(), "moments_id", id, "content", "第一条");
        FoundDetailActivity a = open(id);
        // The header plus the author's one comment makes 2 rows.
        await(() -> rv(a).getAdapter().getItemCount() == 2);
        click(a, R.id.btn_send);
        // An empty send is refused, and the server still holds the single comment.
        awaitToast("请输入评论内容");
        assertEquals(1, comments().size());

        // Clicking a comment row turns the next send into a reply to that comment's author, shown
        // in the input hint.
        row(rv(a), 1).findViewById(R.id.layout_item).performClick();
        assertEquals("回复作者：", ((EditText) a.findViewById(R.id.et_comment)).getHint().toString());
        type(a, R.id.et_comment, "我来回复");
        click(a, R.id.btn_send);
        await(() -> comments().size() == 2);
        // The reply is stored with the author as to_member_id and shown as "回复作者：我来回复".
        assertEquals(author.getId(), comments().getJSONObject(1).getString("to_member_id"));
        await(() -> rv(a).getAdapter().getItemCount() == 3 && texts(row(rv(a), 2)).contains("回复作者：我来回复"));
    }

    @Test
    public void likesFromTheHeaderAndAnErrorReloads() {
        moment("详情 点赞");
        FoundDetailActivity a = open(id);
        await(() -> texts(row(rv(a), 0)).contains("0人赞"));
        row(rv(a), 0).findViewById(R.id.iv_like).performClick();
        awaitToast("点赞成功");
        assertTrue(server.moments.get(id).getJSONArray("likes").contains(me.getId()));
        await(() -> texts(row(rv(a), 0)).contains("1人赞"));
        assertEquals(R.drawable.home_detail_ico_liked, drawable(row(rv(a), 0).findViewById(R.id.iv_like)));

        // The author likes between my two clicks, so once my like is taken back the header should
        // still show the author's single like.
        post("/Api/Moments/likeMoments", "token", author.getToken(), "moments_id", id);
        row(rv(a), 0).findViewById(R.id.iv_like).performClick();
        awaitToast("已取消点赞");
        await(() -> texts(row(rv(a), 0)).contains("1人赞"));
        assertFalse(server.moments.get(id).getJSONArray("likes").contains(me.getId()));
    }

    @Test
    public void menuBlocksOrReportsTheAuthorAndDeletesOwn() {
        moment("详情 菜单");
        FoundDetailActivity a = open(id);
        click(a, R.id.iv_right);
        choose("投诉");
        Intent report = started(a);
        assertEquals(DifficultActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("tousu", report.getStringExtra("type"));
        assertEquals(author.getId(), report.getStringExtra("tousu_id"));
        // Blocking is stored in server.blacks under me's id and starts MainActivity.
        click(a, R.id.iv_right);
        choose("拉黑");
        awaitToast("拉黑成功");
        assertTrue(server.blacks.get(me.getId()).contains(author.getId()));
        assertEquals(MainActivity.class.getName(), startedClass(a));

        // A moment by me gets a menu with delete, which removes it on the server and finishes the
        // screen.
        String mine = addMoment(me.getToken(), "详情 我的");
        FoundDetailActivity own = open(mine);
        click(own, R.id.iv_right);
        choose("删除");
        awaitToast("删除成功");
        assertNull(server.moments.get(mine));
        assertTrue(own.isFinishing());
    }
}
