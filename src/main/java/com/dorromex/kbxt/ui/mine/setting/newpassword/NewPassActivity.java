/*
 * Shows the password-entry layout with a fixed title and sends taps on its confirm, back and
 * right-side views to one click handler. The layout is set in onCreate after the super call, and
 * view binding follows it.
 */
package com.dorromex.kbxt.ui.mine.setting.newpassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.util.ClearEditView;

public class NewPassActivity extends BaseActivity {
    @Nullable
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Nullable
    @BindView(R.id.ll_topbar)
    LinearLayout llTopbar;
    @BindView(R.id.input_pass)
    ClearEditView inputPass;
    @BindView(R.id.input_pass_again)
    ClearEditView inputPassAgain;
    @BindView(R.id.txt_ok)
    TextView txtOk;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldpasscord);
        // Binding must come after setContentView, because ButterKnife looks up each bound id in
        // the inflated content.
        ButterKnife.bind(this);
        tvTitle.setText("新的登录密码");

    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void processLogic() {

    }


    @OnClick({R.id.txt_ok, R.id.iv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_ok:
                break;
            case R.id.iv_left:
                break;
        }
    }
}
