/*
 * Runs the login request and the steps that follow it. login builds parameters according to type,
 * checking phone and password for type 3 or passing the third-party identity for type 6, and then
 * posts them. A successful response stores the user in the application object and saves token,
 * type, id and audit state in preferences. It then registers a push alias and tag and signs in to
 * the instant-messaging kit with credentials from the same response. Only the success of that
 * second sign-in calls the view's toMain.
 */
package com.dorromex.kbxt.ui.mine.login;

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
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.LogUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.dorromex.kbxt.util.ywsample.UserProfileSampleHelper;
import com.lzy.okgo.model.HttpParams;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.taobao.openimui.sample.NotificationInitSampleHelper;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class LoginPresenter implements LoginContract.Presenter {
    LoginContract.View mView;
    Context context;

    public LoginPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull LoginContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void login(String username, String password, int type, String user_type, String nickname, String photo_path) {
        HttpParams httpParams = new HttpParams();
        // A type other than 3 or 6 matches no case, and the request is sent with empty parameters.
        switch (type) {
            case 3:
                // Only type 3 is checked: a blank field shows a toast and returns before any
                // request is made.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showShortToastSafe("请输入手机号!");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShortToastSafe("请输入密码!");
                    return;
                }
                httpParams.put("username", username);
                httpParams.put("password", password);
                // login_type carries the numeric branch, 3 or 6, and type carries the role string
                // passed in from the activity.
                httpParams.put("login_type", type);
                httpParams.put("type", user_type);
                break;
            case 6:
                httpParams.put("username", username);
                httpParams.put("login_type", type);
                httpParams.put("type", user_type);
                httpParams.put("nickname", nickname);
                httpParams.put("photo_path", photo_path);
                break;
        }


        OkGoRequest.post("https://www.app-server.example/Api/Public/login", context, httpParams, new JsonCallback<LazyResponse<LoginBean>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<LoginBean> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe(bean.getInfo() + "!");
                LoginBean loginBean = bean.getData();
                // The user object and preference values are written before the IM login starts, so
                // they are in place by the time toMain opens MainActivity.
                KBXTApplication.getInstance().setUser(loginBean);
                PreferencesUtils.putString(context, "token", loginBean.getToken());
                PreferencesUtils.putString(context, "type", loginBean.getType());
                PreferencesUtils.putString(context, "user_id", loginBean.getId());
                PreferencesUtils.putString(context, "is_audit", loginBean.getIs_audit());
                // The push alias is the user id and the single tag is the user type, so pushes can
                // target one user or a whole role.
                JPushInterface.setAlias(context, 0, loginBean.getId());

                Set<String> tag_s = new HashSet<>();
                tag_s.add(loginBean.getType());
                JPushInterface.setTags(context, 1, tag_s);

                //云旺登录
                loginYW(loginBean.getIm_name(), loginBean.getIm_password());
                // login_phone is kept only for password logins; a type-6 username is a unionid and
                // is not stored, so the account field keeps showing the last phone.
                if (type == 6) {
                } else {
                    PreferencesUtils.putString(context, "login_phone", username);
                }

            }

        });
    }

    private void loginYW(String id, String pwd) {
        //初始化
        LoginSampleHelper.getInstance().initIMKit(id, LoginSampleHelper.APP_KEY);
        // The IM kit, the profile callback and notifications are all initialised on every login,
        // before login_Sample is called.
        UserProfileSampleHelper.initProfileCallback();
        NotificationInitSampleHelper.init();

        // The contact blacklist is enabled only if it is not already on.
        if (!YWContactManager.isBlackListEnable()) {
            YWContactManager.enableBlackList();
        }


        //登录
        LoginSampleHelper.getInstance().login_Sample(id, pwd, LoginSampleHelper.APP_KEY,
                new IWxCallback() {

                    @Override
                    public void onSuccess(Object... arg0) {
                        LogUtils.e( "云旺登录成功");
                        // Reaching the main screen takes both the server login and this IM login
                        // to succeed.
                        mView.toMain();
                    }

                    @Override
                    public void onProgress(int arg0) {
                    }

                    @Override
                    public void onError(int errCode, String description) {
                        // A failure only logs and shows a toast; the token and preferences saved
                        // from the server login stay stored.
                        LogUtils.e( "登陆失败" + description);

                        ToastUtils.showShortToastSafe("登陆失败,请重试");

                    }
                });
    }
}
