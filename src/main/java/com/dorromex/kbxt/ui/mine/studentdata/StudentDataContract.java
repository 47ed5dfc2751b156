/*
 * Declares the view callbacks and presenter requests shared by the student profile screen and its
 * presenter, which loads, edits and blocks profiles.
 */
package com.dorromex.kbxt.ui.mine.studentdata;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;
import com.dorromex.kbxt.entity.StudentBean;

public class StudentDataContract {
    interface View extends BaseView {
        void postData(StudentBean studentBean);

        void addOrCancelBlack(String action);

        void modify(String url);

    }

    interface Presenter extends BasePresenter<View> {
        void getStudentData(String member_id);

        void modify(String fileName);

        void modifySex(String s);

        void addOrCancelBlack(String member_id, String add);
    }
}
