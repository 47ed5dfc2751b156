/*
 * Lets a student rate a live lesson's teacher with five star scores and a written comment, or
 * shows an earlier rating read-only. loadViewLayout sets every bar and its vote field to 5, and
 * setListener keeps vote1 to vote5 in step with the bars. processLogic asks the presenter for the
 * criterion labels, then uses the live_appraise extra to choose between allowing a new rating and
 * loading the existing one. Submitting posts the scores, opens ThankNoteActivity, and when that
 * screen returns this one finishes with RESULT_OK.
 */
package com.dorromex.kbxt.ui.mine.studentdata.starteacher;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.ui.thanknote.ThankNoteActivity;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 老师评价
 */
public class StarTeacherActivity extends BaseActivity implements StarTeacherContract.View {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.txt_submit)
    TextView txtSubmit;

    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.word_limit)
    TextView wordLimit;
    @BindView(R.id.rb0)
    RatingBar rb0;
    @BindView(R.id.rb1)
    RatingBar rb1;
    @BindView(R.id.rb2)
    RatingBar rb2;
    @BindView(R.id.rb3)
    RatingBar rb3;
    @BindView(R.id.rb4)
    RatingBar rb4;
    @BindView(R.id.ll_topbar)
    LinearLayout llTopbar;
    @BindView(R.id.student_appraise_tips)
    TextView student_appraise_tips;

    @BindView(R.id.tv0)
    TextView tv0;

    @BindView(R.id.tv1)
    TextView tv1;

    @BindView(R.id.tv2)
    TextView tv2;

    @BindView(R.id.tv3)
    TextView tv3;

    @BindView(R.id.tv4)
    TextView tv4;

    /**
     * Attached in loadViewLayout; its answer arrives through voteOption(StarBean).
     */
    StarTeacherContract.Present mPresent;
    String liveId;
    boolean isPay;
    /**
     * Read from a float extra; any value above 0 means a rating already exists for this lesson.
     */
    double liveAppraise;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_starteacher);
        ButterKnife.bind(this);
        mPresent = new StarTeacherPresenter(ctx);
        mPresent.attachView(this);
        // Stars and vote fields both start at 5, so submitting without touching a bar sends 5 for
        // that criterion.
        rb0.setStar(5f);
        rb1.setStar(5f);
        rb2.setStar(5f);
        rb3.setStar(5f);
        rb4.setStar(5f);
        vote1 = 5f;
        vote2 = 5f;
        vote3 = 5f;
        vote4 = 5f;
        vote5 = 5f;
    }


    @Override
    protected void setListener() {
        // Each listener copies its bar's latest value into the matching field; addAppraise reads
        // only these fields, never the bars.
        rb0.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                vote1 = RatingCount;
            }
        });

        rb1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                vote2 = RatingCount;
            }
        });

        rb2.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                vote3 = RatingCount;
            }
        });

        rb3.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                vote4 = RatingCount;
            }
        });

        rb4.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                vote5= RatingCount;
            }
        });


    }

    /**
     * vote1 to vote5 pair with rb0 to rb4 and tv0 to tv4 in that order, and are sent as the
     * request parameters of the same names.
     */
    float vote1;
    float vote2;
    float vote3;
    float vote4;
    float vote5;

    @Override
    protected void processLogic() {
        // Labels are requested before the mode is chosen, so they load in both the new-rating and
        // the read-only mode.
        mPresent.voteOption();
        tvTitle.setText("评价老师");
        isPay = getIntent().getBooleanExtra("is_pay", false);
        liveId = getIntent().getStringExtra("live_id");
        liveAppraise = getIntent().getFloatExtra("live_appraise",0.0f);
        // Hiding submit, together with the controls disabled in appraiseDetail, is what makes an
        // existing rating read-only.
        if(liveAppraise>0){
            txtSubmit.setVisibility(View.GONE);
            appraiseDetail();
        }else{
            txtSubmit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Neither failure callback changes the screen.
     */
    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }



    @Override
    public void voteOption(StarBean bean) {
        // Concatenating with an empty string turns each value into text for setText.
        student_appraise_tips.setText(bean.getStudent_appraise_tips() + "");
        tv0.setText(bean.getVote1() + "");
        tv1.setText(bean.getVote2() + "");
        tv2.setText(bean.getVote3() + "");
        tv3.setText(bean.getVote4() + "");
        tv4.setText(bean.getVote5() + "");
    }


    @OnClick({R.id.txt_submit, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_submit:
                addAppraise();
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }


    /**
     * 提交评价
     */
    private void addAppraise() {

        // Checks stop at the first failure and show one toast. The empty comment is checked first,
        // then each score from vote1 to vote5 that is 0; the request is sent only when all checks
        // pass.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            ToastUtils.showShortToastSafe("请谈谈这节课的感受!");
        } else if (vote1 == 0) {
            ToastUtils.showShortToastSafe("请为接通速度打分!");
        } else if (vote2 == 0) {
            ToastUtils.showShortToastSafe("请为解题效率打分!");
        } else if (vote3 == 0) {
            ToastUtils.showShortToastSafe("请为服务态度打分!");
        } else if (vote4 == 0) {
            ToastUtils.showShortToastSafe("请为知识点扩展打分!");
        } else if (vote5 == 0) {
            ToastUtils.showShortToastSafe("请为精神面貌打分!");
        } else {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", PreferencesUtils.getString(ctx, "token", ""));
            httpParams.put("vote1", vote1);
            httpParams.put("vote2", vote2);
            httpParams.put("vote3", vote3);
            httpParams.put("vote4", vote4);
            httpParams.put("vote5", vote5);
            httpParams.put("live_id", liveId);
            httpParams.put("content", editText.getText().toString());
            // Only success is handled: the server's info text is shown as a toast and its data
            // string is passed to the note screen as the "note" extra.
            OkGoRequest.post("https://www.app.example/Api/Live/addAppraise", ctx, httpParams, new JsonCallback<LazyResponse<String>>(ctx, false) {
                @Override
                public void onSuccess(LazyResponse<String> bean, Call call, Response response) {
                    super.onSuccess(bean, call, response);
                    ToastUtils.showShortToastSafe(bean.getInfo());
                    Intent intent = new Intent(StarTeacherActivity.this, ThankNoteActivity.class);
                    intent.putExtra("note",bean.getData());
                    // Request code 666 is matched in onActivityResult.
                    startActivityForResult(intent,666);

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the note screen, whatever its result code, reports RESULT_OK to this
        // screen's caller and closes this screen.
        switch (requestCode){
            case 666:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Loads the saved rating for liveId and puts its text in a disabled comment box. It locks the
     * five bars before setting their stars, so the stored scores are shown but cannot be changed.
     */
    private void appraiseDetail() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(ctx, "token", ""));
        httpParams.put("live_id",liveId);
        OkGoRequest.post("https://www.app.example/Api/Live/appraiseDetail", ctx, httpParams, new JsonCallback<LazyResponse<PinJiaBean>>(ctx,true) {
            @Override
            public void onSuccess(LazyResponse<PinJiaBean> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                PinJiaBean pinJiaBean = bean.getData();
                editText.setText(pinJiaBean.getContent());
                editText.setEnabled(false);
                rb0.setmClickable(false);
                rb1.setmClickable(false);
                rb2.setmClickable(false);
                rb3.setmClickable(false);
                rb4.setmClickable(false);
                rb0.setStar(pinJiaBean.getVote1());
                rb1.setStar(pinJiaBean.getVote2());
                rb2.setStar(pinJiaBean.getVote3());
                rb3.setStar(pinJiaBean.getVote4());
                rb4.setStar(pinJiaBean.getVote5());
            }
        });
    }



}
