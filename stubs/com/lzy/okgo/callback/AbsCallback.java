// Working replacement of library OkGo 2.x (com.lzy.okgo) as this app calls it, written here because no registry serves it.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of one request. Order: onBefore on the calling thread before the request is built;
 * convertSuccess on okhttp's worker thread once a response arrives; then on the main thread
 * onSuccess with what convertSuccess returned, or onError when the call failed or convertSuccess threw.
 */
public abstract class AbsCallback<T> {

    /** Called first, on the thread that calls execute; parameters added to the request here are sent. */
    public void onBefore(BaseRequest request) {
    }

    /** Turns the response into the value handed to onSuccess; runs on the worker thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no response arrived. */
    public void onError(Call call, Response response, Exception e) {
    }
}
