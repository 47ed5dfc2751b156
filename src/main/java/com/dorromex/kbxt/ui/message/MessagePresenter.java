/*
 * Loads message data from the server and hands it to the attached view. getMessagePage posts the
 * stored token and the page number, then passes the push list to refreshData and the whole
 * response to ll_display. With no token, or on an error, the view gets onEmpty instead. findWeb
 * posts an id and passes the response body to gowebView.
 */
package com.dorromex.kbxt.ui.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class MessagePresenter implements MessageContract.Presenter {
    Context context;
    /**
     * Null until attachView and after detachView; each callback checks it, so a response that
     * arrives after the view is gone is dropped.
     */
    MessageContract.View mView;

    public MessagePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull MessageContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getMessagePage(int page) {
        // With no stored token no request is sent, and the view is told at once that the result is
        // empty.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, "token", ""))) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
            httpParams.put("p", page);
            OkGoRequest.post("https://www.school-app.example/Api/Info/getInfo", context, httpParams, new JsonCallback<LazyResponse<MessageAllBean>>() {
                @Override
                public void onSuccess(LazyResponse<MessageAllBean> listLazyResponse, Call call, Response response) {
                    super.onSuccess(listLazyResponse, call, response);
                    if (mView != null) {
                        // The list gets only the push part of the response; ll_display gets the
                        // whole response to fill the order and review header rows.
                        mView.refreshData(listLazyResponse.getData().getPush());
                        mView.ll_display(listLazyResponse.getData());
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    if (mView != null) {
                        mView.onEmpty();
                    }
                }
            });
        } else if (mView != null) {
            mView.onEmpty();
        }
    }

    @Override
    public void findWeb(final String id) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        OkGoRequest.post("https://www.school-app.example/Api/Index/pushDetail", context, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (mView != null) {
                    mView.gowebView(s);
                }
            }

        });
    }

}
