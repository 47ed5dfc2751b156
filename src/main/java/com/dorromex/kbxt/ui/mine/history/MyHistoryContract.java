/*
 * Defines the calls between the history screen and its presenter: the view receives a page of rows
 * through show(), and the presenter loads a page by number or clears the whole history.
 */
package com.dorromex.kbxt.ui.mine.history;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

import java.util.List;

public class MyHistoryContract {
    interface View extends BaseView {

        void show(List<MyHistoryBean> been);

    }

    interface Presenter extends BasePresenter<View> {

        void getData(int p);

        void clear();
    }
}
