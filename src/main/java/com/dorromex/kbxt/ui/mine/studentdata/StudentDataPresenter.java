/*
 * Sends the profile screen's four POST requests through OkGoRequest, each carrying the login token
 * read from preferences. Successful responses are passed on to the attached view: profile data,
 * the new avatar path, or the block action. modifySex only shows the server's message. attachView
 * must run before any request so results reach the screen. detachView nulls the view, and the null
 * checks in the callbacks then drop late responses.
 */
package com.dorromex.kbxt.ui.mine.studentdata;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.dorromex.kbxt.entity.ModifyHeadBean;
import com.dorromex.kbxt.entity.StudentBean;
import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class StudentDataPresenter implements StudentDataContract.Presenter {

    /**
     * Token cached by getStudentData and modify; modifySex and addOrCancelBlack read their own
     * copy instead.
     */
    String token;
    Context context;
    StudentDataContract.View mView;

    public StudentDataPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull StudentDataContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * With a null or empty member id the request carries only the token, which is how the own
     * profile is fetched; otherwise the id selects another member.
     */
    @Override
    public void getStudentData(String member_id) {
        HttpParams httpParams = new HttpParams();

        token = PreferencesUtils.getString(context, "token", "");
        Log.d("token", "");
        httpParams.put("token", token);

        if(!TextUtils.isEmpty(member_id)){
            httpParams.put("member_id", member_id);
        }
        OkGoRequest.post("https://www.app-server.example/Api/Member/getStudentInfo", context, httpParams, new JsonCallback<LazyResponse<StudentBean>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<StudentBean> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                StudentBean studentBean = bean.getData();
                if (mView != null) {
                    mView.postData(studentBean);
                }
            }
        });

    }

    @Override
    public void modify(String value) {
        HttpParams httpParams = new HttpParams();
        token = PreferencesUtils.getString(context, "token", "");
        Log.d("token", "");
        httpParams.put("token", token);
        httpParams.put("photo_path", new File(value));
        OkGoRequest.post("https://www.app-server.example/Api/Member/updateAvatar", context, httpParams, new JsonCallback<LazyResponse<ModifyHeadBean>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<ModifyHeadBean> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToastSafe((bean.getInfo()) + "!");
                if (mView != null) {

                    mView.modify(bean.getData().getPhoto_path());
                }

            }
        });
    }

    @Override
    public void modifySex(String sex) {
        HttpParams httpParams = new HttpParams();
        String token = PreferencesUtils.getString(context, "token", "");
        Log.d("token", "");
        httpParams.put("token", token);
        httpParams.put("sex", sex);
        OkGoRequest.post("https://www.app-server.example/Api/Member/edit", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                ToastUtils.showShortToast(bean.getInfo());
            }
        });
    }

    @Override
    public void addOrCancelBlack(final String to_member_id, final String action) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("to_member_id", to_member_id);
        httpParams.put("action", action);
        OkGoRequest.post("https://www.app-server.example/Api/Member/addOrCancelBlack", context, httpParams, new JsonCallback<LazyResponse<String>>(context, true) {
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
