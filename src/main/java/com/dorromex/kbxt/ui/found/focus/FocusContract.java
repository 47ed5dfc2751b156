/*
 * Pairs the view and presenter interfaces for the followed-moments feed: the presenter loads pages
 * and sends like, delete and block requests, passing list positions through so the view updates
 * the matching row.
 */
package com.dorromex.kbxt.ui.found.focus;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

import java.util.List;

public class FocusContract {
    interface View extends BaseView {
        void refreshData(List<FocusBean> list);
        void refreshLikes(int position,int is_like);
        void delMoments();
        void addOrCancelBlack(String action, int position);
    }

    interface Presenter extends BasePresenter<View> {
        void getList(int page);
        void likeMoments(int position,String id);
        void delMoments(String id);
        void addOrCancelBlack(String to_member_id, String action, int position);
    }
}
