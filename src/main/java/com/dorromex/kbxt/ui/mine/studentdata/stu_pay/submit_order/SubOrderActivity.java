/*
 * Shows the bill for a finished live lesson and lets the student pay part of it with red packet
 * money and account balance before submitting the order. The lesson data comes from an EndLiveBean
 * passed in the launching intent. Each checkbox and each amount field triggers refreshMoney, which
 * turns the typed amounts into capped amounts and the remaining cash. Submitting sends those
 * figures through the presenter. The status it reports back either opens PayWayActivity for the
 * remaining cash or closes the screen. A successful payment result then opens StarTeacherActivity
 * for the lesson's live id.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_pay.submit_order;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.ui.chat.videocall.EndLiveBean;
import com.dorromex.kbxt.ui.mine.studentdata.starteacher.StarTeacherActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_pay.payway.PayWayActivity;
import com.dorromex.kbxt.util.XImage;
import com.dorromex.kbxt.util.currency.BigDecimalUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

public class SubOrderActivity extends BaseActivity implements SubOrderContract.View {
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.time_starttoend)
    TextView timeStarttoend;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_unitprice)
    TextView tvUnitprice;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_subtotal)
    TextView tvSubtotal;
    @BindView(R.id.txt_teacher)
    TextView txtTeacher;

    @BindView(R.id.tv_red_total)
    TextView tv_red_total;//红包总额
    @BindView(R.id.tv_balance_total)
    TextView tv_balance_total;//账户余额

    @BindView(R.id.img_userred)
    CheckBox img_userred;//红包
    @BindView(R.id.img_useremain)
    CheckBox img_useremain;//余额

    @BindView(R.id.tv_redpacket)
    EditText tvRedpacket;//输入红包
    @BindView(R.id.tv_balance)
    EditText tvBalance;//输入余额

    @BindView(R.id.tv_total)
    TextView tvTotal;//支付还需
    @BindView(R.id.txt_showall)
    TextView txtShowall;//总计
    @BindView(R.id.txtsubmitorder)
    TextView txtsubmitorder;


    SubOrderContract.Presenter presenter;
    /**
     * Set just before refreshMoney writes a capped amount into tvRedpacket. That setText fires the
     * watcher again, and the flag makes it skip one refresh instead of recomputing on its own
     * output. The watcher clears the flag, so the next user edit refreshes normally.
     */
    private boolean isRedTextChange;
    private boolean isYueTextChange;
    double total_amount;//总额
    double red_money;//红包
    double yue_money;//余额
    double red_money_pay;//使用红包
    double yue_money_pay;//使用余额
    /**
     * Holds the amount as typed, before capping, while red_money_pay holds the capped one.
     * refreshMoney compares the two to decide whether the field must be rewritten.
     */
    double red_money_pay_old;//输入的红包
    double yue_money_pay_old;//输入的余额
    /**
     * After refreshMoney this is total_amount minus the red packet used minus the balance used. It
     * is sent to the server on submit and passed to PayWayActivity as the amount still owed.
     */
    double cash_money;//还需支付
    EndLiveBean endLiveBean;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_suborder);
        // Binding must follow setContentView because ButterKnife looks the annotated views up in
        // the layout just inflated.
        ButterKnife.bind(this);
        presenter = new SubOrderPresent(this);
        presenter.attachView(this);
    }

    @Override
    protected void setListener() {
        // Toggling either checkbox recomputes, since an unchecked source counts as zero whatever
        // its field holds.
        img_userred.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshMoney();
            }
        });
        img_useremain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshMoney();
            }
        });
        tvRedpacket.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A true flag means this change came from refreshMoney's own setText, so only the
                // flag is reset.
                if (isRedTextChange) {
                    isRedTextChange = false;
                    return;
                }
                refreshMoney();
            }
        });
        tvBalance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isYueTextChange) {
                    isYueTextChange = false;
                    return;
                }
                refreshMoney();
            }
        });
    }

    /**
     * Formats amounts to two decimals. It is created in processLogic and used by every refresh.
     */
    DecimalFormat decimalFormat;

    @Override
    protected void processLogic() {
        tvTitle.setText("");
        // The launching intent must carry an EndLiveBean with an order under "bean", because every
        // line below reads from it.
        endLiveBean = (EndLiveBean) getIntent().getSerializableExtra("bean");
        // Created before the first refreshMoney call, because that call formats with it.
        decimalFormat = new DecimalFormat("0.00");
        XImage.loadImageAvatar(iv_head, UrlUtils.getHeadUrl(endLiveBean.getOrder().getTeacher_photo()));
        total_amount = endLiveBean.getOrder().getTotal_amount();
        red_money = endLiveBean.getOrder().getStudent_red_packet();
        yue_money = endLiveBean.getOrder().getStudent_amount();
        timeStarttoend.setText(endLiveBean.getOrder().getTime());
        txtTeacher.setText(endLiveBean.getOrder().getTeacher_name());
        tvDuration.setText(endLiveBean.getOrder().getTime_long());
        tvUnitprice.setText(decimalFormat.format(endLiveBean.getOrder().getLive_minute_money()) + "元/分钟");
        tvSubtotal.setText("¥" + decimalFormat.format(endLiveBean.getOrder().getTotal_amount()));
        tv_red_total.setText("(¥" + decimalFormat.format(red_money) + ")");
        tv_balance_total.setText("(¥" + decimalFormat.format(yue_money) + ")");
        // Both fields start empty, so the first pass uses nothing from either source and shows the
        // whole total as still owed.
        refreshMoney();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    @OnClick({R.id.iv_left, R.id.iv_right, R.id.txtsubmitorder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtsubmitorder:
                // Sends the amounts computed by the most recent refreshMoney, not the raw field
                // text.
                presenter.commitOrder(endLiveBean.getOrder().getId(), 2, total_amount, yue_money_pay, red_money_pay, cash_money);
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void commitOrder(int status) {
        switch (status) {
            case 1:
                //没有支付完
                Intent intent = new Intent(ctx, PayWayActivity.class);
                // The remainder left after the red packet and balance chosen at submit time.
                intent.putExtra("money", cash_money);
                intent.putExtra("id", endLiveBean.getOrder().getId());
                // Finished in onActivityResult, once PayWayActivity answers
                startActivityForResult(intent, 1);
                break;
            case 2:
                //完成支付
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the PayWayActivity launch. A completed payment leads to the
        // rating screen for this lesson's live id.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent(ctx, StarTeacherActivity.class);
            intent.putExtra("is_pay", true);//是否支付完成
            intent.putExtra("live_id", endLiveBean.getLive().getId());
            intent.putExtra("live_appraise", 0.0);
            ctx.startActivity(intent);
            finish();
        } else if (requestCode == 1) {
            finish();
        }
    }

    /**
     * Recomputes how much red packet and balance to use and what cash is left, then writes capped
     * amounts back into the fields. Example: total 50, red packet 10, balance 100, typed 30 and
     * 60, both checked. Red is capped at 10, leaving cash 40. Balance is capped at 40, leaving
     * cash 0. Both fields are then rewritten, as "10.00" and "40.00".
     */
    private void refreshMoney() {
        // An empty field counts as zero for both the typed and the capped amount.
        if (TextUtils.isEmpty(this.tvRedpacket.getText().toString().trim())) {
            this.red_money_pay = 0;
            this.red_money_pay_old = 0;
        } else {
            this.red_money_pay = BigDecimalUtils.parse(this.tvRedpacket.getText().toString().trim());
            this.red_money_pay_old = BigDecimalUtils.parse(this.tvRedpacket.getText().toString().trim());
        }
        if (TextUtils.isEmpty(this.tvBalance.getText().toString().trim())) {
            this.yue_money_pay = 0;
            this.yue_money_pay_old = 0;
        } else {
            this.yue_money_pay = BigDecimalUtils.parse(this.tvBalance.getText().toString().trim());
            this.yue_money_pay_old = BigDecimalUtils.parse(this.tvBalance.getText().toString().trim());
        }
        // The red packet is capped first by what the student holds, then by the order total.
        if (this.img_userred.isChecked()) {
            if (this.red_money_pay > this.red_money) {
                this.red_money_pay = this.red_money;
            }
            if (this.red_money_pay > this.total_amount) {
                this.red_money_pay = this.total_amount;
            }
        } else {
            // When unchecked, the typed amount is kept for comparison, but nothing is drawn from
            // this source.
            this.red_money_pay = 0;
        }
        this.cash_money = this.total_amount - this.red_money_pay;
        double cash_money_b = cash_money;
        if (this.img_useremain.isChecked()) {
            if (this.yue_money_pay > this.yue_money) {
                this.yue_money_pay = this.yue_money;
            }
            // The balance may only cover what the red packet left, not the full total.
            if (this.yue_money_pay > this.cash_money) {
                this.yue_money_pay = this.cash_money;
            }
        } else {
            this.yue_money_pay = 0;
        }
        this.cash_money -= this.yue_money_pay;
        tvTotal.setText(decimalFormat.format(cash_money));
        txtShowall.setText("¥" + decimalFormat.format(cash_money));
        // The field is rewritten only when a cap actually changed the typed value. The equality
        // holds exactly because the cap assigned that same variable. Input already equal to its
        // cap, like "10" against 10, is left as typed.
        if (((this.red_money_pay == this.total_amount) || (this.red_money_pay == this.red_money)) && (this.red_money_pay != this.red_money_pay_old) && this.img_userred.isChecked()) {
            this.isRedTextChange = true;
            this.tvRedpacket.setText(decimalFormat.format(red_money_pay));
        }
        if (((this.yue_money_pay == cash_money_b) || (this.yue_money_pay == this.yue_money)) && (this.yue_money_pay != this.yue_money_pay_old) && this.img_useremain.isChecked()) {
            this.isYueTextChange = true;
            this.tvBalance.setText(decimalFormat.format(yue_money_pay));
        }

    }
}
