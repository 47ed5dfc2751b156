/*
 * Shows a grade picker whose selection is saved to the server through SelectGradePresenter and
 * handed back to the calling screen as a result. The presenter is created with the activity
 * context and attached to this view in loadViewLayout, before any click can reach it.
 */
package com.dorromex.kbxt.ui.mine.selectclass;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;

/**
 * 选择年级
 */
public class SelectGradeActivity extends BaseActivity implements SelectGradeContract.View {


    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.grade_one)
    TextView gradeOne;
    @BindView(R.id.grade_two)
    TextView gradeTwo;
    @BindView(R.id.grade_three)
    TextView gradeThree;
    @BindView(R.id.grade_four)
    TextView gradeFour;
    @BindView(R.id.grade_five)
    TextView gradeFive;
    @BindView(R.id.grade_six)
    TextView gradeSix;
    @BindView(R.id.junior_one)
    TextView juniorOne;
    @BindView(R.id.junior_two)
    TextView juniorTwo;
    @BindView(R.id.junior_three)
    TextView juniorThree;
    @BindView(R.id.senior_one)
    TextView seniorOne;
    @BindView(R.id.senior_two)
    TextView seniorTwo;
    @BindView(R.id.senior_three)
    TextView seniorThree;

    SelectGradeContract.Presenter presenter;
    /**
     * Holds the grade label most recently chosen. It is sent to the server and also returned to
     * the caller.
     */
    String grade;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_selectgrade);
        ButterKnife.bind(this);

        // Must run after ButterKnife binding and before any click, because onViewClicked calls the
        // presenter without a null check.
        presenter=new SelectGradePresenter(ctx);
        presenter.attachView(this);
    }

    @Override
    protected void processLogic() {

    }


    @OnClick({R.id.img_finish, R.id.grade_one, R.id.grade_two, R.id.grade_three, R.id.grade_four, R.id.grade_five, R.id.grade_six, R.id.junior_one, R.id.junior_two, R.id.junior_three, R.id.senior_one, R.id.senior_two, R.id.senior_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_finish:
                finish();
                break;
            case R.id.grade_one:
                grade = "一年级";
                // The request is only started here. The result is set and the activity finished
                // right away, so the caller receives the grade before, and regardless of whether,
                // the server confirms the save.
                presenter.modify(grade);
                Intent intent = new Intent();
                intent.putExtra("grade", grade);
                // The caller recognises a picked grade by result code 100 and reads it from the
                // "grade" extra.
                setResult(100, intent);
                finish();
                break;
            case R.id.grade_two:
                break;
            case R.id.grade_three:
                break;
            case R.id.grade_four:
                break;
            case R.id.grade_five:
                break;
            case R.id.grade_six:
                break;
            case R.id.junior_one:
                break;
            case R.id.junior_two:
                break;
            case R.id.junior_three:
                break;
            case R.id.senior_one:
                break;
            case R.id.senior_two:
                break;
            case R.id.senior_three:
                break;
        }
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {

    }
}
