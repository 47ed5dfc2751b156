/*
 * Takes a student with 120 points through ExchangeActivity. Submitting with no item chosen is
 * refused, choosing an item that costs more than the balance is refused, and choosing the
 * 100-point red packet finishes the screen with RESULT_OK after the server has updated the points
 * and the red packet.
 */
package com.dorromex.kbxt.ui.mine.integral.exchange;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.studentdata.LessonTestBase;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExchangeActivityTest extends LessonTestBase {
    @Test
    public void exchangesPointsForRedPacket() {
        JSONObject u = user("2", 0, 0, 120);
        ExchangeActivity a = open(ExchangeActivity.class);
        RecyclerView rv = a.findViewById(R.id.recycler_exchange);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        rv.measure(0, 0);
        // Lays out the list so its view holders exist before their item views are read or clicked.
        rv.layout(0, 0, 1080, 1920);
        List<String> t = texts(rv);
        assertTrue(t.toString(), t.contains("1.00元红包") && t.contains("(100积分)"));
        click(a, R.id.txt_submit);
        awaitToast("请选择兑换项");
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(a, R.id.txt_submit);
        // Item 1 costs more than the 120 points available, so the screen stays open.
        awaitToast("积分不足");
        assertFalse(a.isFinishing());
        rv.measure(0, 0);
        // Lays the list out again after the selection change, so position 0 has a view holder to
        // click.
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(a, R.id.txt_submit);
        awaitToast("兑换成功");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Item 0 costs 100 points: 120 - 100 leaves 20, and the user gains a red packet of 1.00.
        assertEquals(20, u.getIntValue("points"));
        assertEquals(1.0, u.getDoubleValue("red_packet"), 0.001);
    }
}
