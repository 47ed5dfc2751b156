/*
 * Builds a POST from the given params, tags it with the context so those requests can be looked up
 * or cancelled by that tag, and hands it to OkGo to run with the callback.
 */
package com.dorromex.kbxt.net;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

/**
 * 网络请求入口，所有接口都以 post 方式提交，请求以 context 作为 tag
 */
public class OkGoRequest {

    public static <T> void post(String url, Context context, HttpParams params, AbsCallback<T> callback) {
        OkGo.post(url).tag(context).params(params).execute(callback);
    }
}
