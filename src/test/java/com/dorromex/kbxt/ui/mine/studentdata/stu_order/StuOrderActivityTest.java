/*
 * Covers StuOrderActivity's three order tabs: all orders (0), unpaid (1) and paid (2), each a
 * fragment in fragmentList with its own list. Unpaid rows lead to payment: a lesson row goes to
 * PayNowActivity by order id, and a recharge row goes straight to PayWayActivity with its amount.
 * Paid lesson rows offer rating until an appraisal exists, and then a booking link to the teacher.
 * A teacher's rows show the student's details instead of the teacher's.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.home.teacherdetail.TeacherDetailsActivity;
import com.dorromex.kbxt.ui.mine.studentdata.LessonTestBase;
import com.dorromex.kbxt.ui.mine.studentdata.paynow.PayNowActivity;
import com.dorromex.kbxt.ui.mine.studentdata.starteacher.StarTeacherActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_order.stu_waitorder.StuWaitOrderFragment;
import com.dorromex.kbxt.ui.mine.studentdata.stu_pay.payway.PayWayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StuOrderActivityTest extends LessonTestBase {
    private StuOrderActivity open(int index) {
        StuOrderActivity a = open(StuOrderActivity.class, new Intent().putExtra("index", index));
        // The "index" extra picks the tab the pager opens on.
        assertEquals(index, a.vpView.getCurrentItem());
        return a;
    }

    /** The tab's list, laid out, once it holds n rows. */
    private RecyclerView list(StuOrderActivity a, int tab, int n) {
        RecyclerView rv = a.fragmentList.get(tab).getView().findViewById(R.id.rv);
        // Polls until the adapter holds n rows, then lays the list out at 1080x1920 so view
        // holders exist for row() to find.
        await(() -> ((StuOrderAdapter) rv.getAdapter()).getData().size() == n);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private View row(RecyclerView rv, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // would throw here, so callers go through list() first.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsOrdersOnThreeTabs() {
        user("2", 0, 0, 0);
        String lessonId = lesson(90).getJSONObject("order").getString("id");
        // A 30.00 recharge (type 1) is committed after the lesson order, leaving the student with
        // two unpaid orders and none paid.
        String rechargeId = post("/Api/Order/commitOrder", "tk", me.getToken(), "type", "1", "total_amount", "30.00",
                "user_money", "0.00", "red_packet", "0.00", "pay_amount", "30.00").getString("data");
        StuOrderActivity a = open(1);
        list(a, 0, 2);
        list(a, 2, 0);
        await(() -> a.fragmentList.get(2).getView().findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        // Row 0 is the recharge and row 1 the lesson. The recharge's amount shows, along with the
        // lesson's teacher, price and 90-second duration totalling 4.00.
        RecyclerView unpaid = list(a, 1, 2);
        List<String> t = texts(unpaid);
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("充值¥", "30.00", "王老师", "¥2.00/分钟", "时长1分30秒,共计¥", "4.00")));
        assertEquals("待付款", ((android.widget.TextView) row(unpaid, 1, R.id.txt_condition)).getText().toString());
        row(unpaid, 1, R.id.txt_paynow).performClick();
        Intent next = started(a);
        assertEquals(PayNowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(lessonId, next.getStringExtra("order_id"));
        // The recharge row has its own pay button, which skips PayNow and sends the 30.00 and the
        // order id to PayWay.
        row(unpaid, 0, R.id.txt_paynow2).performClick();
        next = started(a);
        assertEquals(PayWayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(30.0, next.getDoubleExtra("money", 0), 0.001);
        assertEquals(rechargeId, next.getStringExtra("id"));
    }

    @Test
    public void paidLessonOffersRatingThenBooking() {
        user("2", 10, 0, 0);
        JSONObject order = lesson(90).getJSONObject("order");
        payFromBalance(order);
        StuOrderActivity a = open(2);
        RecyclerView paid = list(a, 2, 1);
        assertEquals(View.GONE, row(paid, 0, R.id.txt_paynow).getVisibility());
        row(paid, 0, R.id.txt_appraise).performClick();
        Intent next = started(a);
        assertEquals(StarTeacherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getString("live_id"), next.getStringExtra("live_id"));
        post("/Api/Live/addAppraise", "tk", me.getToken(), "live_id", order.getString("live_id"), "content", "好",
                "vote1", "5", "vote2", "5", "vote3", "5", "vote4", "5", "vote5", "4");
        // A freshly opened activity loads the list again, now with the appraisal, so the rating
        // button is gone.
        StuOrderActivity again = open(2);
        paid = list(again, 2, 1);
        assertEquals(View.GONE, row(paid, 0, R.id.txt_appraise).getVisibility());
        row(paid, 0, R.id.txt_appoint).performClick();
        next = started(again);
        assertEquals(TeacherDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("teacher_id"));
    }

    /** The paid-orders list (filter 2) of StuWaitOrderFragment, empty at first and then refreshed with an order. */
    @Test
    public void paidListHidesItsEmptyLayoutOnceOrdersCome() {
        user("2", 10, 0, 0);
        ActivityController<StuOrderActivity> c = Robolectric.buildActivity(StuOrderActivity.class).setup();
        StuWaitOrderFragment f = new StuWaitOrderFragment();
        // The fragment is added on its own, outside the pager, and commitNow makes its view exist
        // before it is read.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View empty = f.getView().findViewById(R.id.layout_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        payFromBalance(lesson(90).getJSONObject("order"));
        // Pausing and resuming makes the fragment load again, picking up the now-paid order.
        c.pause().resume();
        RecyclerView rv = f.getView().findViewById(R.id.rv);
        await(() -> ((StuOrderAdapter) rv.getAdapter()).getData().size() == 1);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void teacherRowsShowTheStudentAndTheOrder() {
        String student = user("2", 0, 0, 0).getString("phone");
        lesson(90);
        String tk = signIn("13900000001", "3").getToken();
        // The expected row count is asked of the server directly with filter 1, so the wait holds
        // however many unpaid orders this teacher already has.
        int n = post("/Api/Order/getList", "tk", tk, "filter", "1").getJSONArray("data").size();
        RecyclerView rows = list(open(1), 1, n);
        assertEquals(View.VISIBLE, row(rows, 0, R.id.ll_teacher).getVisibility());
        assertEquals(View.GONE, row(rows, 0, R.id.ll_student).getVisibility());
        // For a teacher, the name column shows the student's phone number.
        assertEquals(student, ((android.widget.TextView) row(rows, 0, R.id.txt_name1)).getText().toString());
        assertEquals("待付款", ((android.widget.TextView) row(rows, 0, R.id.txt_condition1)).getText().toString());
        assertEquals("共计¥4.00", ((android.widget.TextView) row(rows, 0, R.id.txt_amout1)).getText().toString());
    }
}
