/*
 * Sends the two server requests of the followed-accounts screen and routes the replies to the
 * attached view. getData posts the token from preferences, the page number and the nickname
 * filter, then calls show for a non-empty list and onEmpty for an empty, null or failed reply.
 * focus posts a follow action for one account and, on success, shows the server's message and asks
 * the view to reload. Every callback checks mView first, so replies that arrive after detachView
 * are dropped.
 */
package com.dorromex.kbxt.ui.mine.myfocus;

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

public class MyFocusPresenter implements MyFocusContract.Presenter {
    MyFocusContract.View mView;
    Context context;

    public MyFocusPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull MyFocusContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getData(String nickname, final int p) {
        // An absent token is sent as an empty string.
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("p", p);
        httpParams.put("nickname", nickname);
        OkGoRequest.post("https://www.learning.example/Api/Member/follows", context, httpParams, new JsonCallback<LazyResponse<List<MyFocusBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<MyFocusBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    // Null and empty lists both go to onEmpty, so show always receives at least
                    // one row.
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
                if (mView != null) {
                    // A failed request is shown as an empty result: on page 1 the empty layout
                    // appears, and on later pages load-more ends.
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
        httpParams.put("member_id", member_id);   //关注或取消关注的用户ID
        // The activity passes "cancel" here to unfollow.
        httpParams.put("action", action);//动作
        OkGoRequest.post("https://www.learning.example/Api/Member/addOrCancelFocus", context, httpParams, new JsonCallback<LazyResponse<Void>>() {
            @Override
            public void onSuccess(LazyResponse<Void> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    // The toast shows the server's info text; notifychange then reloads page 1 so
                    // the list reflects the change.
                    ToastUtils.showShortToast(listLazyResponse.getInfo()+"!");
                    mView.notifychange();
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
