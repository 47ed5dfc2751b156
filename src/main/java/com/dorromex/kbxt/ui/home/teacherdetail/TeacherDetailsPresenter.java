/*
 * Serves a teacher's profile screen. Each method reads the saved token, builds form parameters and
 * posts them through OkGoRequest, and its callback forwards the result to the attached view. All
 * callbacks share the one view reference. detachView clears it, so callbacks check it before use.
 * getList takes the member from the member_id field rather than a parameter, so setMember_id must
 * be called before it. Details, follow toggling, moments paging, likes and blocking each go to
 * their own endpoint.
 */
package com.dorromex.kbxt.ui.home.teacherdetail;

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

public class TeacherDetailsPresenter implements TeacherDetailsContract.Presenter {


    /**
     * Source of the stored token and the context handed to each request.
     */
    Context context;

    TeacherDetailsContract.View mView;

    /**
     * The member whose moments getList loads; null until setMember_id is called.
     */
    String member_id;

    public TeacherDetailsPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull TeacherDetailsContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getTeacherDetails(String id) {

        String token = PreferencesUtils.getString(context, "token", "");


        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // The caller's id is sent under the teacher_id key.
        httpParams.put("teacher_id", id);


        OkGoRequest.post("https://www.app-backend.example/Api/Index/teacherDetail", context, httpParams,
                new JsonCallback<LazyResponse<TeacherDetailsBean>>() {
                    @Override
                    public void onSuccess(LazyResponse<TeacherDetailsBean> teacherDetailsBeanLazyResponse, Call call, Response response) {
                        super.onSuccess(teacherDetailsBeanLazyResponse, call, response);


                        if (mView != null) {
                            mView.refreshData(teacherDetailsBeanLazyResponse.getData());
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (mView != null) {
                            // A failure is reported through onEmpty, the same hook getList uses
                            // for an empty list.
                            mView.onEmpty();
                        }

                    }
                });
    }

    @Override
    public void isFouce(String member_id, String action) {

        String token = PreferencesUtils.getString(context, "token", "");


        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("member_id", member_id);
        httpParams.put("action", action);


        OkGoRequest.post("https://www.app-backend.example/Api/Member/addOrCancelFocus", context, httpParams,
                new JsonCallback<LazyResponse<String>>() {
                    @Override
                    public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                        super.onSuccess(stringLazyResponse, call, response);

                        // The toast is gated on an attached view even though the view itself is
                        // not used, so no message appears after detachView.
                        if (mView != null) {
                            // Any action other than "add" gets the unfollow message.
                            if (action.equals("add")) {
                                ToastUtils.showShortToast("关注成功!");
                            } else {
                                ToastUtils.showShortToast("取消关注成功!");
                            }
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

    @Override
    public void getList(int p) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("member_id", member_id);
        // p is the page number chosen by the caller.
        httpParams.put("p", p);

        OkGoRequest.post("https://www.app-backend.example/Api/Moments/getList", context, httpParams,
                new JsonCallback<LazyResponse<List<FocusBean>>>() {
                    @Override
                    public void onSuccess(LazyResponse<List<FocusBean>> listLazyResponse, Call call, Response response) {
                        super.onSuccess(listLazyResponse, call, response);

                        if (mView != null) {
                            // A null response, null data and an empty list all go to onEmpty
                            // instead of refreshData.
                            if (listLazyResponse == null || listLazyResponse.getData() == null || listLazyResponse.getData().size() == 0) {
                                mView.onEmpty();
                            } else {
                                mView.refreshData(listLazyResponse.getData());
                            }
                        }
                    }
                });

    }

    @Override
    public void likeMoments(final int position, String moments_id) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("moments_id", moments_id);
        // This callback gets the context and a true flag, unlike the no-argument callbacks used by
        // the earlier requests.
        OkGoRequest.post("https://www.app-backend.example/Api/Moments/likeMoments", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                super.onSuccess(voidLazyResponse, call, response);

                if (mView != null) {
                    // 1 reports success for the item at position; onError reports 0 for the same
                    // position.
                    mView.refreshLikes(position, 1);
                }
                // Concatenating with "" turns a null info into the text "null" rather than passing
                // null to the toast.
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
    public void addOrCancelBlack(String to_member_id, String action) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("to_member_id", to_member_id);
        httpParams.put("action", action);
        OkGoRequest.post("https://www.app-backend.example/Api/Member/addOrCancelBlack", context, httpParams, new JsonCallback<LazyResponse<String>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<String> stringLazyResponse, Call call, Response response) {
                super.onSuccess(stringLazyResponse, call, response);

                if (mView != null){
                    // The action is echoed back so the view can tell a block from an unblock.
                    mView.addOrCancelBlack(action);
                }



            }
        });
    }

    /**
     * Accessor pair for the member whose moments getList requests.
     */
    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }
}
