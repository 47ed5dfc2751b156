// Stand-in for the ShareSDK WeChat platform, not rebuilt here: the sign-in and share service is not
// rebuilt in this project, so it signs no user in and shares nothing (see Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
