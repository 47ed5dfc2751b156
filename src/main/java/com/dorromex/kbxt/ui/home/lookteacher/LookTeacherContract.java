/*
 * Pairs the teacher-profile presenter, which starts the profile and service-phone requests, with
 * the view that receives their results.
 */
package com.dorromex.kbxt.ui.home.lookteacher;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class LookTeacherContract {
    interface Presenter extends BasePresenter<View> {

        void getTeacherDetails(String teacher_id);
        void getPhone();
    }

    interface View extends BaseView {

        void refreshData(LookTeacherBean teacherBean);
        void setPhone(String phone);
    }
}
