/*
 * Shows the logged-in user's wallet (total amount, red packet, points and an account row) and
 * opens a detail screen from each row. MyWalletPresenter fetches the data and passes a
 * MyWalletBean back through myWallet, which fills the text views and keeps the bean for click
 * handling. The login type read during layout setup decides whether the ll_zfb row or the ll_red
 * row is visible. Each row click builds an Intent from values in the stored bean, so rows act only
 * once a response has arrived.
 */
package com.dorromex.kbxt.ui.mine.studentdata.my_walet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.mine.integral.IntegralActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.studentdata.s_walletdetail.SWalletDetailActivity;
import com.dorromex.kbxt.ui.mine.teacherdata.my_zfb.MyZFBActivity;

public class MyWalletActivity extends BaseActivity implements MyWalletContract.View {
    MyWalletContract.Presenter presenter;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.txt_wallet)
    TextView txtWallet;
    @BindView(R.id.txt_redpacket)
    TextView txtRedpacket;
    @BindView(R.id.txt_integral)
    TextView txt_integral;
    @BindView(R.id.txt_zfb)
    TextView txt_zfb;
    @BindView(R.id.ll_wallet)
    LinearLayout llWallet;
    @BindView(R.id.ll_redpacket)
    LinearLayout llRedpacket;
    @BindView(R.id.ll_integral)
    LinearLayout ll_integral;
    @BindView(R.id.ll_zfb)
    LinearLayout ll_zfb;
    @BindView(R.id.ll_red)
    LinearLayout ll_red;

    /**
     * Latest wallet response, null until the first myWallet callback; the click guard in
     * onViewClicked depends on this.
     */
    MyWalletBean myWalletBean;
    /**
     * Each click case assigns a new Intent here, so nothing carries over from an earlier click.
     */
    Intent intent;
    LoginBean loginBean;

    @Override
    protected void onResume() {
        super.onResume();

        // Re-requests on every resume, so the amounts and the account show current server values
        // when the user returns from a screen opened here.
        presenter.myWallet();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mywallet);
        ButterKnife.bind(this);
        // The view must be attached before any myWallet request, because the presenter drops a
        // response when its mView is null.
        presenter = new MyWalletPresenter(ctx);
        presenter.attachView(this);
        tvTitle.setText("我的钱包");


        loginBean = KBXTApplication.getInstance().getLoginUser();
        // Type "2" shows ll_red and hides ll_zfb, and type "3" does the reverse; any other type
        // leaves both rows as the layout declares them.
        if ("2".equals(loginBean.getType())) {
            ll_zfb.setVisibility(View.GONE);
            ll_red.setVisibility(View.VISIBLE);
        } else if ("3".equals(loginBean.getType())) {
            ll_zfb.setVisibility(View.VISIBLE);
            ll_red.setVisibility(View.GONE);
        }

    }

    @Override
    protected void processLogic() {
        presenter.myWallet();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void myWallet(MyWalletBean myWalletBean) {
        this.myWalletBean = myWalletBean;
        // Points are shown as sent, while the two amounts get a "¥" prefix, so a total_amount of
        // "1000" displays as "¥1000".
        txt_integral.setText(myWalletBean.getPoints());
        txtWallet.setText("¥" + myWalletBean.getTotal_amount());
        txtRedpacket.setText("¥" + myWalletBean.getRed_packet());
        // When the account is empty or null, txt_zfb keeps whatever text it already had.
        if (!TextUtils.isEmpty(myWalletBean.getAlipay_account())) {
            txt_zfb.setText(myWalletBean.getAlipay_account());
        }


    }

    @OnClick({R.id.ll_wallet, R.id.ll_redpacket, R.id.ll_integral, R.id.ll_zfb, R.id.iv_left})
    public void onViewClicked(View view) {
        // The rows need the amounts; until a wallet response has arrived only back works.
        if (myWalletBean == null && view.getId() != R.id.iv_left) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_wallet:
                intent = new Intent(this, SWalletDetailActivity.class);
                // The same detail screen opens for both rows: detail_type 1 comes with
                // total_amount and detail_type 2 with red_packet, each passed as the raw string.
                intent.putExtra("detail_type", 1);
                intent.putExtra("total", myWalletBean.getTotal_amount());
                startActivity(intent);
                break;
            case R.id.ll_redpacket:
                intent = new Intent(this, SWalletDetailActivity.class);
                intent.putExtra("detail_type", 2);
                intent.putExtra("total", myWalletBean.getRed_packet());
                startActivity(intent);
                break;
            case R.id.ll_integral:
                intent = new Intent(this, IntegralActivity.class);
                intent.putExtra("total", myWalletBean.getPoints());
                startActivity(intent);
                break;
            case R.id.ll_zfb:
                // If either the name or the account is missing, both extras are sent empty, so
                // MyZFBActivity never gets half a pair; for example, name "A" with account ""
                // sends "" and "".
                if (TextUtils.isEmpty(myWalletBean.getAlipay_real_name()) || TextUtils.isEmpty(myWalletBean.getAlipay_account())) {
                    intent = new Intent(this, MyZFBActivity.class);
                    intent.putExtra("alipay_real_name", "");
                    intent.putExtra("alipay_account", "");
                    startActivity(intent);
                } else {
                    intent = new Intent(this, MyZFBActivity.class);
                    intent.putExtra("alipay_real_name", myWalletBean.getAlipay_real_name());
                    intent.putExtra("alipay_account", myWalletBean.getAlipay_account());
                    startActivity(intent);
                }
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
