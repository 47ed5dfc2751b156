/*
 * Pairs the moment detail screen with its presenter. Presenter methods start requests keyed by the
 * moment id, and View methods are the callbacks the activity implements.
 */
package com.dorromex.kbxt.ui.found.detail;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

/**
 *   发现-详情
 */

public class FoundDetailContract {
    interface View extends BaseView {
        void refreshData(FoundDetailBean foundDetailBean);
        void refreshComments();
        void refreshLikes();
        void delMoments();
        void addOrCancelBlack(String action);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * The activity always passes page 1.
         */
        void getList(int page, String moments_id);
        void likeMoments(String moments_id);
        /**
         * to_member_id is empty for a plain comment and holds the replied-to member's id for a
         * reply.
         */
        void commentMoments(String moments_id, String to_member_id, String content);
        void delMoments(String moments_id);
        void addOrCancelBlack(String member_id, String action);
    }
}
