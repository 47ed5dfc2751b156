/*
 * Pairs the teacher-rating presenter, which fetches the criterion labels, with the view that
 * displays them.
 */
package com.dorromex.kbxt.ui.mine.studentdata.starteacher;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class StarTeacherContract {
    interface Present extends BasePresenter<View> {
        void voteOption();
    }

    interface View extends BaseView {
        void voteOption(StarBean bean);
    }
}
