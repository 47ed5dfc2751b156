/*
 * Groups the view and presenter interfaces of the followed-accounts screen: the presenter fetches
 * pages and changes follows, and the view receives the results.
 */
package com.dorromex.kbxt.ui.mine.myfocus;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

import java.util.List;

public class MyFocusContract {
    interface View extends BaseView {
        void show(List<MyFocusBean> been);
        void notifychange();
    }

    interface Presenter extends BasePresenter<View> {
        void getData(String nickname_key, int p);
        void focus(String member_id,String action);
    }
}
