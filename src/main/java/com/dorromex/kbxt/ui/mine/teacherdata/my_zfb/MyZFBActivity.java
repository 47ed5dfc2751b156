/*
 * Shows the Alipay name and account passed in by the wallet screen, or an unbound state when no
 * account came in. The button opens ModifyZFBActivity for a result. When that screen reports
 * success, this screen closes so that the wallet screen below it shows the new account.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.my_zfb;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;

/**
 * 名称:我的支付宝。显示 MyWalletActivity 传来的支付宝账号，可进入 ModifyZFBActivity 更换
 */
public class MyZFBActivity extends BaseActivity {

    /**
     * Tags the ModifyZFBActivity request, so onActivityResult reacts only to results from that
     * screen.
     */
    private static final int REQUEST_MODIFY = 1;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_zfb_name)
    TextView tvZfbName;
    @BindView(R.id.tv_zfb_account)
    TextView tvZfbAccount;
    @BindView(R.id.btn_modify)
    Button btnModify;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_zfb);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("我的支付宝");
        // getStringExtra returns null when an extra is absent. TextUtils.isEmpty treats null like
        // the empty string, so opening this screen with no extras also shows the unbound state.
        String name = getIntent().getStringExtra("alipay_real_name");
        String account = getIntent().getStringExtra("alipay_account");
        // MyWalletActivity 在没有绑定时传空串
        if (TextUtils.isEmpty(account)) {
            tvZfbName.setText("未绑定");
            tvZfbAccount.setText("");
            btnModify.setText("绑定支付宝账号");
        } else {
            tvZfbName.setText(name);
            tvZfbAccount.setText(account);
            btnModify.setText("更换支付宝账号");
        }
    }

    @OnClick({R.id.iv_left, R.id.btn_modify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_modify:
                // No account data is passed on, so the modify screen starts without the current
                // name or account.
                startActivityForResult(new Intent(ctx, ModifyZFBActivity.class), REQUEST_MODIFY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK for REQUEST_MODIFY, such as backing out of the modify
        // screen, leaves this screen open and unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        // 绑定成功后回到钱包，钱包在 onResume 里重新读取账号
        if (requestCode == REQUEST_MODIFY && resultCode == RESULT_OK) {
            finish();
        }
    }
}
