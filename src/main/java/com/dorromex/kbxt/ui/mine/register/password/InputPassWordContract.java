/*
 * Declares both sides of the password screen. The view is told where to navigate after the server
 * accepts, and the presenter performs the register, reset and login requests.
 */
package com.dorromex.kbxt.ui.mine.register.password;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class InputPassWordContract {

    interface View extends BaseView {
        void toLogin();

        void toMain();
    }


    interface Presenter extends BasePresenter<View> {

        void register(String phone, String password, String repassword, int type, String code);

        void forgetPassword(String phone, String password, String repassword, String code);

        void login(String username, String password, int login_type, String type);

    }
}
