/*
 * Fetches one page of point entries by posting the stored token, the page number and the entry
 * type, then reports the result to the attached view. Rows go to refreshData(), and a null or
 * empty data list goes to onEmpty(). Each callback checks mView first, which detachView() nulls,
 * so answers after the screen closes are dropped.
 */
package com.dorromex.kbxt.ui.mine.integral;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class IntegralPresenter implements IntegralContract.Presenter {

    IntegralContract.View mView;
    Context context;

    public IntegralPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull IntegralContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getDetails(String type, int p) {

        HttpParams httpParams = new HttpParams();
        // A missing token is read as an empty string and the request is still sent.
        String token = PreferencesUtils.getString(context, "token", "");
        httpParams.put("token", token);
        httpParams.put("p", p);
        httpParams.put("type", type);
        OkGoRequest.post("https://www.study-app.example/Api/AccountLog/logList", context, httpParams, new JsonCallback<LazyResponse<List<IntegralBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<IntegralBean>> been, Call call, Response response) {
                super.onSuccess(been, call, response);
                if (mView != null) {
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

                // A failure calls onNetError() and then onEmpty(). On page 1 the list is cleared
                // and the empty layout shown; on later pages load-more is ended.
                if (mView != null) {
                    mView.onNetError();
                    mView.onEmpty();
                }
            }
        });

    }
}
