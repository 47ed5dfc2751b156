/*
 * Runs a fixed order of setup hooks for fragments. onCreateView gets the root view from the
 * subclass's getLayout, then calls findViewById, setListener and processLogic in that order.
 * onAttach keeps the host context for all of these hooks.
 */
package com.dorromex.kbxt.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreateView runs, so every setup hook can use it.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayout(inflater);
        findViewById(view);
        // Runs after findViewById, so listeners can be set on views that were just found, and
        // before processLogic starts loading data.
        setListener();
        processLogic();
        return view;
    }

    /**
     * 加载布局
     */
    public abstract View getLayout(LayoutInflater inflater);

    /**
     * 查找控件
     */
    protected void findViewById(View view) {
    }

    /**
     * 设置监听器
     */
    protected void setListener() {
    }

    protected abstract void processLogic();
}
