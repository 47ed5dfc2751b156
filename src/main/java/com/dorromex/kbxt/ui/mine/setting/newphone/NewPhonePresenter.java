/*
 * Validates the phone and code input, reads the stored token from preferences and posts form
 * parameters to the service. It reports back to the attached view only on success. attachView must
 * run before either request succeeds, because each success handler calls mView directly. Empty
 * input is reported by a toast, and nothing is sent.
 */
package com.dorromex.kbxt.ui.mine.setting.newphone;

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

public class NewPhonePresenter implements NewPhoneContract.Presenter {
    Context context;
    NewPhoneContract.View mView;

    public NewPhonePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull NewPhoneContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }


    @Override
    public void Verify(String phone, String code) {
        // The token defaults to an empty string when none is stored, and it is sent as it is.
        String token=PreferencesUtils.getString(context,"token","");
        // The phone is checked before the code, so with both empty only the phone prompt appears.
        if (TextUtils.isEmpty(phone)){
            ToastUtils.showShortToastSafe("请输入手机号");
        }else if (TextUtils.isEmpty(code)){
            ToastUtils.showShortToastSafe("请输入验证码");
        }else  {
            HttpParams params=new HttpParams();
            params.put("token", token);
            params.put("phone", phone);
            params.put("code", code);
            OkGoRequest.post("https://www.service.example/Api/Member/modifyPhone", context, params, new JsonCallback<LazyResponse<String>>(context, true) {
                @Override
                public void onSuccess(LazyResponse<String> bean, Call call, Response response) {
                    // The base callback's handling runs first, then the view navigates back to
                    // settings.
                    super.onSuccess(bean, call, response);
                    mView.toSettingActivity();
                }

            });
        }
    }

    @Override
    public void getVerify(String phone, int type) {
       String token=PreferencesUtils.getString(context,"token","");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToastSafe("请输入手机号");
        } else {
            HttpParams params = new HttpParams();
            params.put("token", token);
            params.put("phone", phone);
            // The type argument is sent unchanged as the type form parameter.
            params.put("type", type);
            OkGoRequest.post("https://www.service.example/Api/Public/sendSmsCode", context, params, new JsonCallback<LazyResponse<String>>(context,true){
                @Override
                public void onSuccess(LazyResponse<String> bean, Call call, Response response) {
                    super.onSuccess(bean, call, response);
                    // codeStart begins the view's countdown, then the server's info message is
                    // shown.
                    mView.codeStart();
                    ToastUtils.showShortToastSafe(bean.getInfo());
                }

            });
        }
    }
}
