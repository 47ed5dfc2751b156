/*
 * Sends a chosen grade, together with the saved login token, to the member edit endpoint and shows
 * the server's message as a toast. The attached view is stored but not consulted in the callback.
 */
package com.dorromex.kbxt.ui.mine.selectclass;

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

public class SelectGradePresenter implements SelectGradeContract.Presenter {
    SelectGradeContract.View mView;
    Context context;

    public SelectGradePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull SelectGradeContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void modify(String grade) {
        // When no token has been saved it falls back to an empty string, and that empty string is
        // still posted to the server.
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("grade", grade);
        OkGoRequest.post("https://www.learning-api.example/Api/Member/edit", context, httpParams, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                // Shows the server's info text with "!" appended. This happens only on success;
                // failures are left to JsonCallback's default handling.
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
            }
        });
    }
}
