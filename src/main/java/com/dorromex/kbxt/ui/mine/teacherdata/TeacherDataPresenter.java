/*
 * Loads and edits a teacher's profile over HTTP for a view attached through attachView. Each
 * request reads the saved login token from preferences, except the service-phone request, which
 * sends no parameters. Each request is posted with OkGoRequest and decoded into a LazyResponse
 * inside an anonymous JsonCallback. Success handlers check mView for null before use, so results
 * arriving after detachView are dropped. Only the profile and avatar results are forwarded as
 * data; the sex edit only shows a toast.
 */
package com.dorromex.kbxt.ui.mine.teacherdata;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dorromex.kbxt.entity.ModifyHeadBean;
import com.dorromex.kbxt.entity.TeacherBean;
import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class TeacherDataPresenter implements TeacherDataContract.Presenter {
    /**
     * Used both to read preferences and as the context handed to every request and callback.
     */
    Context context;
    /**
     * Null until attachView and again after detachView; every callback that touches the view tests
     * it first.
     */
    TeacherDataContract.View mView;

    public TeacherDataPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull TeacherDataContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getTeacherData() {
        HttpParams params = new HttpParams();
        // Falls back to an empty string when no token was saved, and the request is still sent
        // with that empty value.
        String token = PreferencesUtils.getString(context, "token", "");
        Log.d("token", "");
        params.put("token", token);

        OkGoRequest.post("https://www.tutor-app.example/Api/Member/getTeacherInfo", context, params, new JsonCallback<LazyResponse<TeacherBean>>(context, true) {

            @Override
            public void onSuccess(LazyResponse<TeacherBean> teacherBeanLazyResponse, Call call, Response response) {
                // The base callback runs before the view is updated, so its own response handling
                // happens first.
                super.onSuccess(teacherBeanLazyResponse, call, response);
                TeacherBean teacherBean = teacherBeanLazyResponse.getData();
                // Guards against a screen that detached while the request was in flight.
                if (mView != null) {
                    mView.postData(teacherBean);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void modify(String img) {
        HttpParams params = new HttpParams();
        String token = PreferencesUtils.getString(context, "token", "");
        Log.d("token", "");
        params.put("token", token);
        // OkGo's HttpParams sends a File value as an uploaded file part, so img must be a readable
        // local path.
        params.put("photo_path", new File(img));
        OkGoRequest.post("https://www.tutor-app.example/Api/Member/updateAvatar", context, params, new JsonCallback<LazyResponse<ModifyHeadBean>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<ModifyHeadBean> modifyHeadBeanLazyResponse, Call call, Response response) {
                super.onSuccess(modifyHeadBeanLazyResponse, call, response);
                // The server's info message is shown with an exclamation mark appended.
                ToastUtils.showShortToastSafe(modifyHeadBeanLazyResponse.getInfo() + "!");
                if (mView != null) {
                    // Hands the view the photo path returned by the server, not the local path
                    // that was uploaded.
                    mView.modify(modifyHeadBeanLazyResponse.getData().getPhoto_path());
                }
            }
        });
    }


    @Override
    public void getPhone() {
        HttpParams httpParams = new HttpParams();
        // No token is added, so the parameters are empty.
        OkGoRequest.post("https://www.tutor-app.example/Api/Index/servicePhone", context, httpParams, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                super.onSuccess(stringLazyResponse, call, response);
                // Only a non-null, non-empty string is forwarded; an empty reply such as "" leaves
                // the view's phone unchanged.
                if (mView != null && stringLazyResponse.getData() != null && !stringLazyResponse.getData().isEmpty()) {
                    mView.setPhone(stringLazyResponse.getData());
                }
            }
        });
    }

    @Override
    public void modifySex(String sex) {
        HttpParams params = new HttpParams();
        String token = PreferencesUtils.getString(context, "token", "");
        Log.d("token", "");
        params.put("token", token);
        params.put("sex", sex);
        OkGoRequest.post("https://www.tutor-app.example/Api/Member/edit", context, params, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                super.onSuccess(voidLazyResponse, call, response);
                // Only the server message is shown; the view is not told that the sex changed.
                ToastUtils.showShortToast(voidLazyResponse.getInfo());
            }
        });
    }
}
