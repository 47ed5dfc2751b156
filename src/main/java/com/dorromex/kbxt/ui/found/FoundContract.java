/*
 * Pairs a view that can refresh its data with a presenter, attached to that view, that fetches the
 * page.
 */
package com.dorromex.kbxt.ui.found;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class FoundContract {
    interface View extends BaseView {

        void refreshData();

    }

    interface Presenter extends BasePresenter<View> {
        void getFoundPage();
    }
}
