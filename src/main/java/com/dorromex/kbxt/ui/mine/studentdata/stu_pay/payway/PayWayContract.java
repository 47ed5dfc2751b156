/*
 * The presenter requests payment for an order id and method, and the view receives either an
 * Alipay string or a WXBean.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_pay.payway;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class PayWayContract {
    interface View extends BaseView {

        void payOrderAli(String data);
        void payOrderWX(WXBean data);
    }

    interface Presenter extends BasePresenter<View> {
        void payOrder(String id, String pay_code);
    }
}
