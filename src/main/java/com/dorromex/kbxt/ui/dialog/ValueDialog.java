/*
 * Builds, in code, a full-width input row anchored to the bottom of the screen: a text field that
 * takes the spare width and a send label beside it. Tapping send trims the text, empties the field
 * and closes the dialog. It then passes the trimmed text to the listener, if one is set. The
 * window asks for the soft keyboard when it is shown.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的输入框（回复评论）：输入内容后点“发送”，把内容交给监听并关闭，输入框清空以便下次使用
 */
public class ValueDialog extends Dialog {

    private EditText et_value;
    private ActionListener actionListener;

    public ValueDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Has to come before setContentView; features cannot be requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(10), dp(8), dp(10), dp(8));

        et_value = new EditText(context);
        et_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Width 0 with weight 1 lets the field fill whatever width the send label leaves.
        root.addView(et_value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView tv_send = new TextView(context);
        tv_send.setText("发送");
        tv_send.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_send.setTextColor(Color.parseColor("#188eee"));
        // The 12dp left padding separates the label from the field. The 4dp right padding adds to
        // the root's 10dp padding.
        tv_send.setPadding(dp(12), dp(8), dp(4), dp(8));
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text may be empty and is still passed on; for example, input of
                // three spaces arrives as an empty string.
                String value = et_value.getText().toString().trim();
                // Cleared before dismissing, so the same dialog instance shows an empty field the
                // next time it is shown.
                et_value.setText("");
                dismiss();
                // Without a listener, the text is discarded and the dialog still closes.
                if (actionListener != null) {
                    actionListener.send(value);
                }
            }
        });
        root.addView(tv_send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Asks for the keyboard to be visible when the window takes focus, so typing can start at
        // once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Truncates the scaled value; for example, 10dp at density 1.5 is 15 pixels.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public void setHint(String hint) {
        et_value.setHint(hint);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void send(String value);
    }
}
