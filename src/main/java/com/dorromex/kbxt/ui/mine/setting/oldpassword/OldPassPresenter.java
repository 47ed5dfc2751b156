/*
 * Checks that both password entries are non-empty, then posts them with the stored token to the
 * modify-password endpoint. On success it sends the view to its login flow. The view must be
 * attached before the response arrives, since the success handler uses mView directly.
 */
package com.dorromex.kbxt.ui.mine.setting.oldpassword;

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

public class OldPassPresenter implements OldPassContract.Presenter{
    Context context;
    OldPassContract.View mView;

    public OldPassPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull OldPassContract.View view) {
        mView=view;
    }

    @Override
    public void detachView() {
        this.mView=null;
    }

    @Override
    public void Modify(String password,String repassword) {
        String token = PreferencesUtils.getString(context, "token","");
        // The first entry is checked first, so with both empty only the first prompt is shown and
        // no request is sent.
        if (TextUtils.isEmpty(password)){
            ToastUtils.showShortToastSafe("请输入新密码");
        }else if(TextUtils.isEmpty(repassword)){
            ToastUtils.showShortToastSafe("请再次输入新密码");
        }
        else {
            HttpParams params=new HttpParams();
            params.put("token", token);
            params.put("password", password);
            params.put("repassword", repassword);
            OkGoRequest.post("https://www.service.example/Api/Member/modifyPassword", context, params, new JsonCallback<LazyResponse<Void>>(context, true) {
                @Override
                public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                    super.onSuccess(bean, call, response);
                    // Navigation happens before the toast, which shows the server's info text with
                    // an exclamation mark appended.
                    mView.toLoginActivity();
                    ToastUtils.showShortToastSafe(bean.getInfo()+"!");
                }
            });
        }
    }
}
