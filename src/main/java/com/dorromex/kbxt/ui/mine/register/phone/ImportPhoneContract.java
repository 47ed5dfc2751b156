/*
 * Declares the phone step. The presenter requests registration or reset SMS codes, and the view's
 * codeStart begins the resend countdown.
 */
package com.dorromex.kbxt.ui.mine.register.phone;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class ImportPhoneContract {

    interface View extends BaseView {
        void toMain();

        void codeStart();
    }


    interface Presenter extends BasePresenter<View> {
        void sendCode(String phone, int type);

        void codeForget(String phone, int type);
    }
}
