/*
 * Collects a new password and its confirmation. It passes them, with the phone number and
 * verification code from the launching Intent, to the presenter, which either registers a new
 * account or resets a forgotten password. The forget_type extra selects the mode: non-null means
 * reset, null means registration. Once the server accepts, the presenter calls toLogin. In reset
 * mode that opens the login screen. In registration mode it logs straight in, and the presenter
 * later calls toMain.
 */
package com.dorromex.kbxt.ui.mine.register.password;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.login.LoginActivity;
import com.dorromex.kbxt.util.ClearEditView;

public class InputPassWordActivity extends BaseActivity implements InputPassWordContract.View {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.input_pass)
    ClearEditView inputPass;
    @BindView(R.id.input_passagain)
    ClearEditView inputPassagain;
    @BindView(R.id.btn_action)
    Button btnAction;

    /**
     * Created and attached in onCreate, before any click can reach it, so its network callbacks
     * can call back into this view.
     */
    InputPassWordPresenter inputPassWordPresenter;
    String phone = "";
    String code = "";
    int peopletype;
    String forget_type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputpass);
        ButterKnife.bind(this);
        inputPassWordPresenter = new InputPassWordPresenter(ctx);
        inputPassWordPresenter.attachView(this);

        // These extras are set by the phone-entry screen. forget_type stays null for registration,
        // and people_type falls back to 0 when absent.
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            code = intent.getStringExtra("code");
            peopletype = intent.getIntExtra("people_type", 0);
            forget_type = intent.getStringExtra("forget_type");
        }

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


    @OnClick({R.id.iv_left, R.id.btn_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_action:


                String password = inputPass.getText().toString().trim();
                String passagain = inputPassagain.getText().toString().trim();

                if (forget_type != null) {
                    inputPassWordPresenter.forgetPassword(phone, password, passagain, code);

                } else {
                    inputPassWordPresenter.register(phone, password, passagain, peopletype, code);

                }
                break;
        }
    }

    @Override
    public void toLogin() {
        if (forget_type != null) {
            Intent intent = new Intent(this, LoginActivity.class);
            // people_type goes out as a String here, so type 2 becomes "2", unlike the int extra
            // this screen received.
            intent.putExtra("people_type", "" + peopletype);
            startActivity(intent);
        } else {
            // Auto-login after registration reuses the typed password and passes login type 3 and
            // the user type as text. Its success continues to toMain through the presenter.
            inputPassWordPresenter.login(phone, inputPass.getText().toString().trim(), 3, "" + peopletype);
        }
    }

    @Override
    public void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
