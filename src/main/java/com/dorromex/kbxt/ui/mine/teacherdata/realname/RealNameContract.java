/*
 * Pairs the real-name screen's view, which receives the fetched identity record, with a presenter
 * that fetches that record and submits edits.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.realname;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class RealNameContract {
    interface View extends BaseView {

        void postData(RealNameBean teacherBean);

    }

    interface Presenter extends BasePresenter<RealNameContract.View> {

        void getRealNameData();

        void modify(String real_name, String id_no, String id_front, String id_back);
    }
}
