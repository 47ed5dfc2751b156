/*
 * Pairs the new-phone screen's View callbacks with the Presenter actions that validate input,
 * request an SMS code and submit the change.
 */
package com.dorromex.kbxt.ui.mine.setting.newphone;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class NewPhoneContract {
    interface View extends BaseView {

        void toSettingActivity();

        void codeStart();
    }

    interface Presenter extends BasePresenter<View> {
        //修改为新手机号
        void Verify(String phone,String code);

        //发送验证码
        void getVerify(String mobile,int type);
    }

}
