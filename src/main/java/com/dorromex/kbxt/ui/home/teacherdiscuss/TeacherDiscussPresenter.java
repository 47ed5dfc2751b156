/*
 * Loads a teacher's discussion items from the server and hands them to the attached view. getData
 * posts the stored token, p and teacher_id. On success a non-empty list goes to show, while a null
 * or empty list, or any error, calls onEmpty. attachView must be called before results can be
 * delivered, and after detachView the callbacks drop them because they check mView for null.
 */
package com.dorromex.kbxt.ui.home.teacherdiscuss;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TeacherDiscussPresenter implements TeacherDiscussContract.Presenter {
    Context context;
    /**
     * Set by attachView and cleared by detachView; both callbacks test it because a request can
     * finish after the view has gone.
     */
    TeacherDiscussContract.View mView;


    public TeacherDiscussPresenter(Context context) {
        this.context = context;

    }

    @Override
    public void attachView(@NonNull TeacherDiscussContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getData(String teacher_id, int p) {
        // The token comes from preferences, and an empty string is sent when none is stored.
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("token", token);
        mHttpParams.put("p", p);
        mHttpParams.put("teacher_id", teacher_id);
        OkGoRequest.post("https://www.lessons.example/Api/Index/appraiseMore", context, mHttpParams, new JsonCallback<LazyResponse<List<TeacherDiscussBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<TeacherDiscussBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    // A null list and an empty list are both treated as having no data.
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
                    // A failed request leaves the view in the same empty state as a successful
                    // request that returned nothing.
                    mView.onEmpty();

                }
            }
        });
    }





}
