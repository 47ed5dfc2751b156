/*
 * Pairs a view and a presenter for a paged list: the presenter's getList(page) loads one page and
 * passes its items to the view through refreshData.
 */
package com.dorromex.kbxt.ui.found.mine;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;
import com.dorromex.kbxt.ui.found.focus.FocusBean;

import java.util.List;

public class MyCircleContract {
    interface View extends BaseView{
        void refreshData(List<FocusBean> list);
    }
    interface Presenter extends BasePresenter<View>{
        void getList(int page);
    }
}
