/*
 * Declares the view and presenter pair for the all-orders list: the presenter fetches one page of
 * orders by filter, and the view shows it.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_order.stu_allorder;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;
import com.dorromex.kbxt.ui.mine.studentdata.stu_order.OrderBean;

import java.util.List;

public class StuAllOrderContract {
    interface View extends BaseView{
        void show(List<OrderBean> been);
    }

    interface Presenter extends BasePresenter<View>{
        void getData(int filter,int p);
    }
}
