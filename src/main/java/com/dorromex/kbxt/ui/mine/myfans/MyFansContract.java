/*
 * Links the fans screen, which shows a page of fans or reloads after a follow change, with a
 * presenter that fetches pages and changes follow state.
 */
package com.dorromex.kbxt.ui.mine.myfans;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

import java.util.List;

public class MyFansContract {
    interface View extends BaseView {



        void show(List<MyFansBean> been);

        void change();
    }

    interface Presenter extends BasePresenter<View> {

        void getData(String key, int page);

        void focus(String member_id, String action);
    }

}
