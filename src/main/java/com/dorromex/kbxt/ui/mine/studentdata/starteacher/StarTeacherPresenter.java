/*
 * Requests the tips and labels for the five rating criteria and hands them to the attached view's
 * voteOption.
 */
package com.dorromex.kbxt.ui.mine.studentdata.starteacher;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class StarTeacherPresenter implements StarTeacherContract.Present {
    /**
     * Null before attachView and after detachView; the success callback checks it, so a late
     * answer after detach is dropped.
     */
    StarTeacherContract.View mView;
    Context context;

    public StarTeacherPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull StarTeacherContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void voteOption() {
        // With no logged-in user no request is sent, and the labels keep their layout defaults.
        if (KBXTApplication.getInstance().getLoginUser() == null) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        // Unlike the activity's own requests, the token here comes from the login user, not from
        // preferences.
        httpParams.put("token", KBXTApplication.getInstance().getLoginUser().getToken());
        OkGoRequest.post("https://www.app.example/Api/Live/voteOption", context, httpParams, new JsonCallback<LazyResponse<StarBean>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<StarBean> starBeanLazyResponse, Call call, Response response) {
                super.onSuccess(starBeanLazyResponse, call, response);
                if (mView != null) {
                    mView.voteOption(starBeanLazyResponse.getData());
                }
            }
        });
    }


}
