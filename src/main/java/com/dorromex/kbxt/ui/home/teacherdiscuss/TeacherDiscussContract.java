/*
 * Pairs a view that shows a list of TeacherDiscussBean items with a presenter that loads them by
 * teacher_id and p.
 */
package com.dorromex.kbxt.ui.home.teacherdiscuss;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

import java.util.List;

public class TeacherDiscussContract {
    interface View extends BaseView {
        void show(List<TeacherDiscussBean> data);

    }
    interface Presenter extends BasePresenter<View> {


        void getData(String teacher_id, int p);


    }

}
