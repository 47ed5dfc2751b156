/*
 * Sends the recharge requests for the view, each as a form POST carrying the saved login token.
 * commitOrder creates the order and returns its id through the view's commitOrder. payOrder then
 * fetches payment parameters for that id, parsing the data as a string for Alipay or as a WXBean
 * for any other pay code. Results reach the view held in mView, which attachView sets and
 * detachView clears.
 */
package com.dorromex.kbxt.ui.mine.studentdata.my_walet.recharge;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.ui.mine.studentdata.stu_pay.payway.WXBean;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

public class RechargePresenter implements RechargeContract.Presenter {
    RechargeContract.View mView;
    Context context;

    public RechargePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void payment(String money, String payType, String type) {

    }

    @Override
    public void commitOrder(String parent_id, int type, double total_amount, double user_money, double red_packet, double pay_amount) {
        // Each amount is sent as text with exactly two decimals; for example, 12.3 becomes "12.30"
        // and 0.0 becomes "0.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        HttpParams params = new HttpParams();
        // Uses the token saved in preferences, or an empty value when none is stored.
        params.put("token", PreferencesUtils.getString(context, "token", ""));
        // The type field is always sent as 1, whatever value the caller passes.
        params.put("type", 1);
        params.put("total_amount", decimalFormat.format(total_amount));
        params.put("user_money", decimalFormat.format(user_money));
        params.put("red_packet", decimalFormat.format(red_packet));
        params.put("pay_amount", decimalFormat.format(pay_amount));
        OkGoRequest.post("https://www.app.example/Api/Order/commitOrder", context, params, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> lazyResponse, Call call, Response response) {
                super.onSuccess(lazyResponse, call, response);
                // The view is called, and the server's info message shown, only while a view is
                // attached; detachView clears mView if it runs while the request is pending.
                if (mView != null) {
                    mView.commitOrder(lazyResponse.getData());
                    ToastUtils.showShortToastSafe(lazyResponse.getInfo());
                }
            }
        });
    }

    @Override
    public void payOrder(String id, String pay_code) {
        HttpParams params = new HttpParams();
        params.put("token", PreferencesUtils.getString(context, "token", ""));
        params.put("id", id);
        params.put("pay_code", pay_code);
        // The pay code decides how the response data is parsed: as a plain string for Alipay, or
        // as a WXBean for every other value. So "wxpay" and any unexpected code both end in
        // payOrderWX.
        if ("alipay".equals(pay_code)) {
            OkGoRequest.post("https://www.app.example/Api/Order/payOrder", context, params, new JsonCallback<LazyResponse<String>>() {
                @Override
                public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                    super.onSuccess(stringLazyResponse, call, response);
                              mView.payOrderAli(stringLazyResponse.getData());
                }
            });
        }else {
            OkGoRequest.post("https://www.app.example/Api/Order/payOrder", context, params, new JsonCallback<LazyResponse<WXBean>>() {
                @Override
                public void onSuccess(LazyResponse<WXBean> wxBeanLazyResponse, Call call, Response response) {
                    super.onSuccess(wxBeanLazyResponse, call, response);
                    mView.payOrderWX(wxBeanLazyResponse.getData());
                }
            });
        }

    }

    @Override
    public void attachView(@NonNull RechargeContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
