/*
 * Declares the login screen's view callbacks and a single presenter call, login, whose type
 * argument selects password or third-party login and decides which of the other arguments are
 * used.
 */
package com.dorromex.kbxt.ui.mine.login;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class LoginContract {
    interface View extends BaseView{

        void toMain();

        void findPassword();


    }
    interface Presenter extends BasePresenter<View>{
        void login(String username, String password, int type, String user_type, String nickname, String photo_path);
    }
}
