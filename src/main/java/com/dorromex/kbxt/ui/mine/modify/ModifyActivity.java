/*
 * Edits one profile or teacher field at a time: the caller passes the current value under one of
 * several string extras, and processLogic takes the first non-null one in a fixed chain to set the
 * title and prefill the text box. The save click walks a similar chain to pick the presenter call
 * that uploads the trimmed text. The presenter is created and attached in loadViewLayout. After a
 * successful upload it calls finish_this, which hands the saved text back to the caller and closes
 * the screen.
 */
package com.dorromex.kbxt.ui.mine.modify;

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

import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.util.currency.SizeUtils;

public class ModifyActivity extends BaseActivity implements ModifyContact.View {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_background)
    LinearLayout ll_background;
    @BindView(R.id.ll_topbar)
    LinearLayout llTopbar;
    @BindView(R.id.edit_content)
    EditText editContent;
    /**
     * Created and attached in loadViewLayout; its success callbacks call back into finish_this on
     * this view.
     */
    ModifyContact.Presenter presenter;
    String signature = null;
    String nickname = null;
    String school = null;
    String college_school = null;
    String junior_school = null;
    String habit = null;
    /**
     * When this extra is the one chosen, the title is set but the box starts empty, so its passed
     * text is not shown.
     */
    String ll_school;
    /**
     * Holds the text last submitted by the save button; finish_this returns it to the caller.
     */
    String value;
    String teacher_name;
    String idnumber;
    String beizhu;
    String wantsay;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    /**
     * ButterKnife.bind must follow setContentView, because it looks the bound views up in the
     * inflated layout; the presenter is attached here so its callbacks can reach this view.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_modify);
        ButterKnife.bind(this);
        presenter = new ModifyPresenter(this.ctx);
        presenter.attachView(this);
        // Default title; processLogic replaces it when a recognised extra is present.
        tvTitle.setText("信息编辑");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");

    }

    /**
     * Reads every extra, leaving absent ones null, then uses the views bound in loadViewLayout.
     */
    @Override
    protected void processLogic() {
        wantsay = getIntent().getStringExtra("wantsay");
        ll_school = getIntent().getStringExtra("ll_school");
        signature = getIntent().getStringExtra("signature");
        nickname = getIntent().getStringExtra("nickname");
        school = getIntent().getStringExtra("school");
        college_school = getIntent().getStringExtra("college_school");
        junior_school = getIntent().getStringExtra("junior_school");
        habit = getIntent().getStringExtra("habit");
        teacher_name = getIntent().getStringExtra("teacher_name");
        idnumber = getIntent().getStringExtra("idnumber");
        beizhu = getIntent().getStringExtra("beizhu");

        // Only null counts as absent, so an extra passed as an empty string still selects its
        // field; if several extras are set, the first in this chain wins.
        if (signature != null) {
            tvTitle.setText("个性签名");
            editContent.setText(signature);
        } else if (nickname != null) {
            tvTitle.setText("昵称");
            editContent.setText(nickname);
            // The warning appears only when the logged-in user's type is the string "3"; for other
            // users tv_hint keeps its layout text.
            if ("3".equals(KBXTApplication.getInstance().getLoginUser().getType()))
            tv_hint.setText("昵称审核通过后将只能联系客服修改，请谨慎填写");

        } else if (school != null) {
            tvTitle.setText("学校信息");
            editContent.setText(school);
        } else if (habit != null) {
            tvTitle.setText("兴趣爱好");
            editContent.setText(habit);
        } else if (college_school != null) {
            tvTitle.setText("院校信息");
            editContent.setText(college_school);
        }else if (junior_school != null) {
            tvTitle.setText("自我介绍");
            // dp2px turns 120 dp into pixels for the screen density, giving the longer free-text
            // fields a taller box.
            editContent.setMinHeight(SizeUtils.dp2px(120));
            editContent.setText(junior_school);
        }else if (teacher_name != null) {
            tvTitle.setText("教师姓名");
            editContent.setText(teacher_name);
        }else if (idnumber != null) {
            tvTitle.setText("身份证号");
            editContent.setText(idnumber);
        }else if (ll_school != null) {
            tvTitle.setText("院校信息");
        }else if (wantsay != null) {
            tvTitle.setText("自我介绍");
            editContent.setMinHeight(SizeUtils.dp2px(150));
            editContent.setText(wantsay);
        }else if (beizhu != null) {
            tvTitle.setText("联系方式");
            editContent.setMinHeight(SizeUtils.dp2px(150));
            editContent.setText(beizhu);
        }
    }

    /**
     * The back icon closes without setting a result; the save text sends the edited value.
     */
    @OnClick({R.id.iv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // Trimmed before sending, so "  abc " goes up as "abc"; an empty box is still
                // sent.
                value= editContent.getText().toString().trim();
                // If no extra matched, no branch runs and the screen stays open with nothing sent.
                if (signature != null) {
                    presenter.setSign(value);
                } else if (nickname != null) {
                    presenter.modifyNickName(value);
                } else if (school != null) {
                    presenter.modifySchool(value);
                } else if (habit != null) {
                    presenter.modifyHabit(value);
                } else if (college_school != null) {
                    presenter.modifyCollege_school(value);
                }else if (junior_school != null) {
                    presenter.modifyJunior_school(value);
                }else if (ll_school != null) {
                    presenter.modifyTracherschool(value);
                }else if (teacher_name != null) {
                    presenter.modifyTracherName(value);
                }else if (idnumber != null) {
                    presenter.modifyTracherCard(value);
                }else if (wantsay != null) {
                    presenter.wanner_say(value);
                }else if (beizhu != null) {
                    presenter.modifyTeacherNote(value);
                }
                break;
        }
    }

    /**
     * Left empty; the presenter in this document never calls toMine, onNetError or onEmpty.
     */
    @Override
    public void toMine() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {

    }

    /**
     * Called by the presenter after a successful upload; the caller receives the saved text as the
     * "value" extra with result code 100.
     */
    @Override
    public void finish_this() {
        Intent intent = new Intent();
        intent.putExtra("value",value);
        setResult(100,intent);
        finish();

    }
}
