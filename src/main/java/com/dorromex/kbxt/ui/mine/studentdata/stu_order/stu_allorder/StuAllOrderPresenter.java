/*
 * Loads one page of orders from the order list endpoint and hands the result to the attached view.
 * getData posts the stored token, the page number and the filter. The callback calls show for a
 * non-empty list and onEmpty otherwise, so the view sees failures and empty pages the same way.
 * Callbacks are ignored once detachView has cleared the view.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_order.stu_allorder;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.ui.mine.studentdata.stu_order.OrderBean;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class StuAllOrderPresenter implements StuAllOrderContract.Presenter {
    Context context;
    StuAllOrderContract.View mView;

    public StuAllOrderPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull StuAllOrderContract.View view) {
        // attachView must run before getData; otherwise the mView null checks drop every response.
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getData(int filter,int p) {
        // Falls back to the default given here when no token is stored.
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("p", p);
        httpParams.put("filter", filter);
        OkGoRequest.post("https://www.app-host.example/Api/Order/getList", context, httpParams, new JsonCallback<LazyResponse<List<OrderBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<OrderBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                // Checked because the response can arrive after detachView.
                if (mView != null) {
                    if (listLazyResponse.getData() != null && !listLazyResponse.getData().isEmpty()) {
                        mView.show(listLazyResponse.getData());
                    } else {
                        mView.onEmpty();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Errors are reported as onEmpty, so a failed first page shows the empty layout.
                if (mView != null) {
                    mView.onEmpty();
                }
            }
        });
    }

}
