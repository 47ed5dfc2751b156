/*
 * Subclasses the library CircleImageView and only forwards all three constructors, so a view
 * inflated from this class can be cast to either type.
 */
package com.dorromex.kbxt.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，与 de.hdodenhof.circleimageview.CircleImageView 相同，
 * 布局里用这个类时两种类型的强转都能成立
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three-argument constructor keeps a style attribute given in XML or by a subclass.
     */
    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
