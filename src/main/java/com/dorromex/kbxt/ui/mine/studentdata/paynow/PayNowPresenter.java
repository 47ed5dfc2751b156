/*
 * Sends the pay-now screen's two requests, one fetching order details by id and one submitting how
 * the bill is split, each with the stored login token, and passes the server's reply to the
 * attached view. The view must be attached before a reply arrives, since replies are ignored while
 * mView is null.
 */
package com.dorromex.kbxt.ui.mine.studentdata.paynow;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.ui.chat.videocall.EndLiveBean;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

public class PayNowPresenter implements PayNowContract.Presenter {
    Context context;
    PayNowContract.View mView;

    public PayNowPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull PayNowContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void commitOrder(String id, int type, double total_amount, double user_money, double red_packet, double pay_amount) {
        // All amounts are sent as two-decimal strings, so 12.5 becomes 12.50.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        HttpParams httpParams = new HttpParams();
        // The token falls back to an empty string when none is stored.
        httpParams.put("token", PreferencesUtils.getString(context, "token",""));
        httpParams.put("type", 2);
        httpParams.put("id", id);
        httpParams.put("total_amount", decimalFormat.format(total_amount));
        httpParams.put("user_money", decimalFormat.format(user_money));
        httpParams.put("red_packet", decimalFormat.format(red_packet));
        httpParams.put("pay_amount", decimalFormat.format(pay_amount));
        OkGoRequest.post("https://www.api-host.example/Api/Order/commitOrder", context, httpParams, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                super.onSuccess(stringLazyResponse, call, response);
                if (mView != null) {
                    // The response status decides the view's next screen, and the server's info
                    // message is shown as a toast whatever the status.
                    mView.commitOrder(stringLazyResponse.getStatus());
                    ToastUtils.showShortToastSafe(stringLazyResponse.getInfo() );
                }
            }
        });

    }

    @Override
    public void orderDetail(String order_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token",""));
        httpParams.put("id", order_id);
        OkGoRequest.post("https://www.api-host.example/Api/Order/orderDetail", context, httpParams, new JsonCallback<LazyResponse<EndLiveBean.OrderBean>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<EndLiveBean.OrderBean> beanLazyResponse, Call call, Response response) {
                super.onSuccess(beanLazyResponse, call, response);
                if (mView != null) {
                    // Only the data payload is handed on; the view reads status and amounts from
                    // it.
                    mView.orderDetail(beanLazyResponse.getData());
                }
            }
        });
    }
}
