/*
 * Lets the user edit one free-text field (a complaint, a learning difficulty, a signature or a
 * hobby), chosen by the "type" intent extra. The field is prefilled from the extras, a text
 * watcher caps its length, and on save the trimmed text goes to the presenter. For "nandian" and
 * "aihao" the screen returns result code 100 with the text and closes at once. For "tousu" and
 * "qianming" it stays open until the presenter calls back complaint() or setSign() after the
 * request succeeds, and those callbacks close it.
 */
package com.dorromex.kbxt.ui.mine.studentdata.studentdifficult;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;

public class DifficultActivity extends BaseActivity implements DifficultContract.View {
    /**
     * Created and attached in loadViewLayout, and used on every save click.
     */
    DifficultContract.Presenter presenter;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.word_limit)
    TextView wordLimit;

    String question = null;
    String signature = null;
    String habit = null;
    /**
     * Selects both the screen setup and the save action; a missing or unknown value leaves the
     * default title, and save then does nothing.
     */
    String type;
    /**
     * Used only for complaints, where it is sent to the presenter as the teacher id.
     */
    String tousu_id;

    @BindView(R.id.ll_count)
    LinearLayout ll_count;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_studentdifficult);
        ButterKnife.bind(this);
        presenter = new DifficultPresenter(ctx);
        presenter.attachView(this);

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");

        // All extras are read once here and kept in fields for use when saving.
        tousu_id = getIntent().getStringExtra("tousu_id");
        question = getIntent().getStringExtra("question");
        signature = getIntent().getStringExtra("signature");
        habit = getIntent().getStringExtra("habit");
        type = getIntent().getStringExtra("type");

        if (!TextUtils.isEmpty(type)) {
            if (type.equals("tousu")) {
                tvTitle.setText("投诉");
                editText.setHint("投诉内容");

                // Only the counter is hidden for complaints; the watcher still updates it and
                // still enforces the cap.
                ll_count.setVisibility(View.GONE);
            } else if (type.equals("nandian")) {
                tvTitle.setText("学习难点");
                editText.setHint("学习中遇到困难的知识点");
                editText.setText(question);
                // The counter starts at the prefilled length, so a 12-character question shows
                // "12".
                wordLimit.setText(question.length() + "");
            } else if (type.equals("qianming")) {
                tvTitle.setText("个性签名");
                editText.setHint("请填写个性签名");
                editText.setText(signature);
                wordLimit.setText(signature.length() + "");
            } else if (type.equals("aihao")) {
                tvTitle.setText("兴趣爱好");
                editText.setHint("请填写兴趣爱好");
                editText.setText(habit);
                wordLimit.setText(habit.length() + "");
            }
        }
    }

    @Override
    protected void processLogic() {
        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Kept so afterTextChanged can compare the length of the latest text against num.
                wordNum = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                wordLimit.setText(s.length() + "");

                // The cursor positions after the edit mark where the overflow is trimmed: from one
                // before the selection start up to the selection end.
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                // Drop the character just typed once the limit is exceeded
                if (wordNum.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // Setting the text fires this watcher again with the shortened text, which
                    // repeats the length check.
                    editText.setText(s);
                    editText.setSelection(tempSelection);
                }
            }
        });
    }

    @OnClick({R.id.iv_left, R.id.tv_right, R.id.ll_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // Trimmed text is sent; the presenter rejects empty text for complaints,
                // difficulties and signatures.
                String value = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("tousu")) {
                        presenter.complaint(tousu_id, value);
                    } else if (type.equals("nandian")) {
                        presenter.modifyQuestion(value);

                        Intent intent = new Intent();
                        intent.putExtra("value", value);
                        // Code 100 with the "value" extra hands the new text to the caller, and
                        // the screen finishes without waiting for the request.
                        setResult(100, intent);
                        finish();
                    } else if (type.equals("qianming")) {
                        presenter.setSign(value);
                    } else if (type.equals("aihao")) {
                        presenter.modifyHabit(value);

                        Intent intent = new Intent();
                        intent.putExtra("value", value);
                        setResult(100, intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Character cap checked in afterTextChanged; with 50, typing a 51st character removes it
     * again.
     */
    private int num = 50;// 最多显示的字数

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {

    }

    /**
     * Called by the presenter only after a complaint is accepted, so the screen closes on success.
     */
    @Override
    public void complaint() {
        finish();
    }

    @Override
    public void setSign() {
        finish();
    }
}
