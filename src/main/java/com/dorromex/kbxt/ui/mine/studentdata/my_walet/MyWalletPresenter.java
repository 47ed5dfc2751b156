/*
 * Requests the wallet for the stored token and passes the parsed MyWalletBean to the attached
 * view. Only onSuccess is overridden here. attachView sets the view reference and detachView
 * clears it, so a response that arrives after detachView is discarded.
 */
package com.dorromex.kbxt.ui.mine.studentdata.my_walet;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class MyWalletPresenter implements MyWalletContract.Presenter {

    Context context;

    MyWalletContract.View mView;

    public MyWalletPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull MyWalletContract.View view) {
        mView = view;

    }

    @Override
    public void detachView() {
        mView = null;

    }

    @Override
    public void myWallet() {
        HttpParams params = new HttpParams();
        // The token comes from preferences; when none is stored, an empty string is sent instead
        // of leaving the parameter out.
        params.put("token", PreferencesUtils.getString(context, "token", ""));

        OkGoRequest.post("https://www.app-server.example/Api/AccountLog/myWallet", context, params, new JsonCallback<LazyResponse<MyWalletBean>>(context, true) {


            @Override
            public void onSuccess(LazyResponse<MyWalletBean> myWalletBeanLazyResponse, Call call, Response response) {
                super.onSuccess(myWalletBeanLazyResponse, call, response);

                if (mView != null) {
                    // getData() is passed straight through, and the view keeps it for later row
                    // clicks.
                    mView.myWallet(myWalletBeanLazyResponse.getData());
                }


            }
        });


    }
}
