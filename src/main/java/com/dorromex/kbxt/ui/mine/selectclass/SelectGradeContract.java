/*
 * Pairs the grade picker's view with a presenter whose one operation saves a chosen grade.
 */
package com.dorromex.kbxt.ui.mine.selectclass;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class SelectGradeContract {

    /**
     * 视图的声明
     */
    interface View extends BaseView {

    }

    /**
     * presenter的声明
     */
    interface Presenter extends BasePresenter<View> {
        void modify(String grade);
    }
}
