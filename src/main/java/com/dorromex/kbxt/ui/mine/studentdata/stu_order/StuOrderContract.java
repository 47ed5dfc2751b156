/*
 * Pairs an empty view interface with a presenter offering a single payment call taking a filter
 * type.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_order;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class StuOrderContract {
    interface View extends BaseView {

    }
    interface Presenter extends BasePresenter<StuOrderContract.View>{
        void payment(String filter_type);
    }
}
