/*
 * Backs a single moment's detail screen: each public method builds form params with the saved
 * token from preferences, posts them through OkGoRequest, and reports the result to the attached
 * view. attachView sets the view and detachView clears it. Every callback checks mView for null,
 * so a response that arrives after detach either does nothing or only shows a toast. The requests
 * share nothing but the context and the view reference, so they can be made in any order once a
 * view is attached.
 */
package com.dorromex.kbxt.ui.found.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class FoundDetailPresenter implements FoundDetailContract.Presenter {
    /**
     * Used to read the token from preferences and passed to every request and to most callbacks.
     */
    Context context;
    /**
     * Null until attachView runs and again after detachView; every callback guards on it before
     * calling back.
     */
    FoundDetailContract.View mView;
    String member_id;

    public FoundDetailPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull FoundDetailContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getList(int page, String id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("id", id);
        // The page number goes out unchanged as "p". This presenter keeps no paging state, so the
        // caller decides which page to ask for.
        httpParams.put("p", page);
        // Unlike the other requests here, this callback uses JsonCallback's no-argument
        // constructor.
        OkGoRequest.post("https://www.campus-app.example/Api/Moments/momentsDetail", context, httpParams, new JsonCallback<LazyResponse<FoundDetailBean>>() {
            @Override
            public void onSuccess(LazyResponse<FoundDetailBean> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                if (mView != null) {
                    // Only a null parsed response counts as empty. A non-null response passes
                    // getData straight to the view even if that data is itself null.
                    if (bean == null) {
                        mView.onEmpty();
                    } else {
                        mView.refreshData(bean.getData());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    // Failures are reported only as onNetError, with no retry.
                    mView.onNetError();
                }
            }
        });
    }

    @Override
    public void commentMoments(String moments_id, String to_member_id, String content) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("moments_id", moments_id);
        // The key is sent only when the id is non-empty, so a null or "" id leaves to_member_id
        // out of the request entirely.
        if (!TextUtils.isEmpty(to_member_id)) {
            httpParams.put("to_member_id", to_member_id);
        }
        httpParams.put("content", content);
        OkGoRequest.post("https://www.campus-app.example/Api/Moments/commentMoments", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                super.onSuccess(voidLazyResponse, call, response);
                if (mView != null) {
                    mView.refreshComments();
                }
                // The toast sits outside the null check, so it shows even after detach. Prefixing
                // with "" turns a null info into the text "null" instead of passing null.
                ToastUtils.showShortToastSafe("" + voidLazyResponse.getInfo());
            }
        });
    }

    @Override
    public void likeMoments(String moments_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("moments_id", moments_id);
        OkGoRequest.post("https://www.campus-app.example/Api/Moments/likeMoments", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                super.onSuccess(voidLazyResponse, call, response);
                if (mView != null) {
                    // refreshLikes is also called from onError, so the view redraws its like state
                    // whether or not the server accepted the toggle.
                    mView.refreshLikes();
                }
                ToastUtils.showShortToastSafe("" + voidLazyResponse.getInfo());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    mView.refreshLikes();
                }
            }
        });
    }

    @Override
    public void delMoments(String id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("id", id);
        OkGoRequest.post("https://www.campus-app.example/Api/Moments/delMoments", context, httpParams, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                super.onSuccess(stringLazyResponse, call, response);
                if (mView != null) {
                    mView.delMoments();
                }
                // Unlike the other toasts, the info is passed here as is, without the "" prefix.
                ToastUtils.showShortToastSafe(stringLazyResponse.getInfo());
            }
        });
    }

    @Override
    public void addOrCancelBlack(String to_member_id, String action) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("to_member_id", to_member_id);
        // The action string is handed back unchanged to the view's addOrCancelBlack, so the view
        // knows which operation finished. There is no onError override, so on failure the view is
        // not called at all.
        httpParams.put("action", action);
        OkGoRequest.post("https://www.campus-app.example/Api/Member/addOrCancelBlack", context, httpParams, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                super.onSuccess(stringLazyResponse, call, response);
                if (mView != null) {
                    mView.addOrCancelBlack(action);
                }
            }
        });
    }
}
