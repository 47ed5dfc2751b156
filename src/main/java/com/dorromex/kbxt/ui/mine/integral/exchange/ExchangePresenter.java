/*
 * Makes the exchange screen's two network calls and forwards their results to the attached view.
 * getSelectPage posts the stored token, then either gives a non-empty option list to refreshData
 * or signals onEmpty. exchange posts the token together with the chosen id, shows the server's
 * message and asks the view to finish. attachView sets mView and detachView clears it, and all
 * four callbacks check mView for null before calling the view.
 */
package com.dorromex.kbxt.ui.mine.integral.exchange;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ExchangePresenter implements ExchangeContract.Presenter {
    private Context context;
    ExchangeContract.View mView;

    public ExchangePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull ExchangeContract.View view) {
        mView = view;
    }


    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getSelectPage() {
        HttpParams httpParams = new HttpParams();
        // The token comes from the preferences written at login; if none is stored, an empty
        // string is sent.
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        OkGoRequest.post("https://www.app-server.example/Api/Member/getPointsExchangeSet", context, httpParams, new JsonCallback<LazyResponse<List<ExchangeBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<ExchangeBean>> been, Call call, Response response) {
                super.onSuccess(been, call, response);
                if (mView != null) {
                    // A null data list and an empty one both go to onEmpty, so refreshData only
                    // ever receives at least one item.
                    if (been.getData() == null || been.getData().isEmpty()) {
                        mView.onEmpty();
                    } else {
                        mView.refreshData(been.getData());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    // On failure the view gets onNetError followed by onEmpty.
                    mView.onNetError();
                    mView.onEmpty();
                }
            }
        });

    }

    @Override
    public void exchange(String id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("id",id);
        OkGoRequest.post("https://www.app-server.example/Api/Member/pointsExchange", context, httpParams, new JsonCallback<LazyResponse<String>>() {
            @Override
            public void onSuccess(LazyResponse<String> been, Call call, Response response) {
                super.onSuccess(been, call, response);
                // The toast is shown before the null check, so the server's message appears even
                // if the screen is already gone.
                ToastUtils.showShortToast(been.getInfo());
                if (mView != null) {
                    mView.finish_this();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    // An error only notifies onNetError; the screen is not finished.
                    mView.onNetError();
                }
            }
        });
    }
}
