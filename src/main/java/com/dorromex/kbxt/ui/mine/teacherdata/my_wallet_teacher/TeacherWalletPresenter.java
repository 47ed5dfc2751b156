/*
 * Loads the teacher's wallet for an attached view. myWallet posts the saved token and passes the
 * decoded MyWalletBean to the view's myWallet. Delivery happens only while a view is attached, so
 * attachView must come before the call and detachView silences late results.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.my_wallet_teacher;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.ui.mine.studentdata.my_walet.MyWalletBean;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 名称:老师的钱包
 */

public class TeacherWalletPresenter implements TeacherWalletContract.Presenter {
    Context context;
    /**
     * Set by attachView and cleared by detachView; the response handler reads it.
     */
    TeacherWalletContract.View mView;

    public TeacherWalletPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull TeacherWalletContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void myWallet() {
        HttpParams params = new HttpParams();
        // The token comes from preferences and defaults to an empty string.
        params.put("token", PreferencesUtils.getString(context, "token", ""));
        OkGoRequest.post("https://www.tutor-app.example/Api/AccountLog/myWallet", context, params, new JsonCallback<LazyResponse<MyWalletBean>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<MyWalletBean> myWalletBeanLazyResponse, Call call, Response response) {
                super.onSuccess(myWalletBeanLazyResponse, call, response);
                // Skips delivery when the screen detached before the response arrived; the data
                // may still be null and is passed through unchanged.
                if (mView != null) {
                    mView.myWallet(myWalletBeanLazyResponse.getData());

                }
            }
        });
    }
}
