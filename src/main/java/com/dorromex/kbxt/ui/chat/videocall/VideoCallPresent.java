/*
 * Sends the video call screen's requests to the server and hands the results back to the attached
 * view. Each method builds form parameters that start with the stored login token and posts them
 * through OkGoRequest. On success, the callback forwards the response data to the matching view
 * method. Results reach a view only between attachView and detachView, because every callback
 * checks mView for null first. endLive also reads the logged-in user to turn the call state into a
 * server status code.
 */
package com.dorromex.kbxt.ui.chat.videocall;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class VideoCallPresent implements VideoCallContract.Presenter {

    /**
     * Used to read the token from preferences and passed to each request.
     */
    Context context;
    /**
     * Null before attachView and after detachView, and responses that arrive then are dropped.
     */
    VideoCallContract.View mView;

    public VideoCallPresent(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull VideoCallContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void addLive(String teacher_id) {
        HttpParams httpParams = new HttpParams();
        // A missing token is sent as an empty string rather than left out.
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("teacher_id", teacher_id);
        OkGoRequest.post("https://www.lessons.example/Api/Live/addLive", context, httpParams,
                new JsonCallback<LazyResponse<AddLiveBean>>(context, true) {
                    @Override
                    public void onSuccess(LazyResponse<AddLiveBean> beanLazyResponse, Call call, Response response) {
                        // The superclass handler runs first, and only then does the data go to the
                        // view.
                        super.onSuccess(beanLazyResponse, call, response);
                        if (mView != null) {
                            mView.addLive(beanLazyResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (mView != null) {
                            // Failures reach the view only as a generic network error, and the
                            // exception itself is not passed on.
                            mView.onNetError();
                        }
                    }
                });
    }

    @Override
    public void joinLive(String id, String channel) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("id", id);
        httpParams.put("channel", channel);
        OkGoRequest.post("https://www.lessons.example/Api/Live/join", context, httpParams,
                new JsonCallback<LazyResponse<JoinLiveBean>>(context, true) {
                    @Override
                    public void onSuccess(LazyResponse<JoinLiveBean> beanLazyResponse, Call call, Response response) {
                        super.onSuccess(beanLazyResponse, call, response);
                        if (mView != null) {
                            mView.joinLive(beanLazyResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (mView != null) {
                            mView.onNetError();
                        }
                    }
                });
    }

    @Override
    public void startLive(String id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("id", id);
        OkGoRequest.post("https://www.lessons.example/Api/Live/startLive", context, httpParams,
                new JsonCallback<LazyResponse<StartLiveBean>>(context, true) {
                    @Override
                    public void onSuccess(LazyResponse<StartLiveBean> beanLazyResponse, Call call, Response response) {
                        super.onSuccess(beanLazyResponse, call, response);
                        if (mView != null) {
                            mView.startLive(beanLazyResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (mView != null) {
                            mView.onNetError();
                        }
                    }
                });
    }

    @Override
    public void endLive(String id, String channel, int status, String seconds) {

        // Read once here and used only to choose the status code below.
        LoginBean user = KBXTApplication.getInstance().getLoginUser();
        HttpParams httpParams = new HttpParams();

        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("id", id);
        // channel and seconds are optional. A null value is left out of the request, but an empty
        // string is still sent.
        if (channel != null) {
            httpParams.put("channel", channel);
        }
        if (seconds != null) {
            httpParams.put("seconds", seconds);
        }

        // server status code depends on the call state and the user type ("2" or "3")
        switch (status) {
            // States 0 and 1 map to status 2 for user type "2" and status 3 for user type "3". For
            // example, state 1 from a type "3" user sends status 3.
            case 0:
            case 1:
                if ("2".equals(user.getType())) {
                    httpParams.put("status", 2);
                } else if ("3".equals(user.getType())){
                    httpParams.put("status", 3);
                }
                break;


            // States 2 and 3 reverse the pairing: type "2" sends 5 and type "3" sends 4.
            case 2:
            case 3:
                if ("2".equals(user.getType())) {
                    httpParams.put("status", 5);
                } else if ("3".equals(user.getType())){
                    httpParams.put("status", 4);
                }
                break;

            // State 4 sends status 1 for either user type. Any other state or any other user type
            // adds no status parameter at all.
            case 4:
                if ("2".equals(user.getType())) {
                    httpParams.put("status", 1);
                } else if ("3".equals(user.getType())){
                    httpParams.put("status", 1);
                }
                break;
        }


        OkGoRequest.post("https://www.lessons.example/Api/Live/endLive", context, httpParams,
                new JsonCallback<LazyResponse<EndLiveBean>>(context, true) {
                    @Override
                    public void onSuccess(LazyResponse<EndLiveBean> beanLazyResponse, Call call, Response response) {
                        super.onSuccess(beanLazyResponse, call, response);
                        if (mView != null) {
                            mView.endLive(beanLazyResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (mView != null) {
                            mView.onNetError();
                        }
                    }
                });
    }

    @Override
    public void addOrCancelFocus(String member_id, String action) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("member_id", member_id);
        httpParams.put("action", action);
        // There is no onError override here, so a failed request never reaches the view's
        // onNetError.
        OkGoRequest.post("https://www.lessons.example/Api/Member/addOrCancelFocus", context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                super.onSuccess(voidLazyResponse, call, response);
                if (mView != null) {
                    mView.addOrCancelFocus();
                }
            }
        });
    }

    @Override
    public void uploadImg(String photo_path) {


        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        // The path is wrapped as a File so that it goes as a file upload. A null path throws in
        // the File constructor before any request is made.
        httpParams.put("photo_path", new File(photo_path));
        OkGoRequest.post("https://www.lessons.example/Api/Member/uploadImg", context, httpParams, new JsonCallback<LazyResponse<ImageBean>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<ImageBean> imageBeanLazyResponse, Call call, Response response) {
                super.onSuccess(imageBeanLazyResponse, call, response);
                if (mView != null) {
                    // The view receives the source and photo paths the server returns for the
                    // upload.
                    mView.uploadImg(imageBeanLazyResponse.getData());
                }
            }
        });
    }

    @Override
    public void beginOrEndOrder(String action, String live_id, String teacher_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("action", action);
        // Unlike endLive, these optional ids are left out when they are null or empty.
        if (!TextUtils.isEmpty(live_id)) {
            httpParams.put("live_id", live_id);
        }
        if (!TextUtils.isEmpty(teacher_id)) {
            httpParams.put("teacher_id", teacher_id);
        }
        // This callback uses the no-argument constructor, unlike the other requests, which pass
        // the context and true.
        OkGoRequest.post("https://www.lessons.example/Api/Teacher/beginOrEndOrder", context, httpParams, new JsonCallback<LazyResponse<Void>>() {
            @Override
            public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                super.onSuccess(voidLazyResponse, call, response);
                if (mView != null) {
                    mView.beginOrEndOrder();
                }

            }
        });
    }
}
