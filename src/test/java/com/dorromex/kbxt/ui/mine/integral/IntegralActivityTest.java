/*
 * Covers IntegralActivity, the points screen. The total shown comes from the "total" extra, and
 * the history list comes from the server. A student who signed in for the day sees one entry and
 * can open ExchangeActivity; an OK result from the exchange screen finishes this screen. For a
 * teacher the exchange button is hidden and the history list is empty.
 */
package com.dorromex.kbxt.ui.mine.integral;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.integral.exchange.ExchangeActivity;
import com.dorromex.kbxt.ui.mine.studentdata.LessonTestBase;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntegralActivityTest extends LessonTestBase {
    @Test
    public void pointsHistoryThenExchange() {
        user("2", 0, 0, 0);
        // One daily sign-in gives this student a single history entry worth +5.
        post("/Api/Member/signIn", "tk", me.getToken());
        IntegralActivity a = open(IntegralActivity.class, new Intent().putExtra("total", "5"));
        refresh(a);
        assertEquals("我的积分", text(a, R.id.tv_title));
        RecyclerView rv = a.findViewById(R.id.recycler_moneydetail);
        await(() -> ((IntegralAdapter) rv.getAdapter()).getData().size() == 1);
        // Measuring and laying out the list at a phone-sized area creates the row views, so texts
        // can read the header and the entry.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        List<String> t = texts(rv);
        assertTrue(t.toString(), t.contains("总积分") && t.contains("5") && t.contains("每日签到") && t.contains("+5"));
        assertEquals("兑换红包", text(a, R.id.txt_submit));
        click(a, R.id.txt_submit);
        Intent next = started(a);
        assertEquals(ExchangeActivity.class.getName(), next.getComponent().getClassName());
        // An OK result from the exchange screen makes the points screen close itself.
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void teacherCannotExchange() {
        user("3", 0, 0, 0);
        IntegralActivity a = open(IntegralActivity.class, new Intent().putExtra("total", "0"));
        refresh(a);
        assertEquals(View.GONE, a.findViewById(R.id.txt_submit).getVisibility());
        // The teacher has no sign-in, so the history is empty and the placeholder shows once
        // loading ends.
        await(() -> a.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }
}
