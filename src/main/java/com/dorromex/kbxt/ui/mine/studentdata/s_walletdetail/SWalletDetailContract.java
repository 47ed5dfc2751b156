/*
 * Pairs the wallet detail presenter, which requests a page of log entries by type and page, with
 * the view that receives them.
 */
package com.dorromex.kbxt.ui.mine.studentdata.s_walletdetail;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

import java.util.List;

public class SWalletDetailContract {
    interface Presenter extends BasePresenter<View> {
        void getDetails(String type,int p);
    }

    interface View extends BaseView {
        void refreshData(List<SWalletDetailBean> lists);
    }
}
