/*
 * Declares the view and presenter interfaces linking TeacherDataActivity to its presenter, which
 * loads the profile and phone and sends sex and avatar changes back through postData, setPhone and
 * modify.
 */
package com.dorromex.kbxt.ui.mine.teacherdata;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;
import com.dorromex.kbxt.entity.TeacherBean;

public class TeacherDataContract {
    interface View extends BaseView {

        void postData(TeacherBean teacherBean);

        void modify(String path);

        void setPhone(String phone);
    }

    interface Presenter extends BasePresenter<View> {
        void getTeacherData();

        void modifySex(String s);

        void modify(String path);

        void getPhone();
    }
}
