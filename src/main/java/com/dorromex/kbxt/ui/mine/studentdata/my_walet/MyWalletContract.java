/*
 * Pairs the wallet view with its presenter: the presenter's myWallet() fetches the data, and the
 * view's myWallet(info) receives the result.
 */
package com.dorromex.kbxt.ui.mine.studentdata.my_walet;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;

public class MyWalletContract {
    interface View extends BaseView {

        void myWallet(MyWalletBean info);
    }

    interface Presenter extends BasePresenter<View> {

        void myWallet();
    }
}
