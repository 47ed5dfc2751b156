/*
 * Joins the two success callbacks the presenter sends to the editing screen with the four save
 * requests that screen makes through it.
 */
package com.dorromex.kbxt.ui.mine.studentdata.studentdifficult;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class DifficultContract {
    interface View extends BaseView{
        void complaint();

        void setSign();
    }

    interface Presenter extends BasePresenter<View>{
        void modifyQuestion(String value);

        void complaint(String teacher_id,String content);

        void setSign(String signautre);

        void modifyHabit(String value);
    }
}
