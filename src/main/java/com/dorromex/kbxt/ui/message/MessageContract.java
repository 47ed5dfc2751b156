/*
 * Pairs the message presenter, which fetches numbered pages or a detail by id, with the view that
 * shows the list, the header summaries and web pages.
 */
package com.dorromex.kbxt.ui.message;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

import java.util.List;

public class MessageContract {
    interface Presenter extends BasePresenter<View> {
        void getMessagePage(int page);

        void findWeb(String id);
    }

    interface View extends BaseView {
        void refreshData(List<MessageAllBean.PushBean> messageBeen);

        void ll_display(MessageAllBean been);

        void gowebView(String s);

    }
}
