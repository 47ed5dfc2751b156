/*
 * Links the liked-by list screen to its presenter: getData requests one page per moment id, and
 * show receives the results.
 */
package com.dorromex.kbxt.ui.mine.wolike;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

import java.util.List;

public class WoLikeContract {
    interface View extends BaseView {
        void show(List<WoLikeBean> been);
    }

    interface Presenter extends BasePresenter<View> {
        void getData(String moments_id, int page);
    }
}
