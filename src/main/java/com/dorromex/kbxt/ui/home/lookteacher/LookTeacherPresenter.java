/*
 * Fetches one teacher's profile and the service phone number over HTTP and hands each result to
 * the attached view. Both requests are posted through OkGoRequest with JSON callbacks. Results
 * reach the screen only through mView, so attachView must come before either call.
 */
package com.dorromex.kbxt.ui.home.lookteacher;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class LookTeacherPresenter implements LookTeacherContract.Presenter {

    LookTeacherContract.View mView;
    /**
     * Used to read the saved token and passed to each request and callback.
     */
    Context context;


    public LookTeacherPresenter(Context context) {
        this.context=context;
    }

    @Override
    public void attachView(@NonNull LookTeacherContract.View view) {
        mView=view;
    }

    @Override
    public void detachView() {
        mView=null;
    }

    @Override
    public void getTeacherDetails(String teacher_id) {
        HttpParams httpParams = new HttpParams();
        // Token from stored preferences; an empty string is sent when none is saved.
        String token= PreferencesUtils.getString(context,"token","");
        Log.d("token","");
        httpParams.put("token",token);
        httpParams.put("teacher_id",teacher_id);
        OkGoRequest.post("https://www.school-app.example/Api/Index/teacherInfo", context, httpParams, new JsonCallback<LazyResponse<LookTeacherBean>>(context,true) {
            @Override
            public void onSuccess(LazyResponse<LookTeacherBean> bean, Call call, Response response) {
                // super.onSuccess runs the shared callback handling before the data is handed to
                // the view.
                super.onSuccess(bean, call, response);

                mView.refreshData(bean.getData());
            }
        });
    }

    @Override
    public void getPhone() {
        HttpParams httpParams = new HttpParams();
        OkGoRequest.post("https://www.school-app.example/Api/Index/servicePhone", context, httpParams, new JsonCallback<LazyResponse<String>>(context,true) {


            @Override
            public void onSuccess(LazyResponse<String> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);

                // Skips the view update when the returned phone is null or empty, so the contact
                // line keeps its layout text.
                if (bean.getData()!=null&&!bean.getData().isEmpty()){
                    mView.setPhone(bean.getData());
                }
            }
        });
    }
}
