/*
 * A pull-to-refresh container whose three constructors all install the classic default header.
 */
package com.dorromex.kbxt.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新布局，带默认的下拉刷新头部，布局里只需放一个内容控件
 */
public class PtrLayout extends PtrFrameLayout {

    public PtrLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Setting the header view only places it. Registering it as a UI handler is what lets the
     * header follow the pull and refresh states.
     */
    private void initViews() {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
