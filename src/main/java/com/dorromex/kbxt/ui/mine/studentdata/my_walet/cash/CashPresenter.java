/*
 * Posts a withdrawal request with the stored token, the amount and a note, then on success shows
 * the server's message and notifies the attached view. attachView and detachView set and clear the
 * view reference, so a response after detachView still shows the toast but skips the view
 * callback.
 */
package com.dorromex.kbxt.ui.mine.studentdata.my_walet.cash;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class CashPresenter implements CashContract.Presenter{

    Context context;
    CashContract.View mView;


    public CashPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull CashContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;

    }

    @Override
    public void withdraw(String money, String note) {
        HttpParams params = new HttpParams();

        // A missing token is sent as an empty string, and money and note are sent as given, with
        // no checks here.
        params.put("token", PreferencesUtils.getString(context, "token",""));
        params.put("money", money);
        params.put("note", note);

        OkGoRequest.post("https://www.app-server.example/Api/Teacher/withdraw", context, params, new JsonCallback<LazyResponse<String>>(context, true) {


            @Override
            public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                super.onSuccess(stringLazyResponse, call, response);

                // The toast shows getInfo() with "!" appended, so an info of "done" reads "done!".
                ToastUtils.showShortToastSafe(stringLazyResponse.getInfo() + "!");

                if(mView != null){
                    mView.withdraw();
                }


            }
        });
    }
}
