/*
 * Pairs the edit screen's view callbacks with presenter operations that each upload one profile or
 * teacher field from a single string argument.
 */
package com.dorromex.kbxt.ui.mine.modify;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class ModifyContact {

    interface View extends BaseView {
        void toMine();
        /**
         * The only view method the presenter calls, after a successful upload.
         */
        void finish_this();
    }

    interface Presenter extends BasePresenter<View> {
        void setSign(String signature);

        void modifyNickName(String name);

        void modifySchool(String school);

        void modifyQuestion(String difficulty);

        void modifyHabit(String interest);

        void modifyCollege_school(String university);

        void modifyHigh_school(String high_school);

        void modifyJunior_school(String wanner_say);

        void modifyTracherschool(String college_school);
        void modifyTracherName(String real_name);//教师姓名
        void modifyTracherCard(String id_no);//教师身份证号
        void wanner_say(String wanner_say);//教师自我介绍
        void modifyTeacherNote(String note);
    }
}
