/*
 * Pairs the account-change screen and presenter: the presenter receives the number and name, and
 * the view's bindAliPay signals success.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.my_zfb;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

/**
 * 名称:修改支付宝账号
 */

public class ModifyZFBContract {
    interface  View extends BaseView{
        void bindAliPay();
    }
    interface  Presenter extends BasePresenter<View>{
        void bindAliPay(String num,String name);
    }
}
