/*
 * Builds, in code, a full-width menu anchored to the bottom of the screen, with three hidden
 * action rows and a cancel row that is always visible, stacked top to bottom. Callers fill in the
 * action rows they need through the text setters, and each setter also shows its row. Callers also
 * register one listener. A tap on any row closes the dialog first, then calls the listener method
 * for that row, matched by view identity.
 */
package com.dorromex.kbxt.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的操作菜单：最多三个操作项和一个取消项。
 * 操作项设置了文字才显示，点击任一项先关闭菜单再回调。
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    private TextView tv_action0;
    private TextView tv_action1;
    private TextView tv_action2;
    private TextView tv_cancel;
    /**
     * Null until setActionListener is called; while null, a tap only closes the dialog.
     */
    private ActionListener actionListener;

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        // The gaps between rows let the grey root background show through: 1dp lines between
        // actions and an 8dp band above cancel. Hidden rows are GONE, so their margins take no
        // space either.
        tv_action0 = addItem(root, 0);
        tv_action1 = addItem(root, dp(1));
        tv_action2 = addItem(root, dp(1));
        tv_cancel = addItem(root, dp(8));
        tv_cancel.setText("取消");
        tv_cancel.setVisibility(View.VISIBLE);

        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Creates a white, full-width row 50dp tall, hidden until it gets text, with this dialog as
     * its click handler. The row is appended below the rows already added, so call order sets the
     * vertical order.
     */
    private TextView addItem(LinearLayout root, int topMargin) {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.parseColor("#2C3038"));
        item.setBackgroundColor(Color.WHITE);
        item.setVisibility(View.GONE);
        item.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        params.topMargin = topMargin;
        root.addView(item, params);
        return item;
    }

    /**
     * Converts density-independent pixels to pixels and truncates the fraction. At density 1.5,
     * 1dp gives 1.5, which becomes 1, and 50dp gives 75.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Also makes the row visible; nothing in this class hides it again.
     */
    public void setTv_action0(String text) {
        tv_action0.setText(text);
        tv_action0.setVisibility(View.VISIBLE);
    }

    public void setTv_action1(String text) {
        tv_action1.setText(text);
        tv_action1.setVisibility(View.VISIBLE);
    }

    public void setTv_action2(String text) {
        tv_action2.setText(text);
        tv_action2.setVisibility(View.VISIBLE);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so the menu is closed whatever the listener does, and
        // also when no listener is set.
        dismiss();
        if (actionListener == null) {
            return;
        }
        // Views are compared by reference, so only the four rows built in the constructor can
        // match. A tap on any other view only closes the dialog.
        if (v == tv_action0) {
            actionListener.action0();
        } else if (v == tv_action1) {
            actionListener.action1();
        } else if (v == tv_action2) {
            actionListener.action2();
        } else if (v == tv_cancel) {
            actionListener.action_cancel();
        }
    }

    public interface ActionListener {
        void action0();

        void action1();

        void action2();

        void action_cancel();
    }
}
