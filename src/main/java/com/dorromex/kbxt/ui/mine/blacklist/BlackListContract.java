/*
 * Pairs the blacklist screen with its presenter. The view calls getData and focus, and the
 * presenter answers through show and notifychange plus the BaseView callbacks.
 */
package com.dorromex.kbxt.ui.mine.blacklist;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

import java.util.List;

public class BlackListContract {
    interface Presenter extends BasePresenter<View> {
        public void getData(String nickname, int page);
        public void focus(String to_member_id,String to_member_im_id,String action);
    }

    interface  View extends BaseView{
        public  void show(List<BlackListBean> lists);
        public void notifychange(String to_member_id,String to_member_im_id);
    }
}
