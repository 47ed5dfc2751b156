/*
 * Checks the entered password against the server using the token kept in preferences. Empty input
 * is rejected locally with a toast, with no request. Otherwise the token and password are posted,
 * and the view's toOldPassActivity is called when the request succeeds.
 */
package com.dorromex.kbxt.ui.mine.modifyphoneandpass;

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

public class InputOldPassPresenter implements InputOldPassContract.Presenter {


    Context context;
    InputOldPassContract.View mView;

    public InputOldPassPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull InputOldPassContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void Verify(String password) {
        // Falls back to "" when no token is stored; it is still sent as-is.
        String token = PreferencesUtils.getString(context, "token", "");
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToastSafe("请输入原密码");
        } else {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", token);
            httpParams.put("password", password);

            // The endpoint's reply body is not read here: success alone decides the outcome.
            OkGoRequest.post("https://www.app.example/Api/Member/verifyPassword", context, httpParams, new JsonCallback<LazyResponse<String>>(context, true) {

                @Override
                public void onSuccess(LazyResponse<String> bean, Call call, Response response) {
                    // The base callback gets its turn before the screen navigates away.
                    super.onSuccess(bean, call, response);
                    // Moves on without inspecting the returned bean.
                    mView.toOldPassActivity();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Whatever makes the request reach onError, the user sees this same toast and
                    // stays on the screen.
                    ToastUtils.showShortToastSafe("原密码输入错误!");

                }
            });
        }

    }

}
