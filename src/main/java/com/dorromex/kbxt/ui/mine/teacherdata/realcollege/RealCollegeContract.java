/*
 * Links the college-info screen to its presenter: the view receives loaded data and upload
 * success, and the presenter loads, uploads and sets the review status.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.realcollege;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;
import com.dorromex.kbxt.ui.mine.teacherdata.realname.RealNameBean;

public class RealCollegeContract {
    interface View extends BaseView {
        void postData (RealNameBean teacherBean);
        void modify();
    }

    interface Presenter extends BasePresenter<RealCollegeContract.View> {
        void getRealNameData();
        void modify(String university, String card_front, String card_back);
        void commit(int is_audit);
    }
}
