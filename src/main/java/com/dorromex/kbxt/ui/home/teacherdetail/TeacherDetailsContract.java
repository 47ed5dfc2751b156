/*
 * Declares the view and presenter pair for a teacher's profile page. The view receives the
 * teacher's details, that member's list of moments, like results and block changes, and the
 * presenter issues the matching requests.
 */
package com.dorromex.kbxt.ui.home.teacherdetail;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;
import com.dorromex.kbxt.ui.found.focus.FocusBean;

import java.util.List;

public class TeacherDetailsContract {


    interface View extends BaseView {


        void refreshData(TeacherDetailsBean data);

        void refreshData(List<FocusBean> data);


        /**
         * The presenter passes ok as 1 when the like request succeeded and 0 when it failed, for
         * the same position.
         */
        void refreshLikes(int pos,int ok);

        void addOrCancelBlack(String action);

    }


    interface Presenter extends BasePresenter<TeacherDetailsContract.View> {

        void getTeacherDetails(String id);

        void isFouce(String member_id,String action);

        void getList(int p);

        void likeMoments(int position,String moments_id);

        void addOrCancelBlack(String to_member_id,String action);
    }


}
