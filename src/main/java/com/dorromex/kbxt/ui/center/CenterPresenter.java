/*
 * Sends the two requests behind publishing a post and forwards the replies to the attached view.
 * An upload posts the stored token and the image file, and its reply's data goes to
 * View.uploadImg. Publishing posts the token, content and joined image paths, and its reply's info
 * goes to View.releaseFriend. Failures go to onNetError. Each callback checks for a view first, so
 * replies after detachView are dropped.
 */
package com.dorromex.kbxt.ui.center;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.ui.chat.videocall.ImageBean;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 名称:发表动态
 */
public class CenterPresenter implements CenterContract.Presenter {

    Context context;
    /**
     * Null before attachView and after detachView. Every reply handler checks it before use.
     */
    CenterContract.View mView;

    public CenterPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull CenterContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void uploadImg(String photo_path) {
        HttpParams httpParams = new HttpParams();
        // Reads the saved token, falling back to an empty string, which is still sent.
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        // A File value makes HttpParams send the image as a file part under the key photo_path.
        httpParams.put("photo_path", new File(photo_path));
        OkGoRequest.post(UrlUtils.uploadImg, context, httpParams, new JsonCallback<LazyResponse<ImageBean>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<ImageBean> imageBeanLazyResponse, Call call, Response response) {
                // Runs JsonCallback's own success handling before notifying the view.
                super.onSuccess(imageBeanLazyResponse, call, response);
                if (mView != null) {
                    mView.uploadImg(imageBeanLazyResponse.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // CenterActivity leaves onNetError empty, so a failed upload stops the chain until
                // 发布 is tapped again, which restarts from the first image.
                super.onError(call, response, e);
                if (mView != null) {
                    mView.onNetError();
                }
            }
        });
    }

    @Override
    public void releaseFriend(String content, String images) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(context, "token", ""));
        httpParams.put("content", content);
        // An empty string when the post has no images.
        httpParams.put("images", images);
        // Only status and info matter for this call. The data type is Void.
        OkGoRequest.post(UrlUtils.releaseFriend, context, httpParams, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                super.onSuccess(voidLazyResponse, call, response);
                if (mView != null) {
                    // The server's info text becomes the toast shown before the page closes.
                    mView.releaseFriend(voidLazyResponse.getInfo());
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
}
