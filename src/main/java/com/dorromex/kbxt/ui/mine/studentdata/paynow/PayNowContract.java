/*
 * Declares the view and presenter roles for the pay-now screen: the presenter fetches an order or
 * submits a payment split, and reports back through the view's orderDetail and commitOrder.
 */
package com.dorromex.kbxt.ui.mine.studentdata.paynow;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;
import com.dorromex.kbxt.ui.chat.videocall.EndLiveBean;

public class PayNowContract {
    interface View extends BaseView {
        void orderDetail(EndLiveBean.OrderBean data);
        void commitOrder(int status);
    }

    interface Presenter extends BasePresenter<View> {

        void orderDetail(String order_id);

        void commitOrder(String id, int type, double total_amount, double user_money, double red_packet, double pay_amount);
    }
}
