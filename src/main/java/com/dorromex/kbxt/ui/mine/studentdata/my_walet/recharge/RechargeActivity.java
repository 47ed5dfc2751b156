/*
 * Lets the user top up a wallet by entering an amount and choosing Alipay or WeChat Pay, then runs
 * a two-step server exchange through the presenter. Submitting sends the amount to the presenter's
 * commitOrder. The order id that comes back through commitOrder here is passed with the chosen
 * payWay to payOrder. The presenter then calls payOrderAli with an order string or payOrderWX with
 * a WXBean. Alipay results come back on a worker thread and are handed to mHandler, and a
 * broadcast with action com.dorromex.alipay carries an integer response code; the success paths
 * set RESULT_OK and finish.
 */
package com.dorromex.kbxt.ui.mine.studentdata.my_walet.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_pay.payway.WXBean;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.dorromex.kbxt.util.payali.AuthResult;
import com.dorromex.kbxt.util.payali.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

//充值

public class RechargeActivity extends BaseActivity implements RechargeContract.View {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.point_zfb)
    CheckBox pointZfb;
    @BindView(R.id.ll_zfb)
    LinearLayout llZfb;
    @BindView(R.id.point_wx)
    CheckBox pointWx;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.edit_money)
    EditText editMoney;
    @BindView(R.id.txt_submit)
    TextView txtSubmit;

    /**
     * Created and attached in loadViewLayout; every click handler and view callback below calls
     * through it.
     */
    RechargeContract.Presenter presenter;

    /**
     * Pay channel passed to payOrder. Only "alipay" and "wxpay" are assigned here, and the
     * presenter treats anything other than "alipay" as WeChat Pay.
     */
    String payWay;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        presenter = new RechargePresenter(ctx);
        presenter.attachView(this);
        tvTitle.setText("充值");
        // Defaults to Alipay, so a submit without touching either option still has a channel.
        payWay = "alipay";

    }

    @Override
    protected void processLogic() {
        // Unregistered in onDestroy, so the receiver lives as long as the activity and can close
        // it when a success code arrives.
        aliPayCastReceiver = new AliPayCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dorromex.alipay");
        registerReceiver(aliPayCastReceiver, intentFilter);
    }

    private AliPayCastReceiver aliPayCastReceiver;

    /**
     * Maps the integer extra "response" to a toast message. Only code 0 sets RESULT_OK and closes
     * the activity. Codes -5, -4 and -2 have their own messages, and any other value gets the
     * generic error text; in all these cases the screen stays open.
     */
    public class AliPayCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String response = "";
            // getIntExtra returns 0 when the extra is missing, so such a broadcast takes the
            // success branch.
            switch (intent.getIntExtra("response", 0)) {
                case -5:
                    response = "支付不支持";
                    break;
                case -4:
                    response = "支付被拒绝";
                    break;
                case -2:
                    response = "支付取消";
                    break;
                case 0:
                    response = "支付成功";
                    // Qualified because BroadcastReceiver declares its own setResult methods,
                    // which would otherwise shadow the activity's setResult(int) inside this inner
                    // class.
                    RechargeActivity.this.setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    response = "未知错误";
                    break;
            }
            ToastUtils.showShortToastSafe(response);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(aliPayCastReceiver);
    }

    @OnClick({R.id.txt_submit, R.id.ll_zfb, R.id.ll_wx, R.id.point_zfb, R.id.point_wx, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_submit:

                // The amount is trimmed before the empty check, so input that is only whitespace
                // also shows the prompt instead of submitting.
                if (TextUtils.isEmpty(editMoney.getText().toString().trim())) {
                    ToastUtils.showShortToastSafe("请输入充值金额");
                } else {
                    // The whole amount is sent as both total_amount and pay_amount, with no wallet
                    // balance or red packet used. For example, "12.3" goes out as total_amount
                    // 12.30 and pay_amount 12.30 once the presenter formats it.
                    presenter.commitOrder(null, 1, Double.parseDouble(editMoney.getText().toString().trim()), 0.00, 0.00, Double.parseDouble(editMoney.getText().toString().trim()));
                }
                break;
            // Tapping a row or its checkbox has the same effect: it sets payWay and keeps the two
            // checkboxes mutually exclusive.
            case R.id.ll_zfb:
                payWay = "alipay";
                pointZfb.setChecked(true);
                pointWx.setChecked(false);
                break;
            case R.id.ll_wx:
                payWay = "wxpay";
                pointZfb.setChecked(false);
                pointWx.setChecked(true);
                break;
            case R.id.point_zfb:
                payWay = "alipay";
                pointZfb.setChecked(true);
                pointWx.setChecked(false);
                break;
            case R.id.point_wx:
                payWay = "wxpay";
                pointZfb.setChecked(false);
                pointWx.setChecked(true);
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    /**
     * Second step of the flow. The returned order id is paid with whichever channel is selected
     * when the response arrives, not when submit was tapped.
     */
    @Override
    public void commitOrder(String order_id) {
        presenter.payOrder(order_id, payWay);
    }

    /**
     * Message codes that the pay thread sets in msg.what and mHandler switches on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @Override
    public void payOrderAli(final String data) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. The
                // raw result string is forwarded to mHandler because handling it touches the UI
                // and finishes the activity.
                PayTask alipay = new PayTask(RechargeActivity.this);
                String result = alipay.pay(data,true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are processed
     * there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask; the branch depends only
                    // on resultStatus.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShortToastSafe("支付成功");
                        setResult(RESULT_OK);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status 8000 also returns RESULT_OK and closes the screen, with a message
                        // that the result is still being confirmed. Any other status keeps the
                        // screen open and appends the status to the failure toast.
                        ToastUtils.showShortToastSafe("支付结果确认中");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.showShortToastSafe("支付失败" + resultStatus);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showShortToastSafe("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showShortToastSafe("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void payOrderWX(WXBean bean) {
        // The app id comes from the server response, and the same id is registered before sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, bean.getAppid(), true);
        api.registerApp(bean.getAppid());
        PayReq request = new PayReq();
        request.appId = bean.getAppid();
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        request.packageValue = bean.getPackageX();
        request.nonceStr = bean.getNoncestr();
        // PayReq holds the timestamp as text, so the numeric value is converted by string
        // concatenation.
        request.timeStamp = bean.getTimestamp()+"";
        request.sign = bean.getSign();
        api.sendReq(request);
    }

    @Override
    public void setAddBankResult(String bee) {

    }
}
