// Stand-in for the ShareSDK sign-in and share SDK, not rebuilt here: the service is not rebuilt in this
// project. The listener a platform's actions answer through.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
