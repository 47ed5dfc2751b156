/*
 * Receives the WeChat SDK's payment response, forwards its errCode as the int extra "response" of
 * a broadcast confined to this app's package, then closes. onCreate and onNewIntent both hand the
 * launching intent to handleIntent, which calls onResp when the intent carries a response.
 */
package com.dorromex.kbxt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：把 errCode 以广播 "com.dorromex.alipay"(int response) 转给
 * PayWayActivity / RechargeActivity，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appId 由服务器随支付参数下发，这里只解析回调
        api = WXAPIFactory.createWXAPI(this, null);
        // When the intent holds nothing the SDK can handle, no callback follows, so the screen
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when the running activity receives a new intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Intent intent = new Intent("com.dorromex.alipay");
        // Confining the broadcast to this package keeps other apps from receiving the payment
        // result.
        intent.setPackage(getPackageName());
        intent.putExtra("response", baseResp.errCode);
        sendBroadcast(intent);
        // Finishes after each response, so the screen never stays open.
        finish();
    }
}
