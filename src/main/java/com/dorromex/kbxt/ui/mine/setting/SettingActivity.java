/*
 * Settings screen for changing the phone number or password, clearing the cache, showing the app
 * version, and logging out. Both the cache clear and the logout go through a confirmation dialog
 * first. Logging out tears down the session in a fixed order: it notifies the server for teachers,
 * clears the stored keys and push alias/tags, and logs out of the chat and messaging helpers. It
 * then returns to MainActivity.
 */
package com.dorromex.kbxt.ui.mine.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.modifyphoneandpass.InputOldPassActivity;
import com.dorromex.kbxt.util.AgoraHelper;
import com.dorromex.kbxt.util.DataCleanManage;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.AppUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.taobao.openimui.sample.LoginSampleHelper;

public class SettingActivity extends BaseActivity implements SettingContract.View {

    /**
     * A single field reused by the phone and password branches, each of which overwrites it before
     * starting the next screen.
     */
    Intent intent;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_topbar)
    LinearLayout llTopbar;
    @BindView(R.id.ll_modify_phone)
    LinearLayout llModifyPhone;
    @BindView(R.id.ll_modify_pass)
    LinearLayout llModifyPass;
    @BindView(R.id.ll_delete_data)
    LinearLayout ll_delete_data;
    @BindView(R.id.tv_data)
    TextView tv_data;
    @BindView(R.id.btn_exit)
    TextView btnExit;
    SettingContract.Present mPresent;

    @BindView(R.id.tv_version)
    TextView tv_version;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // The presenter takes the activity as its context and is attached here so login_out can
        // use it later.
        mPresent = new SettingPresenter(ctx);
        mPresent.attachView(this);
        tvTitle.setText("设置");
    }

    @Override
    protected void processLogic() {
        // Both lookups share one try block, so an exception from the cache-size query also leaves
        // the version label unset.
        try {
            tv_data.setText("" + DataCleanManage.getTotalCacheSize(ctx));
            tv_version.setText("" + AppUtils.getAppVersionName(ctx));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.iv_left, R.id.iv_right, R.id.tv_right, R.id.ll_topbar, R.id.ll_modify_phone, R.id.ll_modify_pass, R.id.ll_delete_data, R.id.btn_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_modify_phone:
                intent = new Intent(this, InputOldPassActivity.class);
                // The same InputOldPassActivity handles both flows. This "modify_mobile" extra
                // switches it to the phone-change path, and its absence means a password change.
                intent.putExtra("modify_mobile", "newphone");
                startActivity(intent);
                break;
            case R.id.ll_modify_pass:
                intent = new Intent(this, InputOldPassActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_delete_data:
                new AlertDialog.Builder(ctx).setMessage("确定清除缓存吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            DataCleanManage.cleanApplicationData(ctx);
                            // The cache label is reset and the same toast is shown whether
                            // cleaning succeeds or throws. Only the label text differs: "0.00B" on
                            // success and "0B" on failure.
                            tv_data.setText("0.00B");
                            ToastUtils.showShortToastSafe("已清除缓存");
                        } catch (Exception e) {
                            e.printStackTrace();
                            tv_data.setText("0B");
                            ToastUtils.showShortToastSafe("已清除缓存");
                        }
                    }
                }).setNegativeButton("取消", null).show();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_exit:
                login_out();
                break;
        }
    }

    private void login_out() {
        new AlertDialog.Builder(ctx).setMessage("确定要退出当前账号吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //          老师下线
                if ("3".equals(KBXTApplication.getInstance().getLoginUser().getType())) {
                    // This has to come before the token is cleared, because the presenter reads
                    // the token from preferences when it builds the request. The request itself
                    // completes asynchronously.
                    mPresent.onordown_line("end", null);
                }
                // These keys are blanked rather than removed. Other screens treat an empty token
                // as logged out, as SelectPersonActivity's check does.
                PreferencesUtils.putString(getApplicationContext(), "token", "");
                PreferencesUtils.putString(getApplicationContext(), "type", "");
                PreferencesUtils.putString(getApplicationContext(), "user_id", "");
                PreferencesUtils.putString(getApplicationContext(), "is_audit", "");
                // JPush's int arguments are sequence numbers that identify each operation in its
                // callbacks. Here 0 is used for the alias deletion and 1 for the tag clearing.
                JPushInterface.deleteAlias(ctx, 0);
                JPushInterface.cleanTags(ctx, 1);
                KBXTApplication.getInstance().clearUser();
                AgoraHelper.getInstance().getmAgoraAPI().logout();
                LoginSampleHelper.getInstance().loginOut_Sample();
                PreferencesUtils.logout(ctx);
                // The change_index extra is set to 0 for MainActivity before this screen finishes.
                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                intent.putExtra("change_index", 0);
                startActivity(intent);
                dialog.dismiss();
                finish();

            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {

    }
}
