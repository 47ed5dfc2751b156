/*
 * Login screen offering phone-and-password login and WeChat login, with links to password recovery
 * and registration. Both login paths go through LoginPresenter.login. Password login uses type 3
 * with the typed phone and password; WeChat login uses type 6 with the unionid, nickname and
 * avatar URL returned by authorization. The people_type extra sets the avatar and whether WeChat
 * login is shown, and onNewIntent reads it again when the activity is reused. The presenter calls
 * toMain once the whole login completes, replacing this screen with MainActivity; a stored token
 * sends the user straight to MainActivity at start-up.
 */
package com.dorromex.kbxt.ui.mine.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.login.mob.LoginApi;
import com.dorromex.kbxt.ui.mine.login.mob.OnLoginListener;
import com.dorromex.kbxt.ui.mine.login.mob.UserInfo;
import com.dorromex.kbxt.ui.mine.register.phone.ImportPhoneActivity;
import com.dorromex.kbxt.ui.mine.register.select.SelectPersonActivity;
import com.dorromex.kbxt.util.CircleImageView;
import com.dorromex.kbxt.util.ClearEditView;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.mob.MobSDK;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements LoginContract.View {

    @BindView(R.id.tv_registe)
    TextView tvRegiste;

    /**
     * Message codes for handler; only the last three have cases in handleMessage.
     */
    private final static int MSG_SMSSDK_CALLBACK = 1;
    private final static int MSG_AUTH_CANCEL = 2;
    private final static int MSG_AUTH_ERROR = 3;
    private final static int MSG_AUTH_COMPLETE = 4;
    @BindView(R.id.edit_account)
    ClearEditView editAccount;
    String phone = "";
    String password = "";
    String people_type = "";
    Intent intent;
    @BindView(R.id.edit_password)
    ClearEditView editPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.weixin_login)
    LinearLayout weixinLogin;
    LoginPresenter presenter;
    @BindView(R.id.tv_find_pwd)
    TextView tvFindPwd;
    @BindView(R.id.tv_regist_tip)
    TextView tvRegistTip;

    /**
     * Bound to the looper of the thread that creates the activity, and shows a toast for each
     * authorization outcome. For MSG_AUTH_COMPLETE, msg.obj must be an Object[] holding a String
     * and then a HashMap, or the casts throw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTH_CANCEL:
                    ToastUtils.showShortToastSafe("取消授权");
                    break;
                case MSG_AUTH_ERROR:
                    ToastUtils.showShortToastSafe("授权失败");
                    break;
                case MSG_AUTH_COMPLETE: {
                    ToastUtils.showShortToastSafe("授权成功");
                    Object[] objs = (Object[]) msg.obj;
                    String s = (String) objs[0];
                    HashMap map = (HashMap) objs[1];
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // A non-empty saved token means a session already exists, so MainActivity is started and
        // this activity finishes; the rest of the method still runs before returning.
        if (!PreferencesUtils.getString(this, "token", "").equals("")) {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        presenter = new LoginPresenter(ctx);
        presenter.attachView(this);
        // people_type may be absent, and null or empty leaves the layout's defaults. A value of 3
        // hides WeChat login and shows the teacher avatar; any other value shows WeChat login and
        // the student avatar.
        people_type = getIntent().getStringExtra("people_type");
        if (people_type != null && !people_type.isEmpty()) {
            if (people_type.equals("3")) {
                weixinLogin.setVisibility(View.GONE);
                imgHead.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_teacher));
            } else {
                weixinLogin.setVisibility(View.VISIBLE);
                imgHead.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_student));
            }
        }

        // Prefills the account field with the phone saved by the last successful password login.
        editAccount.setText(PreferencesUtils.getString(ctx, "login_phone", ""));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() does not change when a new intent arrives, so the extra is read from the
        // intent passed in here.
        people_type = intent.getStringExtra("people_type");
        if (people_type != null && !people_type.isEmpty()) {
            if (people_type.equals("3")) {
                weixinLogin.setVisibility(View.GONE);
                imgHead.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_teacher));
            } else {
                weixinLogin.setVisibility(View.VISIBLE);
                imgHead.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_student));
            }
        }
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
        // Finishing before starting MainActivity removes the login screen from the back stack.
        finish();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    @Override
    public void findPassword() {

    }

    @OnClick({R.id.tv_find_pwd, R.id.btn_login, R.id.tv_regist_tip, R.id.tv_registe, R.id.weixin_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_find_pwd:
                intent = new Intent(this, ImportPhoneActivity.class);
                intent.putExtra("forget_type", "forget_type");
                // The recovery screen gets people_type as an int: "3" becomes 3, and anything
                // else, null included, becomes 2.
                intent.putExtra("people_type", "3".equals(people_type) ? 3 : 2);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // Both inputs are trimmed and the presenter rejects empty values, so input made
                // only of spaces counts as empty.
                phone = editAccount.getText().toString().trim();
                password = editPassword.getText().toString().trim();
                // Type 3 selects the presenter's password branch, so the nickname and photo
                // arguments are null.
                presenter.login(phone, password, 3, people_type, null, null);
                break;
            case R.id.tv_registe:
                intent = new Intent(this, SelectPersonActivity.class);
                // Registration starts at the role selection screen.
                intent.putExtra("register_type", "register");
                startActivity(intent);
                break;
            case R.id.weixin_login:
                WXLogin();
                break;
        }
    }

    private void WXLogin() {
        // MobSDK is initialised on every tap, before the WeChat platform is looked up.
        MobSDK.init(ctx);
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        login(plat.getName());
    }

    private void login(String platName) {
        LoginApi api = new LoginApi();
        api.setPlatform(platName);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                // Builds the type-6 login from the authorization result; res must contain unionid,
                // nickname and headimgurl, or toString throws on the missing value.
                presenter.login(res.get("unionid").toString(), null, 6, people_type, res.get("nickname").toString(), res.get("headimgurl").toString());
                return false;
            }

            @Override
            public boolean onRegister(UserInfo info) {
                return true;
            }
        });
        // The authorization result arrives later through the listener above, not as a return
        // value.
        api.login(this);
    }
}
