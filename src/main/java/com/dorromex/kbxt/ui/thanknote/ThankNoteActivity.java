package com.dorromex.kbxt.ui.thanknote;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 评价完成后的感谢页：显示 StarTeacherActivity 传来的 note（没有时向服务器取感谢提示），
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
        String note = getIntent().getStringExtra("note");
        if (!TextUtils.isEmpty(note)) {
            tvNote.setText(note);
        } else {
            getThankNote();
        }
    }

    private void getThankNote() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(ctx, "token", ""));
        OkGoRequest.post(UrlUtils.ThankNote, ctx, httpParams, new JsonCallback<LazyResponse<String>>(ctx, false) {
            @Override
            public void onSuccess(LazyResponse<String> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                if (tvNote != null) {
                    tvNote.setText(bean.getData());
                }
            }
        });
    }

    @OnClick({R.id.iv_left, R.id.btn_sure})
    public void onViewClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
