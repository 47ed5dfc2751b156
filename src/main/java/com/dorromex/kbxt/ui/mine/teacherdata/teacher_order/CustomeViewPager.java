package com.dorromex.kbxt.ui.mine.teacherdata.teacher_order;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose pages are changed only by setCurrentItem, not by swiping. Its screens
 * (FoundFragment, StuOrderActivity, TeacherOrderActicity) switch pages from their tab clicks and
 * update the tab marks there; they listen for no page changes, so a swipe would leave the marks
 * on the wrong tab.
 */
public class CustomeViewPager extends ViewPager {

    public CustomeViewPager(Context context) {
        super(context);
    }

    public CustomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
