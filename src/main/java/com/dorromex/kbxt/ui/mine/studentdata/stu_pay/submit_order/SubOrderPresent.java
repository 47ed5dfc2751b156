/*
 * Sends an order's payment split to the server as a POST, with the login token from preferences
 * and each amount formatted to two decimals. On success it passes the response status to the
 * attached view and shows the response's info text as a toast. The view is held from attachView
 * until detachView.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_pay.submit_order;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

public class SubOrderPresent implements SubOrderContract.Presenter {
    SubOrderContract.View mView;
    Context context;

    public SubOrderPresent(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull SubOrderContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public void commitOrder(String order_id, int type, double total_amount, double user_money, double red_packet, double pay_amount) {
        // Two decimal places, so the server receives values like "40.00" rather than raw double
        // text.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        HttpParams params = new HttpParams();
        params.put("token", PreferencesUtils.getString(context, "token", ""));
        params.put("type", 2);
        params.put("id", order_id);
        params.put("total_amount", decimalFormat.format(total_amount));
        params.put("user_money", decimalFormat.format(user_money));
        params.put("red_packet", decimalFormat.format(red_packet));
        params.put("pay_amount", decimalFormat.format(pay_amount));
        OkGoRequest.post("https://www.server.example/Api/Order/commitOrder", context, params, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                super.onSuccess(stringLazyResponse, call, response);

                // Null after detachView, so a response that arrives after the screen detached
                // updates nothing and shows no toast.
                if (mView != null) {
                    // The activity treats status 1 as still owing cash and 2 as fully paid.
                    mView.commitOrder(stringLazyResponse.getStatus());
                    ToastUtils.showShortToastSafe(stringLazyResponse.getInfo());
                }
            }
        });
    }
}
