/*
 * Lets the user choose Alipay or WeChat Pay for an order, asks the presenter to create the payment
 * using the order id from the intent, then hands the returned payload to the matching SDK. The
 * Alipay result is produced on a worker thread and posted to mHandler. Other results arrive as an
 * int code in a broadcast caught by AliPayCastReceiver. A success on either path messages handler,
 * which sets RESULT_OK and finishes. payWay is the only state carried from the selection to the
 * pay button.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_pay.payway;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.dorromex.kbxt.util.payali.AuthResult;
import com.dorromex.kbxt.util.payali.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayWayActivity extends BaseActivity implements PayWayContract.View {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_zfb)
    LinearLayout llZfb;
    @BindView(R.id.selected_payway)
    CheckBox selectedPayway;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.selecte_payway)
    CheckBox selectePayway;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.txt_money)
    TextView txtMoney;
    @BindView(R.id.txt_paynow)
    TextView txtPaynow;
    @BindView(R.id.ll_paynow)
    LinearLayout llPaynow;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    PayWayContract.Presenter presenter;
    /**
     * Only "alipay" or "wxpay" is ever assigned, and processLogic sets "alipay" as the default.
     */
    String payWay;

    private AliPayCastReceiver aliPayCastReceiver;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_payway);
        ButterKnife.bind(this);
        presenter = new PayWayPresent(ctx);
        presenter.attachView(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("付款方式");
        payWay = "alipay";
        // The amount comes from the money extra and uses the default double formatting, so 12.5
        // shows as ¥12.5 and a missing extra as ¥0.0.
        txtMoney.setText("¥" + getIntent().getDoubleExtra("money", 0.00));
        aliPayCastReceiver = new AliPayCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        intentFilter.addAction("com.dorromex.alipay");
        registerReceiver(aliPayCastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(aliPayCastReceiver);
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {

    }

    /**
     * A row click and a checkbox click for the same method do the same thing, which keeps the two
     * boxes mutually exclusive.
     */
    @OnClick({R.id.ll_zfb, R.id.selected_payway, R.id.ll_wx, R.id.selecte_payway, R.id.ll_paynow, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_zfb:
                payWay = "alipay";
                selectedPayway.setChecked(true);
                selectePayway.setChecked(false);
                break;
            case R.id.selected_payway:
                payWay = "alipay";
                selectedPayway.setChecked(true);
                selectePayway.setChecked(false);
                break;
            case R.id.ll_wx:
                payWay = "wxpay";
                selectedPayway.setChecked(false);
                selectePayway.setChecked(true);
                break;
            case R.id.selecte_payway:
                payWay = "wxpay";
                selectedPayway.setChecked(false);
                selectePayway.setChecked(true);
                break;
            case R.id.ll_paynow:
                // Sends the launching intent's order id with the current selection. The presenter
                // answers through payOrderAli or payOrderWX.
                presenter.payOrder(getIntent().getStringExtra("id"), payWay);
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void payOrderAli(final String data) {
        // PayTask.pay blocks until the Alipay flow finishes, so it runs on a new thread and its
        // result string is handed to mHandler on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayWayActivity.this);
                String result = alipay.pay(data, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    public void payOrderWX(WXBean bean) {
        // Registers the app id from the server reply, then fills a PayReq from the same WXBean,
        // converting the timestamp to a string.
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, bean.getAppid(), true);
        api.registerApp(bean.getAppid());
        PayReq request = new PayReq();
        request.appId = bean.getAppid();
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        request.packageValue = bean.getPackageX();
        request.nonceStr = bean.getNoncestr();
        request.timeStamp = bean.getTimestamp() + "";
        request.sign = bean.getSign();
        api.sendReq(request);
    }

    // Receives the Alipay SDK results posted from the payment thread
    @SuppressWarnings("unused")
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 9000: payment succeeded
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShortToastSafe("支付成功");
                        // Success goes through handler instead of finishing here, so it shares the
                        // closing path with the broadcast receiver.
                        handler.sendEmptyMessage(1);
                    } else {
                        // 8000: result still being confirmed
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showShortToastSafe("支付结果确认中");
                            // An unconfirmed result still closes the screen with RESULT_OK, the
                            // same as success.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // Any other status only shows a toast with the status appended, and
                            // the activity stays open.
                            ToastUtils.showShortToastSafe("支付失败" + resultStatus);
                        }
                    }
                    break;
                }
                // This case expects msg.obj to be a Map of auth fields, unlike the pay case's
                // String.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // Counts as success only when both the status and the result code match.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showShortToastSafe("授权成功" + "\n" + String.format("authCode:%s", authResult.getAuthCode()));

                    } else {
                        ToastUtils.showShortToastSafe("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };


    /**
     * Maps each broadcast's int response extra to a toast message. Code 0 also messages handler,
     * which closes the activity.
     */
    public class AliPayCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int errorCode = intent.getIntExtra("response", 0);
            String response;
            switch (errorCode) {
                case 0:
                    response = "支付成功";
                    handler.sendEmptyMessage(1);
                    break;
                case -2:
                    response = "支付取消";
                    break;
                case -4:
                    response = "支付被拒绝";
                    break;
                case -5:
                    response = "支付不支持";
                    break;
                default:
                    response = "未知错误";
                    break;
            }
            ToastUtils.showShortToastSafe(response);
        }
    }

    /**
     * Any message closes the screen with RESULT_OK. Both success paths reach it through
     * sendEmptyMessage(1), and the what value is not checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message paramMessage) {

            super.handleMessage(paramMessage);
            setResult(RESULT_OK);
            finish();

        }
    };
}
