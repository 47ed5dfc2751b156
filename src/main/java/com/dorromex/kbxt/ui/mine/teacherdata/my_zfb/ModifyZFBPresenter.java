/*
 * Validates and submits a new payout account for the logged-in teacher. bindAliPay rejects empty
 * input with a toast, then posts the token, number and name. On success it calls back the attached
 * view. An attached view is required for that callback, and failures reach only the base
 * JsonCallback.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.my_zfb;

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

/**
 * 名称:更换支付宝账号
 */

public class ModifyZFBPresenter implements ModifyZFBContract.Presenter {
    /**
     * Stays null before attachView and after detachView, so success is then ignored.
     */
    ModifyZFBContract.View mView;
    Context context;

    public ModifyZFBPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull ModifyZFBContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void bindAliPay(String num,String name) {
        // The checks run in order, so with both fields empty only the account-number prompt is
        // shown and no request is made.
        if (TextUtils.isEmpty(num)) {
            ToastUtils.showShortToastSafe("请输入支付宝账号!");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToastSafe("请输入真实姓名!");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", PreferencesUtils.getString(context, "token", ""));
        // The server receives these under alipay_account and alipay_real_name, exactly as typed
        // apart from the trimming done by the screen.
        params.put("alipay_account",num);
        params.put("alipay_real_name",name);
        OkGoRequest.post("https://www.tutor-app.example/Api/Teacher/bindAliPay", context, params, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                super.onSuccess(voidLazyResponse, call, response);
                // The view gets no data, only the signal that the bind succeeded.
                if (mView != null) {
                    mView.bindAliPay();
                }
            }
        });
    }
}
