/*
 * Builds a bottom tab in code as a vertical LinearLayout holding an icon and an 11 sp title.
 * Callers set the title, the index and the two drawables. setSelectedButton then swaps the icon
 * and the title color together, and mSelected decides which drawable the image setters show right
 * away. A click passes the index to MainActivity.setFragmentShow when the view's context is that
 * activity.
 */
package com.dorromex.kbxt.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorromex.kbxt.ui.main.MainActivity;

/**
 * 首页底部的导航按钮：上面图标，下面标题。
 * 选中时显示选中图标和蓝色标题，点击时让 MainActivity 切换到本按钮序号对应的页面。
 */
public class NativeTabButton extends LinearLayout implements View.OnClickListener {

    private static final int COLOR_SELECTED = Color.parseColor("#188eee");
    private static final int COLOR_UNSELECTED = Color.parseColor("#2C3038");

    private ImageView mImage;
    private TextView mTitle;
    private int mIndex;
    private Drawable mSelectedImage;
    private Drawable mUnselectedImage;
    /**
     * Starts false, so until setSelectedButton is called the unselected drawable is the one shown.
     */
    private boolean mSelected;

    public NativeTabButton(Context context) {
        this(context, null);
    }

    public NativeTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mImage = new ImageView(context);
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(COLOR_UNSELECTED);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 2 dp gap between icon and title, converted to pixels with the screen density.
        titleParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        addView(mTitle, titleParams);

        setOnClickListener(this);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setSelectedImage(Drawable drawable) {
        mSelectedImage = drawable;
        // Replaces the shown icon only when it matches the current state, so the drawables can be
        // set in any order and the right one stays visible.
        if (mSelected) {
            mImage.setImageDrawable(drawable);
        }
    }

    public void setUnselectedImage(Drawable drawable) {
        mUnselectedImage = drawable;
        if (!mSelected) {
            mImage.setImageDrawable(drawable);
        }
    }

    public void setSelectedButton(boolean selected) {
        mSelected = selected;
        // A null drawable for the chosen state clears the icon.
        mImage.setImageDrawable(selected ? mSelectedImage : mUnselectedImage);
        mTitle.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
    }

    @Override
    public void onClick(View v) {
        // Under any other context, a click does nothing.
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).setFragmentShow(mIndex);
        }
    }
}
