/*
 * Collects a new password and its repeat from two fields and hands them to OldPassPresenter when
 * the confirm view is tapped. On success the presenter calls toLoginActivity, which logs the user
 * out locally and opens MainActivity. loadViewLayout builds and attaches the presenter after the
 * layout and bindings exist.
 */
package com.dorromex.kbxt.ui.mine.setting.oldpassword;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.util.ClearEditView;
import com.dorromex.kbxt.util.PreferencesUtils;

public class OldPassActivity extends BaseActivity implements OldPassContract.View{

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_topbar)
    LinearLayout llTopbar;
    @BindView(R.id.input_pass)
    ClearEditView inputPass;
    @BindView(R.id.input_pass_again)
    ClearEditView inputPassAgain;

    /**
     * Bound to the same confirm id as the field in NewPassActivity, which inflates the same
     * layout.
     */
    @BindView(R.id.txt_ok)
    TextView txtNext;
    Intent intent;
    OldPassContract.Presenter presenter;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_oldpasscord);
        ButterKnife.bind(this);
        presenter=new OldPassPresenter(ctx);
        presenter.attachView(this);
        tvTitle.setText("输入登录密码");
    }

    @Override
    protected void processLogic() {

    }


    @OnClick({R.id.iv_left,R.id.txt_ok,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_ok:
                // Both values are trimmed, so input made only of spaces counts as empty in the
                // presenter.
                presenter.Modify(inputPass.getText().toString().trim(),inputPassAgain.getText().toString().trim());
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
    public void toLoginActivity() {
        // Stored login state is cleared before navigating, and the intent carries change_index set
        // to 0.
        PreferencesUtils.logout(ctx);
        Intent intent=new Intent(ctx,MainActivity.class);
        intent.putExtra("change_index",0);
        startActivity(intent);
    }
}
