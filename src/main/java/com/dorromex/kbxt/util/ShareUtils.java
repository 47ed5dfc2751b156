/*
 * Shares a web page link for an order to WeChat through ShareSDK and shows a toast for success,
 * failure or cancel. One lazily created instance serves every caller.
 */
package com.dorromex.kbxt.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.mob.MobSDK;

import java.util.HashMap;

/**
 * Shares an order's page (UrlUtils.shareUrl with the order id) to WeChat through ShareSDK.
 */
public class ShareUtils {
    private static ShareUtils instance;
    private Context context;

    private ShareUtils(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context creates the instance. Later calls ignore their context argument.
     */
    public static synchronized ShareUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ShareUtils(context);
        }
        return instance;
    }

    public void showShare(String orderId) {
        // MobSDK.init runs on every share, before any share parameters or platform lookup.
        MobSDK.init(context);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // The app name is used as both the title and the text of the shared page.
        sp.setTitle(context.getString(R.string.app_name));
        sp.setText(context.getString(R.string.app_name));
        // The order id is appended as a query parameter. For order 42 the link is shareUrl
        // followed by "?id=42".
        sp.setUrl(UrlUtils.shareUrl + "?id=" + orderId);
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        // A new listener is set on each call and replaces the previous one on the shared platform
        // object.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtils.showShortToastSafe("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastUtils.showShortToastSafe("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.showShortToastSafe("分享取消");
            }
        });
        plat.share(sp);
    }
}
