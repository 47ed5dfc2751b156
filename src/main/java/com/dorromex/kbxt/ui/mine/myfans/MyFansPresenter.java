/*
 * Sends fan-list and follow-change requests with the token stored in preferences and reports back
 * through the attached view. getData posts the page number and nickname filter; a non-empty list
 * goes to show, while an empty or null list or a failed request goes to onEmpty. focus posts a
 * member id and action and, on success, shows the server's message and asks the view to reload
 * through change. Each callback checks mView first, since detachView clears it and a reply can
 * arrive after that.
 */
package com.dorromex.kbxt.ui.mine.myfans;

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

public class MyFansPresenter implements MyFansContract.Presenter {

    Context context;
    MyFansContract.View mView;

    public MyFansPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull MyFansContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;

    }


    @Override
    public void getData(String nickname, int p) {
        // Falls back to "" when no token is stored.
        String token = PreferencesUtils.getString(context, "token", "");

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // "p" is the 1-based page number tracked by the activity.
        httpParams.put("p", p);
        // The activity passes "" on refresh and the box's text on search.
        httpParams.put("nickname", nickname);
        OkGoRequest.post("https://www.app.example/Api/Member/fans", context, httpParams, new JsonCallback<LazyResponse<List<MyFansBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<MyFansBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    // Null and empty both count as no data, so show never receives an empty list
                    // and onEmpty decides, by page, between the empty panel and ending load-more.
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
                if (mView != null) {
                    // Failures are reported as onEmpty, not onNetError, so the view shows its
                    // empty state on page 1 or stops load-more on later pages.
                    mView.onEmpty();
                }
            }
        });
    }

    @Override
    public void focus(String member_id, String action) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("member_id", member_id);
        httpParams.put("action", action);
        // The reply carries no data; only its info text is used.
        OkGoRequest.post("https://www.app.example/Api/Member/addOrCancelFocus", context, httpParams, new JsonCallback<LazyResponse<Void>>() {
            @Override
            public void onSuccess(LazyResponse<Void> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {

                    // The toast text comes from the server's reply.
                    ToastUtils.showShortToast(listLazyResponse.getInfo());
                    // Reloading page 1 rebinds the rows with the updated isfriend values.
                    mView.change();

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed follow change is only shown: nothing changed, so the list stays as it is.
                super.onError(call, response, e);
            }
        });

    }


}
