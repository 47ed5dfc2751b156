/*
 * Declares the contract between the recharge screen and its presenter. The presenter side creates
 * an order and then requests payment parameters for it. The view side receives the order id, then
 * an Alipay order string or a WXBean for WeChat Pay.
 */
package com.dorromex.kbxt.ui.mine.studentdata.my_walet.recharge;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;
import com.dorromex.kbxt.ui.mine.studentdata.stu_pay.payway.WXBean;

public class RechargeContract {
    interface Presenter extends BasePresenter<RechargeContract.View> {

        void payment(String money, String payType, String type);

        void commitOrder(String parent_id,
                         int type,
                         double total_amount,
                         double user_money,
                         double red_packet,
                         double pay_amount);

        void payOrder(String id, String pay_code);
    }

    interface View extends BaseView {

        void setAddBankResult(String bee);
        void commitOrder(String data);
        void payOrderAli(String data);

        void payOrderWX(WXBean bean);
    }
}
