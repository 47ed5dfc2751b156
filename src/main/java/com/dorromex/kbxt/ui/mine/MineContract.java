/*
 * Pairs the personal-center view callbacks with presenter calls that fetch student or teacher data
 * and send sign-in; results return through View methods.
 */
package com.dorromex.kbxt.ui.mine;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;
import com.dorromex.kbxt.ui.mine.login.LoginBean;

public class MineContract {
    interface View extends BaseView{
        void refreshData();
        void postStudentData(LoginBean user);
        void postteacherData();
    }

    interface Presenter extends BasePresenter<MineContract.View>{
        public void getMinePage();
        public void getStudentData();
        public void getTeacherData();
        public void tosign();
    }
}
