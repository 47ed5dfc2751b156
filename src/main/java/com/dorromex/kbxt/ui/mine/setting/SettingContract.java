/*
 * Pairs the settings view with a presenter that reports a teacher's begin or end status to the
 * server.
 */
package com.dorromex.kbxt.ui.mine.setting;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class SettingContract {

    /**
     * 视图的声明
     */
    interface View extends BaseView {

    }

    /**
     * presenter的声明
     */
    interface Present extends BasePresenter<View> {
        void onordown_line(String action, String live_id);
    }
}
