/*
 * Supplies the page at position 0 of TeacherOrderActicity's pager. getLayout inflates
 * fragment_order with no parent view, binds ButterKnife to this fragment on that view and keeps
 * the Unbinder. processLogic does nothing.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.teacher_order.teach_allorder;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseFragment;

/**
 * 全部订单
 */

public class TeachAllOrdFragment extends BaseFragment {

    Unbinder unbinder;

    @Override
    public View getLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_order, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void processLogic() {

    }
}
