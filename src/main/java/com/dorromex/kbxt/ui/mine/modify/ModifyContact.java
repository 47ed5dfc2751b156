package com.dorromex.kbxt.ui.mine.modify;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class ModifyContact {

    interface View extends BaseView {
        void toMine();
        void finish_this();
    }

    interface Presenter extends BasePresenter<View> {
        void setSign(String signautre);

        void modifyNickName(String string);

        void modifySchool(String string);

        void modifyQuestion(String string);

        void modifyHabit(String string);

        void modifyCollege_school(String string);

        void modifyHigh_school(String string);

        void modifyJunior_school(String string);

        void modifyTracherschool(String string);
        void modifyTracherName(String string);//教师姓名
        void modifyTracherCard(String string);//教师身份证号
        void wanner_say(String string);//教师自我介绍
        void modifyTeacherNote(String string);
    }
}
