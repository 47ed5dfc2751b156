/*
 * Declares the album screen's presenter and view pair: the presenter sends list, like, delete and
 * block requests, and the view receives each result, with getList answering through refreshData or
 * the inherited onEmpty.
 */
package com.dorromex.kbxt.ui.mine.clumb;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;
import com.dorromex.kbxt.ui.found.focus.FocusBean;

import java.util.List;

public class MyClumbContract {

    interface View extends BaseView {
        void refreshData(List<FocusBean> list);

        void refreshLikes(int position, int islike);

        void delMoments();

        void addOrCancelBlack(String action, int position);
    }

    interface Presenter extends BasePresenter<View> {
        void getList(int page);

        void likeMoments(int position, String moments_id);

        void delMoments(String id);

        void addOrCancelBlack(String to_member_id, String action, int position);
    }
}
