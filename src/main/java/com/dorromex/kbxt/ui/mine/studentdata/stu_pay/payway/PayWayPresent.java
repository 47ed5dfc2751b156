/*
 * Requests payment details for an order from the payOrder endpoint and forwards them to the
 * attached view. Both methods use the same endpoint and parameters. Only the expected response
 * type differs: a String for alipay and a WXBean for anything else.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_pay.payway;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class PayWayPresent implements PayWayContract.Presenter {
    Context context;
    PayWayContract.View mView;

    public PayWayPresent(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull PayWayContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void payOrder(String id, String pay_code) {
        HttpParams httpParams = new HttpParams();
        // token, id and pay_code are sent for both methods, and pay_code is the view's payWay
        // value.
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("id", id);
        httpParams.put("pay_code", pay_code);
        // Any value other than "alipay" takes the WeChat branch and expects a WXBean reply.
        if ("alipay".equals(pay_code)) {
            OkGoRequest.post("https://www.app-server.example/Api/Order/payOrder", context, httpParams, new JsonCallback<LazyResponse<String>>() {
                @Override
                public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                    super.onSuccess(stringLazyResponse, call, response);
                    // The data string goes to the view unchanged, and the view hands it to the
                    // Alipay SDK.
                    mView.payOrderAli(stringLazyResponse.getData());
                }
            });
        } else {
            OkGoRequest.post("https://www.app-server.example/Api/Order/payOrder", context, httpParams, new JsonCallback<LazyResponse<WXBean>>() {
                @Override
                public void onSuccess(LazyResponse<WXBean> wxBeanLazyResponse, Call call, Response response) {
                    super.onSuccess(wxBeanLazyResponse, call, response);
                    mView.payOrderWX(wxBeanLazyResponse.getData());
                }
            });
        }
    }


}
