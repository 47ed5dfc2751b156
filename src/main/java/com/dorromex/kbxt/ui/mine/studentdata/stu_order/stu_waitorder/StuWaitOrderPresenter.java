/*
 * Fetches one page of orders from the order list endpoint and routes the reply to the attached
 * view. Non-empty data goes to show, while null or empty data and request errors go to onEmpty.
 * detachView clears the view reference and every callback checks it first, so replies that arrive
 * after detach are dropped.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_order.stu_waitorder;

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

public class StuWaitOrderPresenter implements StuWaitOrderContract.Presenter {
    Context context;
    StuWaitOrderContract.View mView;

    public StuWaitOrderPresenter(Context context) {
        this.context = context;
    }


    @Override
    public void attachView(@NonNull StuWaitOrderContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }


    @Override
    public void getData(int filter,int page) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // p carries the page number, and filter is passed through unchanged from the caller.
        httpParams.put("p", page);
        httpParams.put("filter", filter);
        OkGoRequest.post("https://www.app-server.example/Api/Order/getList", context, httpParams, new JsonCallback<LazyResponse<List<OrderBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<OrderBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    // An empty list is treated like no data, so show never receives an empty list
                    // from here.
                    if(listLazyResponse.getData()!=null&&!listLazyResponse.getData().isEmpty())
                    mView.show(listLazyResponse.getData());
                    else
                    mView.onEmpty();
                }

            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    // Errors take the empty path, so a failed first page clears the list just as
                    // an empty reply would.
                    mView.onEmpty();
                }
            }
        });
    }
}
