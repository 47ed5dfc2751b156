/*
 * Takes a withdrawal amount from the user and submits it through CashPresenter. When the response
 * succeeds, the presenter calls withdraw(), which returns RESULT_OK to the caller and closes the
 * screen. Only that success path closes it.
 */
package com.dorromex.kbxt.ui.mine.studentdata.my_walet.cash;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.util.currency.ToastUtils;

public class CashActivity extends BaseActivity implements CashContract.View {

    CashContract.Presenter presenter;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.txt_submit)
    TextView txtSubmit;
    @BindView(R.id.edit_money)
    EditText editMoney;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cash);
        ButterKnife.bind(this);
        presenter = new CashPresenter(ctx);
        presenter.attachView(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("提现");
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void withdraw() {
        // RESULT_OK tells an activity that started this one for a result that the withdrawal went
        // through.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.txt_submit,R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_submit:
                // Whitespace-only input counts as empty, so "  " shows a toast and sends nothing.
                if (TextUtils.isEmpty(editMoney.getText().toString().trim())) {
                    ToastUtils.showShortToastSafe("请输入提现金额");
                    return;
                }

                // The trimmed text is sent without parsing, so " 50 " goes out as "50", together
                // with an empty note.
                presenter.withdraw(editMoney.getText().toString().trim(), "");
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }
}
