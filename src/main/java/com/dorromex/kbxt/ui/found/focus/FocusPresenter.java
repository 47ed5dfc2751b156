/*
 * Loads a paged list of moments for whatever member_id holds, and sends like, delete and block or
 * unblock requests. Each request is a POST carrying the token saved in preferences, and its
 * callback reports back to the attached view. The view is reached only through mView, which
 * detachView clears, so every callback checks it for null before using it. getList also records
 * lastPage so that its callbacks can drop a response for a page later than the most recent
 * request.
 */
package com.dorromex.kbxt.ui.found.focus;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FocusPresenter implements FocusContract.Presenter {

    /**
     * Null until attachView and after detachView; any response that arrives while it is null is
     * ignored, apart from the toast in the like and delete callbacks.
     */
    FocusContract.View mView;
    Context context;
    /**
     * Sent as member_id in getList; it is null until setMember_id is called, so the caller should
     * set it before the first load.
     */
    String member_id;
    // the page asked for last: the answer for a later page that comes after a refresh was asked is dropped
    int lastPage;

    public FocusPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull FocusContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getList(final int page) {
        // Recorded before the token check, so a call that ends in onEmpty without any request
        // still moves lastPage.
        lastPage = page;
        // With no saved token, no request is sent and the view is told the list is empty.
        if(!TextUtils.isEmpty(PreferencesUtils.getString(context, "token", ""))){
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
            httpParams.put("member_id",member_id);
            // p is the page number asked of the server, taken as passed.
            httpParams.put("p",page);
            OkGoRequest.post("https://www.app-server.example/Api/Moments/getList", context,httpParams,new JsonCallback<LazyResponse<List<FocusBean>>>(){

                @Override
                public void onSuccess(LazyResponse<List<FocusBean>> listLazyResponse, Call call, Response response) {
                    super.onSuccess(listLazyResponse, call, response);
                    // Example: page 3 is requested, then a refresh asks for page 1, so lastPage
                    // becomes 1; when the page-3 answer arrives, 3 > 1 and it is dropped. A page-1
                    // answer is never dropped this way, because 1 > 1 is false.
                    if(mView==null || page > lastPage) return;
                    // A null response, null data or an empty list all end in onEmpty, so the view
                    // cannot tell an empty page from a missing one.
                    if(listLazyResponse!=null&&listLazyResponse.getData()!=null&&listLazyResponse.getData().size()!=0){
                        mView.refreshData(listLazyResponse.getData());
                    }else {
                        mView.onEmpty();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Errors use the same rule as success: an error for a page later than lastPage
                    // is ignored, and otherwise the view shows the list as empty.
                    if (mView != null && page <= lastPage) {
                        mView.onEmpty();
                    }
                }
            });
        } else if (mView != null) {
            mView.onEmpty();
        }
    }

    @Override
    public void likeMoments(final int position, String moments_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token",PreferencesUtils.getString(context,"token",""));
        httpParams.put("moments_id",moments_id);
        OkGoRequest.post("https://www.app-server.example/Api/Moments/likeMoments",context,httpParams,new JsonCallback<LazyResponse<Void>>(context,true){

            @Override
            public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                super.onSuccess(voidLazyResponse, call, response);
                if(mView!=null){
                    // The view gets 1 for a liked item and 0 on error, both at the position the
                    // caller passed.
                    mView.refreshLikes(position,1);
                }
                // The string concatenation turns a null info into the text null instead of passing
                // null to the toast.
                ToastUtils.showShortToastSafe(""+voidLazyResponse.getInfo());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if(mView!=null){
                    mView.refreshLikes(position,0);
                }
            }
        });
    }

    @Override
    public void delMoments(String id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token",PreferencesUtils.getString(context,"token",""));
        httpParams.put("id",id);
        // Only onSuccess is overridden, so a failed delete gets no call from this presenter to the
        // view.
        OkGoRequest.post("https://www.app-server.example/Api/Moments/delMoments",context,httpParams,new JsonCallback<LazyResponse<String>>(context,true){
            @Override
            public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                super.onSuccess(stringLazyResponse, call, response);
                if(mView!=null){
                    mView.delMoments();
                }
                ToastUtils.showShortToastSafe(stringLazyResponse.getInfo());
            }
        }

        );
    }

    @Override
    public void addOrCancelBlack(String to_member_id, final String action, final int position) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token",PreferencesUtils.getString(context,"token",""));
        httpParams.put("to_member_id",to_member_id);
        httpParams.put("action",action);
        OkGoRequest.post("https://www.app-server.example/Api/Member/addOrCancelBlack",context,httpParams,new JsonCallback<LazyResponse<String>>(context,true){
            @Override
            public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                super.onSuccess(stringLazyResponse, call, response);
                if(mView!=null){
                    // Hands the caller's action and position back unchanged, so the view can tell
                    // an add from a cancel and find the row.
                    mView.addOrCancelBlack(action,position);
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
