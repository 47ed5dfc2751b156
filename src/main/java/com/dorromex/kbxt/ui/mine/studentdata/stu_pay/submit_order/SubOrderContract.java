/*
 * Pairs the order-submission view, which receives the server's status, with the presenter that
 * submits the order id and the split amounts.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_pay.submit_order;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class SubOrderContract {
    interface View extends BaseView {
        void commitOrder(int status);

    }

    interface Presenter extends BasePresenter<View> {
        void commitOrder(String order_id, int type, double total_amount, double user_money, double red_packet, double pay_amount);
    }
}
