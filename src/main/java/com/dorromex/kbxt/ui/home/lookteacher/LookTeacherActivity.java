/*
 * Shows a read-only profile of one teacher. loadViewLayout binds the views and attaches a
 * LookTeacherPresenter to this activity. It then starts two requests: one for the teacher named by
 * the "teacher_id" intent extra and one for the service phone. The presenter answers through
 * refreshData, which fills the labels, avatar and rating, and through setPhone, which fills the
 * contact line. processLogic sets the fixed title, hides two sections and makes the back icon
 * close the screen.
 */
package com.dorromex.kbxt.ui.home.lookteacher;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hedgehog.ratingbar.RatingBar;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.util.CircleImageView;
import com.dorromex.kbxt.util.XImage;

public class LookTeacherActivity extends BaseActivity implements LookTeacherContract.View {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.tv_classname)
    TextView tvClassname;
    @BindView(R.id.ll_teacherclass)
    LinearLayout llTeacherclass;
    @BindView(R.id.ll_clumb)
    LinearLayout llClumb;
    @BindView(R.id.tv_realname)
    TextView tvRealname;
    @BindView(R.id.ll_realname)
    LinearLayout llRealname;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.ll_school)
    LinearLayout llSchool;
    LinearLayout juniorSchool;
    @BindView(R.id.head_pic)
    CircleImageView headPic;
    @BindView(R.id.relative_head)
    RelativeLayout relativeHead;
    @BindView(R.id.view_data)
    View view_data;
    @BindView(R.id.txt_service)
    TextView txt_service;
    @BindView(R.id.tv_wantsay)
    TextView tv_wantsay;
    @BindView(R.id.ll_wantsay)
    LinearLayout ll_wantsay;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.rb)
    RatingBar rb;
    LookTeacherContract.Presenter presenter;
    String teacher_id;

    @Override
    protected void loadViewLayout() {
        // ButterKnife.bind must follow setContentView, because it looks the annotated views up in
        // the layout just inflated. The presenter must be attached before the two requests so
        // their callbacks have a view to report to.
        setContentView(R.layout.activity_teacherdata);
        ButterKnife.bind(this);
        presenter = new LookTeacherPresenter(ctx);
        presenter.attachView(this);
        // Read from the launching intent and passed on unchanged, so a missing extra yields null
        // here.
        teacher_id=getIntent().getStringExtra("teacher_id");
        presenter.getTeacherDetails(teacher_id);
        presenter.getPhone();
    }

    @Override
    protected void processLogic() {
        // The title text means "personal profile"; the column section and the view_data divider
        // are hidden on this screen.
        tvTitle.setText("个人资料");
        llClumb.setVisibility(View.GONE);
        view_data.setVisibility(View.GONE);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LookTeacherActivity.this.finish();
            }
        });

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void refreshData(LookTeacherBean teacherBean) {

        // Maps the sex code string: "0" shows the label for undisclosed, "1" male and "2" female;
        // any other code clears the label.
        if (teacherBean.getSex().equals("0")){
            tvSex.setText("保密");
        }else if (teacherBean.getSex().equals("1")){
            tvSex.setText("男");
        }else if (teacherBean.getSex().equals("2")){
            tvSex.setText("女");
        }else {
            tvSex.setText("");
        }

        String nickname = teacherBean.getNickname();
        float score = teacherBean.getScore();
        String photo_path = teacherBean.getPhoto_path();
        String grade_name= teacherBean.getGrade_name();
        String category_name = teacherBean.getCategory_name();
        int is_audit = teacherBean.getIs_audit();
        String school = teacherBean.getUniversity();
        String wantsay = teacherBean.getWanner_say();

        XImage.loadImageAvatar(headPic, UrlUtils.getHeadUrl(photo_path));
        tvNickname.setText(nickname);
        // Grade and subject names are joined with no separator, the subject directly after the
        // grade.
        tvClassname.setText(grade_name+category_name);

        // Audit state: 0 shows unverified, 1 shows verified, and any other value, e.g. 2, shows
        // under review.
        if (is_audit == 0) {
            tvRealname.setText("未认证");
        } else if (is_audit == 1) {
            tvRealname.setText("已认证");
        } else {
            tvRealname.setText("审核中");
        }

        tvSchool.setText(school);
        tv_wantsay.setText(wantsay);
        // The score is passed to the rating bar unchanged as its star value.
        rb.setStar(score);

    }

    @Override
    public void setPhone(String phone) {
        // Appends the number to a fixed prompt asking the user to contact customer service; the
        // presenter calls this only with a non-empty number.
        txt_service.setText("有问题请联系客服 "+phone);
    }
}
