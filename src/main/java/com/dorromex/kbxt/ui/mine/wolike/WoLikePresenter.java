/*
 * Fetches one page of a moment's likes and routes the result to the attached view. attachView and
 * detachView set and clear mView. Each callback checks mView first, so a response that arrives
 * after detach is dropped.
 */
package com.dorromex.kbxt.ui.mine.wolike;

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

public class WoLikePresenter implements WoLikeContract.Presenter {
    WoLikeContract.View mView;
    Context context;

    public WoLikePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull WoLikeContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public void getData(String moments_id, int page) {
        // Sends the stored token, which is empty if none is saved, along with the page number as
        // "p" and the moment id.
        String token = PreferencesUtils.getString(context, "token", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("p", page);
        httpParams.put("moments_id", moments_id);
        OkGoRequest.post("https://www.school-app.example/Api/Moments/momentsLike", context, httpParams, new JsonCallback<LazyResponse<List<WoLikeBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<WoLikeBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                // Only a non-null, non-empty list reaches show. Null or empty data goes to
                // onEmpty, which the view uses to end a refresh or stop load-more.
                if (mView != null) {
                    if (listLazyResponse.getData() != null && !listLazyResponse.getData().isEmpty()) {
                        mView.show(listLazyResponse.getData());
                    } else {
                        mView.onEmpty();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Failures also go to onEmpty, so the view stops refreshing and load-more the same
                // way it does for an empty page.
                if (mView != null) {
                    mView.onEmpty();
                }
            }
        });
    }
}
