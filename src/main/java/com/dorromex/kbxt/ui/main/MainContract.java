/*
 * Declares the main screen's presenter, offering getMyPage, and a view that adds nothing to
 * BaseView.
 */
package com.dorromex.kbxt.ui.main;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class MainContract {
    interface Presenter extends BasePresenter<View> {
        void getMyPage();
    }
    interface View extends BaseView {
    }
}
