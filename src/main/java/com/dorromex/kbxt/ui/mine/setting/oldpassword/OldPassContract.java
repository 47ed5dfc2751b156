/*
 * Declares the one View callback fired after a password change and the Presenter action that
 * submits both password entries.
 */
package com.dorromex.kbxt.ui.mine.setting.oldpassword;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class OldPassContract {
    interface View extends BaseView {
        void toLoginActivity();
    }

    interface Presenter extends BasePresenter<View> {

        //修改登录密码
        void Modify(String password,String repassword);
    }
}
