/*
 * Pairs the order list screen with its presenter: the presenter fetches orders by filter and page,
 * and the view shows each fetched page.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_order.stu_waitorder;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;
import com.dorromex.kbxt.ui.mine.studentdata.stu_order.OrderBean;

import java.util.List;

public class StuWaitOrderContract {
    interface View extends BaseView {
        void show(List<OrderBean> been);
    }

    interface Presenter extends BasePresenter<StuWaitOrderContract.View> {
        void getData(int filter,int page);
    }
}
