/*
 * Defines the calls between the points screen and its presenter: the view receives a page of
 * entries through refreshData(), and the presenter fetches entries by type and page.
 */
package com.dorromex.kbxt.ui.mine.integral;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

import java.util.List;

public class IntegralContract {
    interface View extends BaseView {

        void refreshData(List<IntegralBean> lists);
    }

    interface Presenter extends BasePresenter<View> {
        void getDetails(String type, int p);
    }
}
