/*
 * Asks for the current login password and, once the presenter has had it checked by the server,
 * opens the next step of changing either the phone number or the password. The presenter is
 * created and attached in loadViewLayout and calls back into toOldPassActivity only on a
 * successful check. Which screen opens depends on whether the launching Intent carried a
 * "modify_mobile" extra. The forgot link instead starts the phone-entry flow with a forget flag
 * and a user-type code.
 */
package com.dorromex.kbxt.ui.mine.modifyphoneandpass;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.mine.register.phone.ImportPhoneActivity;
import com.dorromex.kbxt.ui.mine.setting.newphone.NewPhoneActivity;
import com.dorromex.kbxt.ui.mine.setting.oldpassword.OldPassActivity;
import com.dorromex.kbxt.util.ClearEditView;
import com.dorromex.kbxt.util.PreferencesUtils;

public class InputOldPassActivity extends BaseActivity implements InputOldPassContract.View {


    @BindView(R.id.btn_forget)
    TextView btnForget;
    @BindView(R.id.txt_next)
    TextView txtNext;
    @BindView(R.id.input_pass)
    ClearEditView inputPass;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    InputOldPassContract.Presenter presenter;
    /**
     * Shared by every navigation path; each path overwrites it before starting an activity.
     */
    Intent intent;
    /**
     * Only its nullness is used: non-null means this screen was opened for a phone change.
     */
    String modify_mobile;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_newpasscord);
        ButterKnife.bind(this);
        presenter = new InputOldPassPresenter(ctx);
        // Must be attached before the next button can be tapped, because the presenter's success
        // callback calls back into this view.
        presenter.attachView(this);
        tvTitle.setText("输入登录密码");
        // getStringExtra returns null when the extra is absent, which selects the password branch
        // in toOldPassActivity.
        modify_mobile = getIntent().getStringExtra("modify_mobile");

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
    public void toOldPassActivity() {

        // Neither branch adds extras or finishes this activity, so back returns here.
        if (modify_mobile != null) {
            intent = new Intent(this, NewPhoneActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(this, OldPassActivity.class);
            startActivity(intent);
        }
    }

    @OnClick({R.id.iv_left, R.id.txt_next, R.id.btn_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_next:
                // Trimmed text goes to the presenter, which rejects an empty string with a toast
                // and sends no request.
                presenter.Verify(inputPass.getText().toString().trim());
                break;
            case R.id.btn_forget:
                intent = new Intent(this, ImportPhoneActivity.class);
                intent.putExtra("forget_type", "forget");
                // Gives 3 only when the stored "type" is exactly "3"; any other value, including
                // the "" default when nothing is stored, gives 2.
                intent.putExtra("people_type", "3".equals(PreferencesUtils.getString(ctx, "type", "")) ? 3 : 2);
                startActivity(intent);
                break;
        }
    }
}
