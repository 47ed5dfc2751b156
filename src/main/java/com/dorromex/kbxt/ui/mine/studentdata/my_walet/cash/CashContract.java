/*
 * Pairs the withdrawal view with its presenter: the presenter's withdraw(money, note) submits the
 * request, and the view's withdraw() signals success.
 */
package com.dorromex.kbxt.ui.mine.studentdata.my_walet.cash;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class CashContract {
    interface View extends BaseView {


        void withdraw();
    }

    interface Presenter extends BasePresenter<View> {
        void withdraw(String money, String note);
    }
}
