/*
 * Shows the thank-you note that was passed in, and reports RESULT_OK on every way out. The back
 * arrow, the confirm button and the system back key all go through onBackPressed.
 */
package com.dorromex.kbxt.ui.thanknote;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;

/**
 * 评价完成后的感谢页：显示 StarTeacherActivity 传来的 note（评价接口返回的感谢提示），
 * 关闭时返回 RESULT_OK，StarTeacherActivity 随之结束（请求码 666）
 */
public class ThankNoteActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.btn_sure)
    Button btnSure;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_thank_note);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("评价成功");
        // The note text is shown exactly as received. A missing extra gives null, which leaves the
        // view empty.
        tvNote.setText(getIntent().getStringExtra("note"));
    }

    @OnClick({R.id.iv_left, R.id.btn_sure})
    public void onViewClicked(View view) {
        // Both buttons reuse onBackPressed, so every exit sets the same result.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // setResult must run before finish so that the caller receives RESULT_OK. This override
        // also skips the default back handling, which would otherwise finish with no result.
        setResult(RESULT_OK);
        finish();
    }
}
