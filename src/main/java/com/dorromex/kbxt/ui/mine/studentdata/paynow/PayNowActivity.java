/*
 * Shows a lesson order's bill and lets the student offset it with a red-packet balance and a bean
 * balance before paying the remaining cash. Order data arrives either as a serialized intent extra
 * or through the presenter's orderDetail request, and both routes end in orderDetail, which fills
 * the views and calls refreshMoney. refreshMoney works out the amounts again each time a checkbox
 * or input changes, and writes clamped values back into the inputs. The pay button sends the split
 * to the presenter. Its commitOrder callback then opens the payment-method screen or the rating
 * screen, and a successful payment result also leads on to rating.
 */
package com.dorromex.kbxt.ui.mine.studentdata.paynow;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hedgehog.ratingbar.RatingBar;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.ui.chat.videocall.EndLiveBean;
import com.dorromex.kbxt.ui.mine.studentdata.starteacher.StarTeacherActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_pay.payway.PayWayActivity;
import com.dorromex.kbxt.util.ShareUtils;
import com.dorromex.kbxt.util.XImage;
import com.dorromex.kbxt.util.currency.BigDecimalUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;

import java.text.DecimalFormat;

public class PayNowActivity extends BaseActivity implements PayNowContract.View {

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
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_coursetime)
    TextView tvCoursetime;
    @BindView(R.id.txt_teacher)
    TextView txtTeacher;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_unitprice)
    TextView tvUnitprice;
    @BindView(R.id.tv_subtotal)
    TextView tvSubtotal;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.txt_paynow)
    TextView txtPaynow;
    @BindView(R.id.lin_judge)
    LinearLayout linJudge;
    @BindView(R.id.lin_share)
    LinearLayout linShare;
    @BindView(R.id.tv_redpacket)
    EditText tvRedpacket;
    @BindView(R.id.tv_balance)
    EditText tvBalance;
    @BindView(R.id.img_userred)
    CheckBox img_userred;
    @BindView(R.id.img_useremain)
    CheckBox img_useremain;
    @BindView(R.id.txt_showall)
    TextView txtShowall;
    /**
     * Set just before refreshMoney writes a clamped value into an input, so that input's watcher
     * skips the next text change instead of running refreshMoney again.
     */
    private boolean isRedTextChange;
    private boolean isYueTextChange;
    PayNowContract.Presenter presenter;
    DecimalFormat decimalFormat;
    String order_id;
    EndLiveBean.OrderBean bean;
    double total_amount;//总金额

    double red_money;//最多使用的红包余额
    double yue_money;//最多使用的学豆 1豆=1元
    double cash_money;//应付现金 = total_amount - red_money_pay -yue_money_pay

    double red_money_pay;//实际使用的红包余额
    double yue_money_pay;//实际使用的学豆

    /**
     * Raw amounts parsed from the inputs before clamping; refreshMoney compares them with the
     * clamped values to decide whether the input text must be rewritten.
     */
    double red_money_pay_old;
    double yue_money_pay_old;
    @BindView(R.id.ll_pingjia)
    LinearLayout ll_pingjia;
    @BindView(R.id.rb)
    RatingBar rb;
    @BindView(R.id.tv_red_total)
    TextView tv_red_total;
    @BindView(R.id.tv_balance_total)
    TextView tv_balance_total;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_paynow);
        ButterKnife.bind(this);
        // The presenter is created and attached here, before processLogic may ask it for order
        // details.
        presenter = new PayNowPresenter(ctx);
        presenter.attachView(this);
    }

    @Override
    protected void setListener() {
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
                // A true flag marks a change made by refreshMoney itself; clearing it here uses it
                // up, so the user's own edits still trigger a recalculation.
                if (isRedTextChange) {
                    isRedTextChange = false;
                } else {
                    refreshMoney();
                }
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
                } else {
                    refreshMoney();
                }
            }
        });
        tvRedpacket.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // Puts the cursor after the current amount, so typing extends it rather than
                    // inserting in the middle.
                    tvRedpacket.setSelection(tvRedpacket.getText().length());
                }
            }
        });
        tvRedpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRedpacket.setSelection(tvRedpacket.getText().length());
            }
        });
        tvBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvBalance.setSelection(tvBalance.getText().length());
            }
        });
    }

    @Override
    protected void processLogic() {
        // Two-decimal format used for every amount shown or written into the inputs.
        decimalFormat = new DecimalFormat("0.00");
        order_id = getIntent().getStringExtra("order_id");
        bean = (EndLiveBean.OrderBean) getIntent().getSerializableExtra("bean");
        // An order passed in as a bean is shown at once; otherwise the id is used to fetch it, and
        // the presenter's reply comes back to orderDetail.
        if (bean != null) {
            orderDetail(bean);
        } else {
            presenter.orderDetail(order_id);
        }

    }

    @Override
    public void orderDetail(EndLiveBean.OrderBean data) {
        // Stored because refreshMoney and the click handlers read status, ids and amounts from
        // bean.
        bean = data;
        total_amount = data.getTotal_amount();//总金额
        red_money = data.getStudent_red_packet();//最多使用的红包余额
        yue_money = data.getStudent_amount();//最多使用的学豆 1豆=1元
        cash_money = data.getPay_amount();//应付现金 = total_amount - red_money_pay -yue_money_pay
        XImage.loadImageAvatar(iv_head, UrlUtils.getHeadUrl(data.getTeacher_photo()));
        tvOrder.setText(data.getOut_trade_no());
        tvCoursetime.setText(data.getTime());
        txtTeacher.setText(data.getTeacher_name());
        tvDuration.setText(data.getTime_long());
        tvUnitprice.setText(decimalFormat.format(data.getLive_minute_money()) + "元/分钟");
        tvSubtotal.setText("¥" + decimalFormat.format(total_amount));
        tv_red_total.setText("(¥" + decimalFormat.format(red_money) + ")");
        tv_balance_total.setText("(¥" + decimalFormat.format(yue_money) + ")");
        // Status "1" is treated as paid: inputs and checkboxes are locked and show the amounts
        // actually used, and the pay button no longer responds.
        if ("1".equals(data.getStatus())) {
            tvRedpacket.setEnabled(false);
            tvBalance.setEnabled(false);
            tvRedpacket.setText(decimalFormat.format(data.getRed_packet()));
            img_userred.setClickable(false);
            if (data.getRed_packet() > 0) {
                img_userred.setChecked(true);
            }
            tvBalance.setText(decimalFormat.format(data.getUser_money()));
            img_useremain.setClickable(false);
            if (data.getUser_money() > 0) {
                img_useremain.setChecked(true);
            }
            txtPaynow.setText("已付款");
            txtPaynow.setClickable(false);
            // Paid orders show the recorded pay amount; refreshMoney returns early for them, so
            // these values are not overwritten.
            tvTotal.setText(decimalFormat.format(data.getPay_amount()));
            txtShowall.setText("¥" + decimalFormat.format(data.getPay_amount()));
        } else {
            txtPaynow.setText("立即付款");
            txtPaynow.setClickable(true);
            // Both inputs start at the full total, so with a checkbox ticked refreshMoney clamps
            // each one down to the largest amount that can be used.
            tvRedpacket.setText(decimalFormat.format(bean.getTotal_amount()));
            tvBalance.setText(decimalFormat.format(bean.getTotal_amount()));
        }
        refreshMoney();

        rb.setStar(bean.getTeacher_score());
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {

    }

    @OnClick({R.id.lin_share, R.id.ll_pingjia, R.id.txt_paynow, R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_share:
                ShareUtils.getInstance(ctx).showShare(bean.getId());
                break;
            case R.id.ll_pingjia:
                // Rating is refused only for status "0"; any other status opens the rating screen.
                if ("0".equals(bean.getStatus())) {
                    ToastUtils.showShortToastSafe("请先付款再评价");
                } else {
                    Intent intent = new Intent(ctx, StarTeacherActivity.class);
                    intent.putExtra("live_id", bean.getLive_id());
                    intent.putExtra("live_appraise", bean.getLive_appraise());
                    ctx.startActivity(intent);
                }
                break;
            case R.id.txt_paynow:
                // With cash still due the order is submitted directly; when the balances cover
                // everything, a confirmation dialog is shown first, and only its positive button
                // submits.
                if (cash_money > 0) {
                    presenter.commitOrder(bean.getId(), 2, total_amount,
                            yue_money_pay, red_money_pay, cash_money);
                } else {
                    new AlertDialog.Builder(ctx).setMessage("支付" + total_amount + "元").setTitle("提示").setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    presenter.commitOrder(bean.getId(), 2, total_amount,
                                            yue_money_pay, red_money_pay, cash_money);
                                }
                            }).setNegativeButton("取消", null).show();
                }
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void commitOrder(int status) {
        // Status 1 opens the payment-method screen with the remaining cash under request code 1;
        // status 2 goes straight to rating with is_pay set and closes this screen; other values do
        // nothing.
        switch (status) {
            case 1:
                Intent intent = new Intent(ctx, PayWayActivity.class);
                intent.putExtra("money", cash_money);
                intent.putExtra("id", bean.getId());
                startActivityForResult(intent, 1);
                break;
            case 2:
                Intent intent1 = new Intent(ctx, StarTeacherActivity.class);
                intent1.putExtra("is_pay", true);
                intent1.putExtra("live_id", bean.getLive_id());
                intent1.putExtra("live_appraise", bean.getLive_appraise());
                ctx.startActivity(intent1);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the payment-method request leads on to rating; a cancelled
        // payment leaves this screen open for another try.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent1 = new Intent(ctx, StarTeacherActivity.class);
            intent1.putExtra("is_pay", true);
            intent1.putExtra("live_id", bean.getLive_id());
            intent1.putExtra("live_appraise", bean.getLive_appraise());
            ctx.startActivity(intent1);
            finish();
        }
    }

    /**
     * Requires bean to be set. Steps run in order: parse both inputs, with empty counting as 0;
     * clamp the red packet to its balance and to the total; then clamp beans to their balance and
     * to the cash left after the red packet, so the red packet is used first. Example: total 100,
     * red balance 30, bean balance 50, both inputs 100 and both boxes ticked. Red becomes 30 and
     * cash 70. Beans become 50 and cash due 20. Both inputs are rewritten to 30.00 and 50.00.
     */
    private void refreshMoney() {
        //刷新实际支付金额
        if ("1".equals(bean.getStatus())) {
            //已付款不刷新金额
            return;
        }
        //计算红包余额 有变化
        if (TextUtils.isEmpty(tvRedpacket.getText().toString().trim())) {
            red_money_pay = 0;
            red_money_pay_old = 0;
        } else {
            red_money_pay = BigDecimalUtils.parse(tvRedpacket.getText().toString().trim());
            red_money_pay_old = BigDecimalUtils.parse(tvRedpacket.getText().toString().trim());
        }
        //计算学豆 有变化
        if (TextUtils.isEmpty(tvBalance.getText().toString().trim())) {
            yue_money_pay = 0;
            yue_money_pay_old = 0;
        } else {
            yue_money_pay = BigDecimalUtils.parse(tvBalance.getText().toString().trim());
            yue_money_pay_old = BigDecimalUtils.parse(tvBalance.getText().toString().trim());
        }
        //输入的金额超过账户可用金额或总金额时取上限

        if (img_userred.isChecked()) {
            if (red_money_pay > red_money) {
                red_money_pay = red_money;
            }
            // This cap runs after the balance cap, so the smaller of the two limits wins.
            if (red_money_pay > total_amount) {
                red_money_pay = total_amount;
            }
        } else {
            //未使用红包时为0
            red_money_pay = 0;
        }
        /**
         * 关键点.1.
         * 应付现金  最多使用的余额是依赖红包余额扣除完计算的
         */
        cash_money = BigDecimalUtils.sub(total_amount, red_money_pay);
        // Cash due after the red packet alone, kept as the bean limit so the input check below can
        // tell when beans were clamped to it.
        double cash_money_middle = cash_money;
        if (img_useremain.isChecked()) {
            if (yue_money_pay > yue_money) {
                yue_money_pay = yue_money;
            }
            // Capping beans at what the red packet left to pay keeps the final cash from dropping
            // below zero, as long as the inputs are not negative.
            if (yue_money_pay > cash_money) {
                yue_money_pay = cash_money;
            }
        } else {
            yue_money_pay = 0;
        }
        /**
         * 关键点.2.
         * 应付现金 = total_amount - red_money_pay - yue_money_pay
         */
        cash_money = BigDecimalUtils.sub(cash_money, yue_money_pay);

        tvTotal.setText(decimalFormat.format(cash_money));

        txtShowall.setText("¥" + decimalFormat.format(cash_money));

        //input数据联动
        if (((red_money_pay == total_amount || red_money_pay == red_money) && red_money_pay != red_money_pay_old) && img_userred.isChecked()) {
            isRedTextChange = true;
            tvRedpacket.setText(decimalFormat.format(red_money_pay));
            tvRedpacket.setSelection(tvRedpacket.getText().length());
        }

        // The same rewrite for beans, using the cash left after the red packet as the limit they
        // may have been clamped to.
        if ((yue_money_pay == cash_money_middle || yue_money_pay == yue_money) && yue_money_pay != yue_money_pay_old && img_useremain.isChecked()) {
            isYueTextChange = true;
            tvBalance.setText(decimalFormat.format(yue_money_pay));
            tvBalance.setSelection(tvBalance.getText().length());
        }
    }
}
