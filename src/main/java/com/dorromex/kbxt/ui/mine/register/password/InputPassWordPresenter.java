/*
 * Validates and posts registration, password-reset and login requests, keeping the attached view
 * in mView so asynchronous callbacks can drive navigation. Register and reset both end in toLogin
 * on success, and for a fresh registration the activity then calls login. A successful login
 * stores the user in the application object and in preferences, sets push alias and tags, and
 * signs in to the IM kit. Only the IM kit's success callback calls toMain. attachView must run
 * before callbacks arrive, and after detachView the null checks skip navigation for register and
 * reset.
 */
package com.dorromex.kbxt.ui.mine.register.password;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.YWContactManager;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.LogUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.taobao.openimui.sample.LoginSampleHelper;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class InputPassWordPresenter implements InputPassWordContract.Presenter {
    /**
     * Set by attachView and cleared by detachView. register and forgetPassword check it for null
     * before navigating.
     */
    InputPassWordContract.View mView;
    Context context;


    public InputPassWordPresenter(Context context) {
        this.context = context;

    }

    @Override
    public void attachView(@NonNull InputPassWordContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void register(String phone, String password, String repassword, int type, String code) {
        // Checks run in a fixed order and stop at the first empty field, showing one toast.
        // Equality of password and repassword is not checked here; both are sent as typed.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToastSafe("请输入手机号!");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToastSafe("请输入验证码!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToastSafe("请输入密码!");
            return;
        }

        if (TextUtils.isEmpty(repassword)) {
            ToastUtils.showShortToastSafe("请确认密码!");
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("phone", phone);
        httpParams.put("password", password);
        httpParams.put("repassword", repassword);
        httpParams.put("type", type);
        httpParams.put("code", code);
        // JsonCallback is built with the context and true. onSuccess calls super first, then shows
        // the server's info text with an exclamation mark appended.
        OkGoRequest.post("https://www.app-server.example/Api/Public/register", context, httpParams, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> registerBeanLazyResponse, Call call, Response response) {
                super.onSuccess(registerBeanLazyResponse, call, response);
                ToastUtils.showShortToastSafe(registerBeanLazyResponse.getInfo()+"!");
                if (mView != null) {
                    mView.toLogin();
                }

            }
        });

    }

    @Override
    public void forgetPassword(String phone, String password, String repassword, String code) {

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToastSafe("请输入手机号!");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToastSafe("请输入验证码!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToastSafe("请输入密码!");
            return;
        }

        if (TextUtils.isEmpty(repassword)) {
            ToastUtils.showShortToastSafe("请确认密码!");
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("phone", phone);
        httpParams.put("password", password);
        httpParams.put("repassword", repassword);
        httpParams.put("code", code);
        // Same flow as register, but the request carries no type field.
        OkGoRequest.post("https://www.app-server.example/Api/Public/forgetPassword", context, httpParams, new JsonCallback<LazyResponse<String>>(context,true) {
            @Override
            public void onSuccess(LazyResponse<String> registerBeanLazyResponse, Call call, Response response) {
                super.onSuccess(registerBeanLazyResponse, call, response);
                ToastUtils.showShortToastSafe(registerBeanLazyResponse.getInfo()+"!");
                if (mView != null) {
                    mView.toLogin();
                }

            }
        });
    }

    @Override
    public void login(String username, String password, int login_type, String type) {

        // No validation here: the caller supplies every field, and login_type and type are sent
        // exactly as given.
        HttpParams httpParams = new HttpParams();
        httpParams.put("username", username);
        httpParams.put("password", password);
        httpParams.put("login_type", login_type);
        httpParams.put("type", type);
        OkGoRequest.post("https://www.app-server.example/Api/Public/login", context, httpParams, new JsonCallback<LazyResponse<LoginBean>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<LoginBean> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo()+"!");
                LoginBean loginBean = bean.getData();

                // The session is cached in the application object and in preferences under the
                // fixed keys token, type, user_id and is_audit.
                KBXTApplication.getInstance().setUser(loginBean);
                PreferencesUtils.putString(context, "token", loginBean.getToken());
                PreferencesUtils.putString(context, "type", loginBean.getType());
                PreferencesUtils.putString(context, "user_id", loginBean.getId());
                PreferencesUtils.putString(context, "is_audit", loginBean.getIs_audit());

                //极光设置别名
                JPushInterface.setAlias(context, 0, loginBean.getId());
                //设置标签
                Set<String> strings = new HashSet<>();
                // The push tag set holds a single element, the user's type.
                strings.add(loginBean.getType());
                JPushInterface.setTags(context, 1, strings);

                // IM sign-in is the last step, and toMain is reached only from its success
                // callback. A failed IM login therefore leaves the user on this screen with a
                // toast.
                loginYW(loginBean.getIm_name(), loginBean.getIm_password());

                // The username is saved as login_phone once the IM login has been started, not
                // after it completes.
                PreferencesUtils.putString(context, "login_phone", username);



            }
        });

    }

    /**
     * Initialises the IM kit for this account name, turns on contact blacklisting if it is off,
     * then logs in. onSuccess navigates to the main screen, while onError only logs and shows a
     * toast.
     */
    private void loginYW(String name, String pwd) {
        LoginSampleHelper.getInstance().initIMKit(name, LoginSampleHelper.APP_KEY);
        if (!YWContactManager.isBlackListEnable()) {
            YWContactManager.enableBlackList();
        }
        LoginSampleHelper.getInstance().login_Sample(name
                , pwd
                , LoginSampleHelper.APP_KEY,
                new IWxCallback() {
                    @Override
                    public void onSuccess(Object... arg0) {
                        LogUtils.e("云旺登录成功");
                        mView.toMain();

                    }

                    @Override
                    public void onProgress(int arg0) {
                    }

                    @Override
                    public void onError(int errCode, String description) {
                        //如果登录失败，errCode为错误码,description是错误的具体描述信息
                        LogUtils.e("登陆失败" + description);
                        ToastUtils.showShortToastSafe( "登陆失败,请重试");

                    }
                });


    }
}
