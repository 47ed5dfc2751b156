/*
 * Builds a full-width dialog anchored to the bottom, entirely in code. It holds three option rows
 * from SEXES, then a cancel row set apart by an 8 dp gap, on a light grey background that shows
 * through the 1 dp gaps as dividers. The constructor already calls show, so callers set the
 * current sex and the listener on a dialog that is already visible. setSex and onClick both find
 * the option rows by position in items. The cancel row is not kept, so clicking it only dismisses
 * the dialog.
 */
package com.dorromex.kbxt.widget;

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
 * 性别选择（男、女、保密三项），创建即显示；当前性别高亮，选中后回调所选文字并关闭
 */
public class SexSelectDialogThree extends Dialog implements View.OnClickListener {

    private static final String[] SEXES = {"男", "女", "保密"};
    private static final int COLOR_SELECTED = Color.parseColor("#188eee");
    private static final int COLOR_NORMAL = Color.parseColor("#2C3038");

    /**
     * Parallel to SEXES: items[i] is the row that shows SEXES[i].
     */
    private TextView[] items = new TextView[SEXES.length];
    private OnSexSelectLister onSexSelectLister;

    public SexSelectDialogThree(Context context) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        for (int i = 0; i < SEXES.length; i++) {
            items[i] = addItem(root, SEXES[i], i == 0 ? 0 : dp(1));
        }
        addItem(root, "取消", dp(8));

        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Widens the window to the screen width and lets its height wrap the rows instead of using
        // the default dialog size.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }

    private TextView addItem(LinearLayout root, String text, int topMargin) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(COLOR_NORMAL);
        item.setBackgroundColor(Color.WHITE);
        item.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        params.topMargin = topMargin;
        root.addView(item, params);
        return item;
    }

    private int dp(float value) {
        // For example, 8 at density 2.0 gives 16 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * 当前性别，对应项高亮
     */
    public void setSex(String sex) {
        for (int i = 0; i < SEXES.length; i++) {
            // A value not in SEXES, null included, leaves every row in the normal color.
            items[i].setTextColor(SEXES[i].equals(sex) ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    public void setOnSexClickLister(OnSexSelectLister onSexSelectLister) {
        this.onSexSelectLister = onSexSelectLister;
    }

    @Override
    public void onClick(View v) {
        // Dismisses for every row. The cancel row matches no entry in items, and with no listener
        // set, a choice only closes the dialog.
        dismiss();
        for (int i = 0; i < SEXES.length; i++) {
            if (v == items[i] && onSexSelectLister != null) {
                onSexSelectLister.sexSelectClick(SEXES[i]);
            }
        }
    }

    /**
     * Receives one of the SEXES texts, never the cancel text.
     */
    public interface OnSexSelectLister {
        void sexSelectClick(String sex);
    }
}
