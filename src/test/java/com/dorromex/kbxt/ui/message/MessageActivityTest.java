/*
 * Tests the message tab and MessageActivity. The tab shows the conversation fragment and a row
 * that opens the system messages. The message list holds a header and notices. The header's order
 * and appraisal rows appear only when the server has an order or appraisal for the user, and each
 * opens its list. The chat row opens nothing while the helper holds no IM kit.
 */
package com.dorromex.kbxt.ui.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.kit.StandInImActivity;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.found.MomentsAppTest;
import com.dorromex.kbxt.ui.home.teacherdiscuss.TeacherDiscussActivity;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.studentdata.stu_order.StuOrderActivity;
import com.dorromex.kbxt.widget.WebViewActivity;
import com.taobao.openimui.sample.LoginSampleHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MessageActivityTest extends MomentsAppTest {
    @Test
    public void messageTabShowsConversationsAndOpensSystemMessages() {
        signInNew("2");
        MainActivity a = open(MainActivity.class);
        click(a, R.id.tab_message);
        View tab = a.findViewById(R.id.fm_message);
        // The conversation fragment's TEXT showing is the sign that the tab has loaded it.
        await(() -> texts(tab).contains(com.alibaba.mobileim.kit.TBConversationFragment.TEXT));
        click(a, R.id.rl_message);
        assertEquals(MessageActivity.class.getName(), startedClass(a));
    }

    @Test
    public void listsNoticesAndOpensTheirPagesAndHeaderRows() {
        signInNew("2");
        MessageActivity a = open(MessageActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        // Three items: the header at position 0 and the two notices at 1 and 2.
        await(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("系统消息", text(a, R.id.tv_title));
        View header = row(rv, 0);
        // With no order or appraisal yet, both header rows stay hidden.
        assertEquals(View.GONE, header.findViewById(R.id.ll_message1).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.ll_message2).getVisibility());
        assertEquals("签到送积分", texts(row(rv, 1)).get(0));
        assertEquals("欢迎使用", texts(row(rv, 2)).get(0));
        row(rv, 2).performClick();
        Intent page = started(a);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The notice's id, 31, is passed into the detail page's url.
        assertEquals("https://www.school-app.example/Api/Index/pushDetail?id=31", page.getStringExtra("url"));

        // The header's ll_message3 row opens the chat screen.
        header.findViewById(R.id.ll_message3).performClick();
        assertEquals(StandInImActivity.class.getName(), startedClass(a));
    }

    @Test
    public void orderAndAppraisalRowsShowAndOpenTheirLists() {
        LoginBean teacher = signIn(register("3"), "3");
        // The teacher is signed in only to get a token for renaming; the student signed in next
        // becomes me for the rest of the test.
        post("/Api/Member/edit", "token", teacher.getToken(), "nickname", "赵老师");
        signInNew("2");
        // An unpaid top-up order of type 1 shows in the header as 您的充值订单 … 待支付.
        post("/Api/Order/commitOrder", "token", me.getToken(), "type", "1", "total_amount", "10",
                "user_money", "0.00", "red_packet", "0.00", "pay_amount", "10");
        // The appraisal is put straight into the server with the student as author, so the header
        // reads 评价了赵老师.
        JSONObject appraisal = new JSONObject();
        appraisal.put("id", "appraisal-" + me.getId());
        appraisal.put("teacher_id", teacher.getId());
        appraisal.put("member_id", me.getId());
        appraisal.put("content", "讲得清楚");
        appraisal.put("add_time", System.currentTimeMillis() / 1000);
        server.appraisals.put(appraisal.getString("id"), appraisal);
        MessageActivity a = open(MessageActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        // the row is visible in the layout itself: wait for the answer's text too
        await(() -> row(rv, 0).findViewById(R.id.ll_message1).getVisibility() == View.VISIBLE && !text(a, R.id.txt_name1).isEmpty());
        String order = text(a, R.id.txt_name1);
        assertTrue(order, order.startsWith("您的充值订单") && order.endsWith("待支付"));
        assertTrue(text(a, R.id.txt_name2).endsWith("评价了赵老师：讲得清楚"));

        click(a, R.id.ll_message1);
        Intent orders = started(a);
        assertEquals(StuOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The order row opens the order list at index 1.
        assertEquals(1, orders.getIntExtra("index", 0));
        click(a, R.id.ll_message2);
        Intent appraisals = started(a);
        assertEquals(TeacherDiscussActivity.class.getName(), appraisals.getComponent().getClassName());
        // The appraisal row passes the signed-in student's own id as teacher_id.
        assertEquals(me.getId(), appraisals.getStringExtra("teacher_id"));
    }

    @Test
    public void chatRowBeforeTheImKitIsReadyOpensNothing() throws Exception {
        signInNew("2");
        // the kit as before the IM login: none yet
        java.lang.reflect.Field kit = LoginSampleHelper.class.getDeclaredField("mIMKit");
        kit.setAccessible(true);
        // The private mIMKit field of the helper instance is reached by reflection and set to null
        // for this test.
        kit.set(LoginSampleHelper.getInstance(), null);
        MessageActivity a = open(MessageActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() == 3);
        row(rv, 0).findViewById(R.id.ll_message3).performClick();
        // With no kit the tap on the chat row starts nothing.
        assertNull(started(a));
    }
}
