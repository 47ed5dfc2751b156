/*
 * Screen where a teacher replaces the payout account by entering an account number and a real
 * name. Taps are dispatched by view id: submit sends both trimmed strings to a ModifyZFBPresenter,
 * and the left arrow goes back. When the presenter reports success through bindAliPay, the screen
 * returns RESULT_OK and closes.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.my_zfb;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.widget.ClearEditView;

/**
 * 名称:更换支付宝账号
 */
public class ModifyZFBActivity extends BaseActivity implements ModifyZFBContract.View {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cev_account_num)
    ClearEditView cevAccountNum;
    @BindView(R.id.cev_account_name)
    ClearEditView cevAccountName;
    @BindView(R.id.btn_submmit)
    Button btnSubmmit;

    ModifyZFBContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_modify_zfb);
        // Binding must follow setContentView so the annotated ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        presenter = new ModifyZFBPresenter(ctx);
        // Attaching here lets the presenter call bindAliPay back on this activity after a
        // successful request.
        presenter.attachView(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("更换支付宝账号");
    }

    @OnClick({R.id.btn_submmit, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submmit:
                // Trimming turns whitespace-only input into an empty string, which the presenter
                // rejects before any request is sent.
                presenter.bindAliPay(cevAccountNum.getText().toString().trim(),cevAccountName.getText().toString().trim());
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

    @Override
    public void bindAliPay() {
        // RESULT_OK tells the launching screen that the account was changed, so it can refresh.
        setResult(RESULT_OK);
        finish();
    }
}
