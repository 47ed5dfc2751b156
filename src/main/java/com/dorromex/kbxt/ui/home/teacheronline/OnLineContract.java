/*
 * Pairs the online screen's presenter, which loads status and toggles online state, with the view
 * that renders it.
 */
package com.dorromex.kbxt.ui.home.teacheronline;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class OnLineContract {
    interface Presenter extends BasePresenter<View> {
        void getOnLine();void onordown_line(String action,String live_id);
    }
    interface View extends BaseView {
        void refreshData(OnLineBean onLineBean);void change();
    }
}
