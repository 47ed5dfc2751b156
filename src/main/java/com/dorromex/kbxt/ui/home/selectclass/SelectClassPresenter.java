/*
 * Loads the grade options for a class-selection screen and saves the user's choice back to the
 * backend. Each request reads the saved login token from preferences, posts it through
 * OkGoRequest, and sends the result to the attached view. getSelectPage passes the options to
 * refreshData. putgrade and putgrade_teacher save a choice through the Member/edit endpoint and
 * close the screen on success. attachView must run before a request whose result should reach the
 * screen. In every error callback here, an attached view is told through onEmpty.
 */
package com.dorromex.kbxt.ui.home.selectclass;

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

public class SelectClassPresenter implements SelectClassContract.Presenter {


    /**
     * Used both to read the token from preferences and as the context handed to each OkGoRequest
     * call.
     */
    Context context;

    /**
     * Null until attachView and again after detachView; callbacks that check it drop results once
     * the screen has detached.
     */
    SelectClassContract.View mView;

    public SelectClassPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull SelectClassContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }


    @Override
    public void getSelectPage() {
        // An empty string is sent when no token has been saved, so the request still goes out.
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        OkGoRequest.post("https://www.app-backend.example/Api/Index/gradeCategory", context, httpParams,
                new JsonCallback<LazyResponse<SelectClassBean>>() {
                    @Override
                    public void onSuccess(LazyResponse<SelectClassBean> listLazyResponse, Call call, Response response) {
                        super.onSuccess(listLazyResponse, call, response);
                        if (mView != null) {
                            // getData() is passed on as received, without a null check here.
                            mView.refreshData(listLazyResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (mView != null) {
                            // A failed load is shown to the view the same way as an empty result.
                            mView.onEmpty();
                        }
                    }
                });
    }

    @Override
    public void searchPage(int p, int teacher_grade_id) {
    }

    @Override
    public void putgrade(String grade) {

        String token = PreferencesUtils.getString(context, "token", "");

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("grade", grade);

        // Posts to the same endpoint as putgrade_teacher, but with only the grade and no category.
        OkGoRequest.post("https://www.app-backend.example/Api/Member/edit", context, httpParams,
                new JsonCallback<LazyResponse<SelectClassBean>>() {
                    @Override
                    public void onSuccess(LazyResponse<SelectClassBean> listLazyResponse, Call call, Response response) {
                        super.onSuccess(listLazyResponse, call, response);

                        // Success closes the screen; the response body is not read.
                        mView.finish_this();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (mView != null) {
                            mView.onEmpty();
                        }
                    }
                });
    }

    @Override
    public void putgrade_teacher(String grade, String category) {

        String token = PreferencesUtils.getString(context, "token", "");

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // Both an empty string and "0" count as nothing chosen; for example, grade "0" shows the
        // pick-a-grade toast and returns before any request is built.
        if (!grade.isEmpty()&&!grade.equals("0")) {
            httpParams.put("grade", grade);

        }else {
            ToastUtils.showShortToast("请选择年级");
            return;
        }

        // Checked only after the grade passes, so when both are missing only the grade prompt
        // appears.
        if (!category.isEmpty()&&!category.equals("0")) {
            httpParams.put("category", category);

        }else {
            ToastUtils.showShortToast("请选择科目");
            return;
        }


        OkGoRequest.post("https://www.app-backend.example/Api/Member/edit", context, httpParams,
                new JsonCallback<LazyResponse<Void>>() {
                    @Override
                    public void onSuccess(LazyResponse<Void> listLazyResponse, Call call, Response response) {
                        super.onSuccess(listLazyResponse, call, response);

                        // The server's info message is shown before the screen closes.
                        ToastUtils.showShortToast(listLazyResponse.getInfo());
                        mView.finish_this();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (mView != null) {
                            mView.onEmpty();
                        }
                    }
                });
    }
}
