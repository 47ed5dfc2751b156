/*
 * Sends the album screen's requests through OkGoRequest with the stored token and reports the
 * results to the attached view. The member whose posts are listed is held in member_id, which the
 * activity sets through setMember_id before the first getList. Each callback checks mView first,
 * because detachView clears it and a response can arrive afterwards. The positions passed to
 * likeMoments and addOrCancelBlack are carried through the callbacks unchanged, so the view can
 * find the same item.
 */
package com.dorromex.kbxt.ui.mine.clumb;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.ui.found.focus.FocusBean;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyClumbPresenter implements MyClumbContract.Presenter {

    MyClumbContract.View mView;
    Context context;

    /**
     * Sent as member_id with every list request. It is null until setMember_id is called.
     */
    String member_id;

    public MyClumbPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull MyClumbContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getList(int page) {
        HttpParams params = new HttpParams();
        params.put("token", PreferencesUtils.getString(context, "token", ""));
        params.put("member_id", member_id);
        // p is the page number from the activity, starting at 1. A null response, null data or an
        // empty list all go to onEmpty, which the view treats as the end of the list on later
        // pages.
        params.put("p", page);
        OkGoRequest.post("https://www.studyhall.example/Api/Moments/getList", context, params, new JsonCallback<LazyResponse<List<FocusBean>>>() {
            @Override
            public void onSuccess(LazyResponse<List<FocusBean>> listLazyResponse, Call call, Response response) {
                super.onSuccess(listLazyResponse, call, response);
                if (mView != null) {
                    if (listLazyResponse != null && listLazyResponse.getData() != null && listLazyResponse.getData().size() != 0) {
                        mView.refreshData(listLazyResponse.getData());
                    } else {
                        mView.onEmpty();
                    }
                }
            }
        });
    }

    @Override
    public void likeMoments(final int position, String moments_id) {
        HttpParams params = new HttpParams();
        params.put("token", PreferencesUtils.getString(context, "token", ""));
        params.put("moments_id", moments_id);
        OkGoRequest.post("https://www.studyhall.example/Api/Moments/likeMoments", context, params, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                super.onSuccess(voidLazyResponse, call, response);
                if (mView != null) {
                    // Success reports the item as liked with 1, and onError below reports 0 for
                    // the same position.
                    mView.refreshLikes(position, 1);
                }
                ToastUtils.showShortToastSafe("" + voidLazyResponse.getInfo());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    mView.refreshLikes(position, 0);
                }
            }
        });
    }

    @Override
    public void delMoments(String id) {
        HttpParams params = new HttpParams();
        params.put("token", PreferencesUtils.getString(context, "token", ""));
        params.put("id", id);
        OkGoRequest.post("https://www.studyhall.example/Api/Moments/delMoments", context, params, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                super.onSuccess(stringLazyResponse, call, response);
                if (mView != null) {
                    // The view reacts by reloading the whole list from page 1.
                    mView.delMoments();
                }
                ToastUtils.showShortToastSafe(stringLazyResponse.getInfo());
            }
        });
    }

    @Override
    public void addOrCancelBlack(final String to_member_id, final String action, final int position) {
        HttpParams params = new HttpParams();
        params.put("token", PreferencesUtils.getString(context, "token", ""));
        params.put("to_member_id", to_member_id);
        params.put("action", action);
        OkGoRequest.post("https://www.studyhall.example/Api/Member/addOrCancelBlack", context, params, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                super.onSuccess(stringLazyResponse, call, response);
                if (mView != null) {
                    // action and position are passed back so the view can act on the item that was
                    // tapped.
                    mView.addOrCancelBlack(action, position);
                }

            }
        });
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }
}
