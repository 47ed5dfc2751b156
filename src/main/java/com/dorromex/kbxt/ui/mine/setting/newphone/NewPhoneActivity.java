/*
 * Lets the user enter a new phone number, request an SMS code for it and submit both. Validation
 * and network calls go to NewPhonePresenter through the contract's View/Presenter pair.
 * loadViewLayout creates and attaches the presenter. The presenter calls codeStart after a code is
 * sent, which starts a one-second countdown on the send label, and calls toSettingActivity after
 * the change succeeds. The countdown state is the seconds field, which loadViewLayout sets and the
 * runnable updates.
 */
package com.dorromex.kbxt.ui.mine.setting.newphone;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.mine.setting.SettingActivity;
import com.dorromex.kbxt.util.ClearEditView;
import com.dorromex.kbxt.util.currency.TimeUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;

public class NewPhoneActivity extends BaseActivity implements NewPhoneContract.View {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_phone)
    ClearEditView editPhone;
    @BindView(R.id.edit_code)
    ClearEditView editCode;
    @BindView(R.id.action_send_code)
    TextView actionSendCode;
    @BindView(R.id.btn_finish)
    Button btnFinish;
    long seconds;
    Intent intent;
    NewPhoneContract.Presenter presenter;
    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_newphone);
        ButterKnife.bind(this);
        presenter=new NewPhonePresenter(ctx);
        presenter.attachView(this);
        tvTitle.setText("输入新手机号");
        seconds = 120;
    }

    @Override
    protected void processLogic() {

    }


    @OnClick({R.id.iv_left, R.id.action_send_code, R.id.btn_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.action_send_code:
                // A label containing 秒 is treated as a running countdown, so repeated taps only
                // show a toast instead of requesting another code.
                if (actionSendCode.getText().toString().contains("秒")) {
                    ToastUtils.showShortToastSafe("请不要频繁发送验证码");
                } else {
                    presenter.getVerify(editPhone.getText().toString().trim(),3);
                }
                break;
            case R.id.btn_finish:
             presenter.Verify(editPhone.getText().toString().trim(),editCode.getText().toString().trim());
                break;
        }
    }


    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void toSettingActivity() {
        intent=new Intent(NewPhoneActivity.this,SettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void codeStart() {
        actionSendCode.post(runnable);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The value is decremented before it is shown, so starting from 120 the first tick
            // shows 119. After 120 ticks the label returns to the plain send text and seconds is
            // reset to 120 for the next request.
            seconds--;
            if (actionSendCode != null) {
                if (seconds == 0) {
                    actionSendCode.removeCallbacks(runnable);
                    actionSendCode.setText("发送验证码");
                    seconds=120;
                } else {
                    actionSendCode.setText(TimeUtils.getDaoJiShi(seconds));
                    actionSendCode.postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops the self-reposting runnable from touching the view
        // after the screen is destroyed.
        actionSendCode.removeCallbacks(runnable);
    }
}
