package com.dorromex.kbxt.ui.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorromex.kbxt.AppTest;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the profile and people-list tests. */
public abstract class MineAppTest extends AppTest {

    protected void tap(Activity a, int id) {
        click(a, id);
    }

    /** Taps a view (a row, a dialog entry) and lets the screen settle. */
    protected void tap(View v) {
        v.performClick();
        settle();
    }

    /** Taps the entry with this text in the dialog shown last (BottomDialog, SexSelectDialogThree, AlertDialog). */
    protected void choose(String text) {
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The view of a list row (position counts a header), after a layout pass. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list position of the row showing this text, or -1. */
    protected static int rowOf(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) if (texts(row(rv, i)).contains(text)) return i;
        return -1;
    }
}
