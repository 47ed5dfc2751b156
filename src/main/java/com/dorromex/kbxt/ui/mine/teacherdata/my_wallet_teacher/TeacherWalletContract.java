/*
 * Pairs the teacher wallet view and presenter: calling the presenter's myWallet() starts the load,
 * and the view's myWallet receives the resulting MyWalletBean.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.my_wallet_teacher;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;
import com.dorromex.kbxt.ui.mine.studentdata.my_walet.MyWalletBean;

/**
 * 名称:老师类型--我的钱包
 */

public class TeacherWalletContract {
    interface  View extends BaseView{
        void myWallet(MyWalletBean myWalletBean);
    }
    interface Presenter extends BasePresenter<View> {
        void myWallet();
    }
}
