/*
 * Resolves an IM name to a UserProfileSimpleBean over the network and hands it, with the context
 * given at construction, to the attached View. The view is held only between attachView and
 * detachView, and a reply arriving after detach is dropped.
 */
package com.dorromex.kbxt.util.ywsample;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class UserProfileSamplePresent implements UserProfileSampleContract.Present{
    private UserProfileSampleContract.View mView;
    private Context context;

    public UserProfileSamplePresent(Context context){
        this.context = context;
    }


    @Override
    public void attachView(@NonNull UserProfileSampleContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getByImName(String im_name) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", KBXTApplication.getInstance().getLoginUser().getToken());
        httpParams.put("im_name", im_name);
        // Sends the same request as the helper's lookup, but the data is passed on even when null,
        // leaving that case to the view.
        OkGoRequest.post("https://www.school-api.example/Api/Member/getByImName", context, httpParams, new JsonCallback<LazyResponse<UserProfileSimpleBean>>(context,true) {
            @Override
            public void onSuccess(LazyResponse<UserProfileSimpleBean> userProfileSimpleBeanLazyResponse, Call call, Response response) {
                super.onSuccess(userProfileSimpleBeanLazyResponse, call, response);
                // Checked when the reply arrives, since detachView may have run while the request
                // was in flight.
                if (mView!=null){
                    mView.getByImName(UserProfileSamplePresent.this.context, userProfileSimpleBeanLazyResponse.getData());
                }
            }
        });
    }
}
