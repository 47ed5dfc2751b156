/*
 * Loads pages of history and clears it by posting form requests that carry the token read from
 * preferences, then passes each outcome to the attached view. A page with rows goes to show(). A
 * missing or empty page, and any request error, go to onEmpty(), so the view treats a failed load
 * like running out of rows. mView is set by attachView and nulled by detachView, and each callback
 * checks it first, so answers arriving after the screen closes are ignored.
 */
package com.dorromex.kbxt.ui.mine.history;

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

public class MyHistoryPresenter implements MyHistoryContract.Presenter {

    MyHistoryContract.View mView;
    Context context;

    public MyHistoryPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull MyHistoryContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getData(int p) {
        // A missing token is read as an empty string and the request is still sent.
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // p is the page number chosen by the view: 1 for a refresh, higher for each load-more.
        httpParams.put("p", p);
        OkGoRequest.post("https://www.study-app.example/Api/Live/myLiveHistory", context, httpParams, new JsonCallback<LazyResponse<List<MyHistoryBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<MyHistoryBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    if (listLazyResponse != null && !listLazyResponse.getData().isEmpty()) {
                        mView.show(listLazyResponse.getData());
                    } else {
                        mView.onEmpty();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // After the base callback handles the error, the view gets onEmpty(); on page 1
                // that empties the list and shows the empty layout.
                super.onError(call, response, e);
                if (mView != null) {
                    mView.onEmpty();
                }
            }
        });
    }

    @Override
    public void clear() {
        // Clearing sends only the token, with no page number.
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        OkGoRequest.post("https://www.study-app.example/Api/Live/emptyLiveHistory", context, httpParams, new JsonCallback<LazyResponse<Void>>() {
            @Override
            public void onSuccess(LazyResponse<Void> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                // The server's info message is shown as a toast, then onEmpty() lets the view
                // empty its list. The view does this because the dialog set its page to 1 before
                // calling clear().
                ToastUtils.showShortToast(listLazyResponse.getInfo());
                if (mView != null) {
                    mView.onEmpty();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The error is only shown: nothing was cleared, so the list stays as it is.
                super.onError(call, response, e);
            }
        });
    }
}
