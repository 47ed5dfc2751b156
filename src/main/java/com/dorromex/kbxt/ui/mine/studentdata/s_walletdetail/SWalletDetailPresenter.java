/*
 * Fetches one page of account log entries and routes the result to the attached view's
 * refreshData, onEmpty or onNetError callbacks.
 */
package com.dorromex.kbxt.ui.mine.studentdata.s_walletdetail;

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

public class SWalletDetailPresenter implements SWalletDetailContract.Presenter {
    Context context;

    public SWalletDetailPresenter(Context context) {
        this.context = context;
    }

    /**
     * Null before attachView and after detachView; each callback checks it, so answers that arrive
     * after detach are dropped.
     */
    SWalletDetailContract.View mView;

    @Override
    public void attachView(@NonNull SWalletDetailContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getDetails(String type, int p) {
        HttpParams httpParams = new HttpParams();
        // The token is read from preferences with an empty default; type and p come straight from
        // the activity's detail_type and page counter.
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("p", p);
        httpParams.put("type", type);
        OkGoRequest.post("https://www.app.example/Api/AccountLog/logList", context, httpParams, new JsonCallback<LazyResponse<List<SWalletDetailBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<SWalletDetailBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    // A null or empty data list goes to onEmpty, so refreshData normally receives
                    // at least one row.
                    if (listLazyResponse.getData() == null || listLazyResponse.getData().isEmpty()) {
                        mView.onEmpty();
                    } else {
                        mView.refreshData(listLazyResponse.getData());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    // Both callbacks run on failure. For page 1 the list is cleared and the empty
                    // layout shown; for later pages load-more is ended.
                    mView.onNetError();
                    mView.onEmpty();
                }
            }
        });
    }


}
