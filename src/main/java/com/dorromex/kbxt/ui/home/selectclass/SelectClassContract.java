/*
 * Declares the presenter calls SelectClassActivity uses to load the page and pass on the chosen
 * grades, and the view callbacks that receive the page data and close the screen with a result.
 */
package com.dorromex.kbxt.ui.home.selectclass;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class SelectClassContract {
    interface Presenter extends BasePresenter<View> {

        void getSelectPage();
        void searchPage(int category,int grade);
        void putgrade(String grade);
        void putgrade_teacher(String submitClass, String category);
    }

    interface View extends BaseView {

        void refreshData(SelectClassBean selectClassBean);

        void finish_this();
    }
}
