// Stand-in for the ShareSDK sign-in and share SDK, not rebuilt here: the service is not rebuilt in this
// project. Only the member the app calls: it hands out the stand-in platform of the name.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return null;
    }
}
