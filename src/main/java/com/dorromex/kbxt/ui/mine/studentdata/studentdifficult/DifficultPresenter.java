/*
 * Sends each edit as a form POST that carries the token stored in preferences. Difficulty,
 * signature and interest all go to the same member edit endpoint under different field names, and
 * complaints go to a teacher complaint endpoint. On success each request shows the server's info
 * text with "!" appended. Only complaint and signature then call back into the attached view,
 * after checking that it is still attached.
 */
package com.dorromex.kbxt.ui.mine.studentdata.studentdifficult;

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

public class DifficultPresenter implements DifficultContract.Presenter {
    /**
     * Set by attachView and cleared by detachView, so callbacks check it for null before use.
     */
    DifficultContract.View mView;
    Context context;

    public DifficultPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull DifficultContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void modifyQuestion(String content) {
        // An empty difficulty shows a toast and sends no request.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToastSafe("请输入学习难点!");
            return;
        }

        // Read again on every call; if no token is stored, an empty string is sent.
        String token = PreferencesUtils.getString(context, "token", "");

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // The field name marks this request as a difficulty edit on the shared edit endpoint.
        httpParams.put("difficulty", content);

        OkGoRequest.post("https://api.example/Api/Member/edit", context, httpParams, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);

                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
            }
        });
    }

    @Override
    public void complaint(String teacher_id, String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToastSafe("请输入投诉内容!");
            return;
        }

        String token = PreferencesUtils.getString(context, "token", "");

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // Holds the id the activity read from its "tousu_id" extra.
        httpParams.put("teacher_id", teacher_id);
        httpParams.put("content", content);

        OkGoRequest.post("https://api.example/Api/Teacher/complaint", context, httpParams, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);

                ToastUtils.showShortToastSafe(bean.getInfo() + "!");

                // The screen may have detached while the request ran, so it is only called while
                // still attached.
                if (mView != null)
                    mView.complaint();
            }
        });
    }

    @Override
    public void setSign(String signautre) {
        if (TextUtils.isEmpty(signautre)) {
            ToastUtils.showShortToastSafe("请输入个性签名");
            return;
        }

        String token = PreferencesUtils.getString(context, "token", "");

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("signature", signautre);

        // Typed as Void because only the info text of the reply is used.
        OkGoRequest.post("https://api.example/Api/Member/edit", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");

                if (mView != null)
                    mView.setSign();
            }
        });
    }

    @Override
    public void modifyHabit(String content) {
        // This method has no empty check, so whatever text arrives, including empty, is posted as
        // "interest".
        String token = PreferencesUtils.getString(context, "token", "");

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("interest", content);

        OkGoRequest.post("https://api.example/Api/Member/edit", context, httpParams, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);

                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
            }
        });
    }
}
