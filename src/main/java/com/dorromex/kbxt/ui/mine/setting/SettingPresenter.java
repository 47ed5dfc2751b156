/*
 * Posts a begin/end action along with the saved token to the teacher order endpoint. On success it
 * shows the server's info as a toast, and on error it signals the view as empty. Both callbacks
 * act only while a view is still attached, since detachView clears mView.
 */
package com.dorromex.kbxt.ui.mine.setting;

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

public class SettingPresenter implements SettingContract.Present {
    SettingContract.View mView;
    Context context;

    public SettingPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull SettingContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void onordown_line(String action, String live_id) {
        // The token is read at call time, so callers must invoke this before erasing the stored
        // token.
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("action", action);
        // Only the token and action are placed in the parameters; live_id is not added to the
        // request.
        OkGoRequest.post("https://www.learning-api.example/Api/Teacher/beginOrEndOrder", context, httpParams, new JsonCallback<LazyResponse<Void>>() {
            @Override
            public void onSuccess(LazyResponse<Void> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                // The reply can arrive after the screen is gone. The check skips the toast once
                // detachView has cleared the view.
                if (mView != null) {
                    ToastUtils.showShortToast(listLazyResponse.getInfo());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    // A failed request is reported through onEmpty, which the settings screen
                    // implements as a no-op.
                    mView.onEmpty();
                }
            }
        });
    }
}
