// Stand-in for the YW (OpenIM) instant-messaging SDK, not rebuilt here: the IM service is not rebuilt
// in this project.
// The callback the IM calls answer through, as the app implements it.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
