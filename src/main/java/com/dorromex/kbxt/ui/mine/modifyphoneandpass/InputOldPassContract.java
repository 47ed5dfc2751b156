/*
 * Pairs the old-password screen, which navigates after success, with a presenter that verifies one
 * password string.
 */
package com.dorromex.kbxt.ui.mine.modifyphoneandpass;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class InputOldPassContract {


    interface View extends BaseView {
        void toOldPassActivity();


    }

    interface Presenter extends BasePresenter<View> {
        void Verify(String password);

    }

}
