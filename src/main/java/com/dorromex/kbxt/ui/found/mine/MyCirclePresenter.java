/*
 * Loads pages of moments for the logged-in user, sending the stored token, the user's id and the
 * page number. Unlike FocusPresenter, it neither checks for a token nor drops stale pages, so
 * every answer reaches an attached view. A null answer, empty data or an error all lead to
 * onEmpty.
 */
package com.dorromex.kbxt.ui.found.mine;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.ui.found.focus.FocusBean;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyCirclePresenter implements MyCircleContract.Presenter{
    Context context;
    MyCircleContract.View mView;

    public MyCirclePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull MyCircleContract.View view) {
        mView=view;
    }

    @Override
    public void detachView() {
        mView=null;
    }

    @Override
    public void getList(int page) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        // Requires a logged-in user, since getId is called directly on getLoginUser(); the id is
        // read again on every call.
        httpParams.put("member_id", KBXTApplication.getInstance().getLoginUser().getId());
        httpParams.put("p",page);
        OkGoRequest.post("https://www.app-server.example/Api/Moments/getList", context,httpParams,new JsonCallback<LazyResponse<List<FocusBean>>>(){

            @Override
            public void onSuccess(LazyResponse<List<FocusBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                // A response that arrives after detachView is ignored.
                if(mView==null) return;
                if(listLazyResponse!=null&&listLazyResponse.getData()!=null&&listLazyResponse.getData().size()!=0){
                    mView.refreshData(listLazyResponse.getData());
                }else {
                    mView.onEmpty();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    mView.onEmpty();
                }
            }

        });
    }
}
