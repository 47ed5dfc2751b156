/*
 * Sends SMS verification code requests for the phone step. Registration and reset share one
 * endpoint and are told apart only by the type field. On success it shows the server's message and
 * calls codeStart on the attached view.
 */
package com.dorromex.kbxt.ui.mine.register.phone;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class ImportPhonePresenter implements ImportPhoneContract.Presenter {
    /**
     * Assigned in attachView and used by both success callbacks to start the countdown.
     */
    ImportPhoneContract.View mView;
    Context context;

    public ImportPhonePresenter(Context context) {
        this.context = context;
    }


    @Override
    public void attachView(@NonNull ImportPhoneContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void sendCode(String phone, int type) {

        // An empty phone number stops here with a toast; its format is not checked before sending.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToastSafe("请输入手机号");
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("phone", phone);
        httpParams.put("type", type);
        OkGoRequest.post("https://www.app-server.example/Api/Public/sendSmsCode", context, httpParams, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                super.onSuccess(stringLazyResponse, call, response);
                ToastUtils.showShortToastSafe(stringLazyResponse.getInfo());
                // Only the registration path stores the returned data under the preferences key
                // code_code; codeForget does not.
                PreferencesUtils.putString(context, "code_code", stringLazyResponse.getData());

                mView.codeStart();
            }
        });
    }

    @Override
    public void codeForget(String phone, int type) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToastSafe("请输入手机号");
            return;
        }
        // Same request as sendCode; the caller passes type 2 for a reset.
        HttpParams httpParams = new HttpParams();
        httpParams.put("phone", phone);
        httpParams.put("type", type);
        OkGoRequest.post("https://www.app-server.example/Api/Public/sendSmsCode", context, httpParams, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                super.onSuccess(stringLazyResponse, call, response);
                ToastUtils.showShortToastSafe(stringLazyResponse.getInfo());
                mView.codeStart();
            }
        });
    }
}
