/*
 * Pairs the exchange screen's view and presenter interfaces: the presenter loads the options and
 * submits an exchange by id, and it reports back through refreshData and finish_this.
 */
package com.dorromex.kbxt.ui.mine.integral.exchange;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

import java.util.List;

public class ExchangeContract {
    interface View extends BaseView {
        void refreshData(List<ExchangeBean> exchangeBeen);
        void finish_this();
    }

    interface Presenter extends BasePresenter<View> {
        void getSelectPage();

        void exchange(String id);
    }
}
