/*
 * Builds token-carrying form requests for the real-name screen. getRealNameData fetches the stored
 * identity record and hands it to the attached view, while modify submits edited text fields and
 * ID photo files. attachView sets the view reference and detachView clears it, and the fetch
 * callback checks it so that a response arriving after the screen is gone is dropped. Both
 * requests read the token from preferences each time they are built.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.realname;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class RealNamePresenter implements RealNameContract.Presenter{
    /**
     * Set by attachView and cleared by detachView; null means no screen is listening.
     */
    RealNameContract.View mView;

    Context context;

    public RealNamePresenter(Context context) {
        this.context=context;
    }

    @Override
    public void attachView(@NonNull RealNameContract.View view) {
        this.mView=view;
    }

    @Override
    public void detachView() {
        this.mView=null;
    }

    @Override
    public void getRealNameData() {
        HttpParams httpParams=new HttpParams();
        // The token is read under the key "token", and an empty string is sent when none is
        // stored.
        String token= PreferencesUtils.getString(context,"token","");
        Log.d("token", "");
        httpParams.put("token", token);

        OkGoRequest.post("https://www.server.example/Api/Teacher/auditCommit", context, httpParams, new JsonCallback<LazyResponse<RealNameBean>>(context,true){
            @Override
            public void onSuccess(LazyResponse<RealNameBean> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                // The record from the response wrapper reaches the view only while one is
                // attached; postData itself ignores a null record.
                RealNameBean teacherBean = bean.getData();
                if (mView != null) {
                    mView.postData(teacherBean);
                }
            }
        });
    }

    @Override
    public void modify(String real_name, String id_no, String id_front, String id_back) {
        HttpParams httpParams = new HttpParams();
        String token = PreferencesUtils.getString(context, "token", "");
        Log.d("token", "");
        httpParams.put("token", token);
        // An empty name or ID number is left out rather than sent blank. Photo paths are sent as
        // files only when non-null, so a side with no newly saved photo is not uploaded.
        if (!real_name.isEmpty()) {
            httpParams.put("real_name", real_name);
        }
        if (!id_no.isEmpty()) {
            httpParams.put("id_no", id_no);
        }
        if (id_front != null) {
            httpParams.put("id_front", new File(id_front));
        }
        if (id_back != null) {
            httpParams.put("id_back", new File(id_back));
        }
        OkGoRequest.post("https://www.server.example/Api/Teacher/identity", context, httpParams, new JsonCallback<LazyResponse<RealNameBean>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<RealNameBean> bean, Call call, Response response) {
                // The success callback runs only the base JsonCallback handling, and nothing is
                // reported back to the view.
                super.onSuccess(bean, call, response);
            }
        });
    }
}
