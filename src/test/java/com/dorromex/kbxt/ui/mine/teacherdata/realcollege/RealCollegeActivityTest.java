/*
 * Checks that the college step of teacher verification refuses changes once the data has been
 * submitted for audit. With is_audit 1 the submit button is hidden, and tapping the school row
 * toasts that the approved review cannot be changed and opens nothing. With is_audit 2 a submit
 * toasts that review is pending and keeps the screen open.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.realcollege;

import android.content.Intent;
import android.view.View;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.MineAppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class RealCollegeActivityTest extends MineAppTest {

    @Test
    public void reviewedCollegeIsLocked() {
        signIn("13900000001", "3");
        RealCollegeActivity done = open(RealCollegeActivity.class, new Intent().putExtra("is_audit", 1));
        // INVISIBLE rather than GONE, so the hidden button still keeps its space in the layout.
        assertEquals(View.INVISIBLE, done.findViewById(R.id.btn_submit).getVisibility());
        tap(done, R.id.ll_school);
        awaitToast("审核已通过，不可修改!");
        assertNull(opened(done));

        signIn(register("3"), "3");
        RealCollegeActivity pending = open(RealCollegeActivity.class, new Intent().putExtra("is_audit", 2));
        tap(pending, R.id.btn_submit);
        awaitToast("审核中，不可修改!");
        assertFalse(pending.isFinishing());
    }
}
