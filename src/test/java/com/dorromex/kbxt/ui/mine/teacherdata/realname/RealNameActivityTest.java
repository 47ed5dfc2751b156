/*
 * Checks the real-name step of teacher verification. With is_audit 1, each editable row and both
 * ID photos refuse with the approved toast and open nothing, yet submit still leads to the next
 * screen carrying is_audit 1. With is_audit 2, the ID-number row refuses with the under-review
 * toast.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.realname;

import android.content.Intent;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.mine.MineAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RealNameActivityTest extends MineAppTest {

    @Test
    public void reviewedDataIsLockedButLeadsOn() {
        signIn("13900000001", "3");
        RealNameActivity done = open(RealNameActivity.class, new Intent().putExtra("is_audit", 1));
        for (int id : new int[]{R.id.ll_school, R.id.ll_idnumber, R.id.img_frontface, R.id.img_backside}) {
            // Clearing toasts before each tap means awaitToast must see a toast raised by this
            // tap, not one left over from the previous row.
            ShadowToast.reset();
            tap(done, id);
            awaitToast("审核已通过，不可修改!");
        }
        assertNull(opened(done));
        tap(done, R.id.btn_submit);
        assertEquals(1, opened(done).getIntExtra("is_audit", -1));

        signIn(register("3"), "3");
        RealNameActivity pending = open(RealNameActivity.class, new Intent().putExtra("is_audit", 2));
        tap(pending, R.id.ll_idnumber);
        awaitToast("审核中，不可修改!");
        assertNull(opened(pending));
    }
}
