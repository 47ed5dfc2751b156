/*
 * Makes the util package's clear-button edit view usable under the widget package name; each
 * constructor only forwards its arguments to the superclass and adds no behaviour.
 */
package com.dorromex.kbxt.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带清除按钮的输入框，与 com.dorromex.kbxt.util.ClearEditView 相同
 */
public class ClearEditView extends com.dorromex.kbxt.util.ClearEditView {

    public ClearEditView(Context context) {
        super(context);
    }

    public ClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
