/*
 * Runs the online screen's two network calls, each posting the stored login token. getOnLine posts
 * to the teacher order endpoint and hands the parsed OnLineBean to the view. onordown_line posts
 * the token plus an action to the begin/end endpoint; on success it toasts the server's info
 * message and asks the view to flip its local state. The view reference is set by attachView and
 * cleared by detachView, and each callback checks it, so a response arriving after detach is
 * dropped. A failure of either call ends in the view's onEmpty.
 */
package com.dorromex.kbxt.ui.home.teacheronline;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class OnLinePresenter implements OnLineContract.Presenter {
    OnLineContract.View mView;
    Context context;
    public OnLinePresenter(Context ctx) {
        context = ctx;

    }

    @Override
    public void attachView(@NonNull OnLineContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getOnLine() {
        // A missing token is read as an empty string and still sent; the request goes out either
        // way.
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        OkGoRequest.post("https://www.tutoring.example/Api/Teacher/order", context, httpParams, new JsonCallback<LazyResponse<OnLineBean>>() {
            @Override
            public void onSuccess(LazyResponse<OnLineBean> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                // Null after detachView, in which case the loaded data is discarded.
                if (mView != null) {
                    mView.refreshData(listLazyResponse.getData());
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
    }

    @Override
    public void onordown_line(String action, String live_id) {
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("action", action);
        // The response carries no payload, so it is typed as LazyResponse<Void> and only its info
        // text is used.
        OkGoRequest.post("https://www.tutoring.example/Api/Teacher/beginOrEndOrder", context, httpParams, new JsonCallback<LazyResponse<Void>>() {
            @Override
            public void onSuccess(LazyResponse<Void> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    // The toast shows the server's info text with "!" appended, and is skipped
                    // together with change() when no view is attached.
                    ToastUtils.showShortToast( listLazyResponse.getInfo() + "!");
                    // The view flips its own flag instead of refetching, so the button reflects
                    // the new state as soon as this onSuccess runs.
                    mView.change();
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

    }
}
