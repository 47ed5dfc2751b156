/*
 * First step of registration or password reset. It requests an SMS code for the typed phone
 * number, runs a 120-second countdown on the send button, and passes phone, code, user type and
 * mode to the password screen. A non-null forget_type extra selects the reset variant of the SMS
 * request; otherwise the registration variant is used. The presenter calls codeStart after the
 * server accepts a send request, which starts the countdown runnable on the button's message
 * queue.
 */
package com.dorromex.kbxt.ui.mine.register.phone;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.mine.register.password.InputPassWordActivity;
import com.dorromex.kbxt.util.ClearEditView;
import com.dorromex.kbxt.util.currency.TimeUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;

public class ImportPhoneActivity extends BaseActivity implements ImportPhoneContract.View {

    @BindView(R.id.edit_account)
    ClearEditView editAccount;
    @BindView(R.id.action_send_code)
    TextView actionSendCode;
    @BindView(R.id.edit_code)
    ClearEditView editCode;
    @BindView(R.id.btn_action)
    Button btnAction;

    ImportPhonePresenter importPhonePresenter;
    /**
     * Countdown state shared with runnable. It is set to 120 in onCreate and again when the
     * countdown reaches zero.
     */
    long seconds;
    int peopletype = 2;

    String forget;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_importphone);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            peopletype = intent.getIntExtra("people_type", 2);
            forget = intent.getStringExtra("forget_type");
        }
        importPhonePresenter = new ImportPhonePresenter(ctx);
        importPhonePresenter.attachView(this);


        seconds = 120;
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void toMain() {

    }

    /**
     * Ticks once per second by reposting itself on actionSendCode. From 120 it shows 119, 118 and
     * so on; at 0 it restores the label and resets seconds to 120. A null actionSendCode skips the
     * tick entirely.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            seconds--;
            if (actionSendCode != null) {
                if (seconds == 0) {
                    actionSendCode.removeCallbacks(runnable);
                    actionSendCode.setText("发送验证码");
                    seconds = 120;
                } else {
                    actionSendCode.setText(TimeUtils.getDaoJiShi(seconds));
                    actionSendCode.postDelayed(this, 1000);
                }
            }

        }
    };

    @Override
    public void codeStart() {

        // post runs the first tick right away, and that tick already decrements seconds, so the
        // first label shows 119.
        actionSendCode.post(runnable);

    }

    @OnClick({R.id.iv_left, R.id.action_send_code, R.id.btn_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.action_send_code:
                // The button label serves as the countdown flag: while it contains 秒, a new send
                // is refused.
                if (actionSendCode.getText().toString().contains("秒")) {
                    ToastUtils.showShortToastSafe("请不要频繁发送验证码");
                    return;
                }
                if (forget != null) {
                    // Type 2 requests a reset code and type 1 a registration code.
                    importPhonePresenter.codeForget(editAccount.getText().toString().trim(), 2);
                } else {
                    importPhonePresenter.sendCode(editAccount.getText().toString().trim(), 1);
                }

                break;
            case R.id.btn_action:
                if (TextUtils.isEmpty(editAccount.getText().toString().trim())) {
                    ToastUtils.showShortToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(editCode.getText().toString().trim())) {
                    ToastUtils.showShortToast("请输入验证码");
                    return;
                }
                // The code is not verified here; it travels with the phone number to the password
                // screen and is sent in that screen's request.
                Intent intent = new Intent(this, InputPassWordActivity.class);
                intent.putExtra("phone", editAccount.getText().toString().trim());
                intent.putExtra("code", editCode.getText().toString().trim());
                intent.putExtra("people_type", peopletype);
                intent.putExtra("forget_type", getIntent().getStringExtra("forget_type"));
                startActivity(intent);


                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the runnable stops reposting once the activity is destroyed.
        actionSendCode.removeCallbacks(runnable);
    }
}
