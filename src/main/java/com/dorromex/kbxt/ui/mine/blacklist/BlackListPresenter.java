/*
 * Sends blacklist page requests and block or cancel requests to the server, each with the stored
 * token, and reports the outcome to the attached view. getData results go to show when data is
 * present and to onEmpty otherwise, errors included. A successful focus call returns the ids it
 * was given through notifychange. Every callback checks mView, so nothing reaches a view after
 * detachView.
 */
package com.dorromex.kbxt.ui.mine.blacklist;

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

public class BlackListPresenter implements BlackListContract.Presenter {
    Context context;
    BlackListContract.View mView;
    public BlackListPresenter(Context context) {
        this.context=context;
    }

    @Override
    public void attachView(@NonNull BlackListContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView=null;
    }

    @Override
    public void getData(String nickname, int page) {
        // Read from preferences on every call; if none is stored, an empty string is sent.
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // "p" carries the page number. nickname carries the search keyword, which is empty for the
        // full list.
        httpParams.put("p", page);
        httpParams.put("nickname", nickname);
        OkGoRequest.post("https://www.learning-app.example/Api/Member/myBlackList", context, httpParams, new JsonCallback<LazyResponse<List<BlackListBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<BlackListBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView!= null) {
                    // Null or empty data goes to onEmpty, so show only receives a non-empty list.
                    if (listLazyResponse.getData() == null || listLazyResponse.getData().isEmpty()) {
                        mView.onEmpty();
                    } else {
                        mView.show(listLazyResponse.getData());
                    }

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView!= null) {
                    // A failed load is reported the same way as an empty result.
                    mView.onEmpty();
                }
            }
        });

    }

    @Override
    public void focus(final String to_member_id, final String to_member_im_id, String action) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("to_member_id", to_member_id);
        httpParams.put("action", action);
        OkGoRequest.post("https://www.learning-app.example/Api/Member/addOrCancelBlack", context, httpParams, new JsonCallback<LazyResponse<Void>>() {
            @Override
            public void onSuccess(LazyResponse<Void> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    mView.notifychange(to_member_id,to_member_im_id);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The error is only shown: nothing changed, so the list stays as it is.
                super.onError(call, response, e);
            }
        });
    }

}
