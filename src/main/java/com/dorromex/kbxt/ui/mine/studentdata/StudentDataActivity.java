/*
 * Shows a member profile, either the signed-in user's own editable profile or, when a "member_id"
 * extra is given, another member's read-only profile with a menu to message, block or report them.
 * loadViewLayout binds the views, asks for camera and storage permissions, attaches the presenter
 * and requests the profile, which comes back through postData and fills the views. Each field edit
 * opens a child screen with its own request code, and onActivityResult writes the returned value
 * back into the matching text view. A new avatar goes from camera or gallery to the crop screen,
 * then to presenter.modify for upload, and finally to modify(), which reloads the image. The
 * presenter is attached before any request and detached in onDestroy, so responses that arrive
 * late skip this view.
 */
package com.dorromex.kbxt.ui.mine.studentdata;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.hedgehog.ratingbar.RatingBar;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.entity.StudentBean;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.ui.dialog.BottomDialog;
import com.dorromex.kbxt.ui.home.selectclass.SelectClassActivity;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.clumb.MyClumbActivity;
import com.dorromex.kbxt.ui.mine.modify.ModifyActivity;
import com.dorromex.kbxt.ui.mine.studentdata.studentdifficult.DifficultActivity;
import com.dorromex.kbxt.util.CircleImageView;
import com.dorromex.kbxt.util.CropAvatarActivity;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.XImage;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.dorromex.kbxt.widget.SexSelectDialogThree;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

public class StudentDataActivity extends BaseActivity implements StudentDataContract.View {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.head_pic)
    CircleImageView headPic;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_habit)
    TextView tvHabit;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.rb)
    RatingBar rb;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.ll_grade)
    LinearLayout llGrade;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    @BindView(R.id.ll_habit)
    LinearLayout llHabit;
    @BindView(R.id.ll_school)
    LinearLayout llSchool;
    @BindView(R.id.ll_clumb)
    LinearLayout llClumb;
    @BindView(R.id.iv_0)
    ImageView iv0;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.iv_4)
    ImageView iv4;
    @BindView(R.id.iv_5)
    ImageView iv5;

    /**
     * Shared by the click branches that start child screens; each branch overwrites it with a
     * fresh Intent before use.
     */
    Intent intent;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_sex)
    LinearLayout ll_sex;
    private StudentDataPresenter presenter;

    /**
     * Request codes for the two avatar sources. The crop screen (3) and the field editors (11 to
     * 15) use literal codes, so every startActivityForResult code must match its case in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PHOTO = 1;
    private static final int REQUEST_CODE_CAMERA = 2;

    /**
     * Empty or absent means the signed-in user's own profile. A non-empty id means another member
     * is being viewed, and the id is also passed to the club list, block and complaint actions.
     */
    String member_id;

    @BindView(R.id.iv_right)
    ImageView iv_right;

    /**
     * Last profile delivered by postData. The chat and block actions read its IM name, so it is
     * set only once the profile request has succeeded.
     */
    StudentBean bean;
    /**
     * Local path of the cropped avatar returned by the crop screen, which is handed to the upload
     * request.
     */
    String fileName;

    Bitmap mBitmap;
    /**
     * Numeric sex code sent to the server: 0 for the secret option, 1 for male, 2 for female.
     * postData uses the same mapping in reverse.
     */
    int sex_type;

    @BindView(R.id.relative_headpic)
    RelativeLayout relativeHeadpic;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_studentdata);
        // Binding must happen before any view field is touched. It also attaches the @OnClick
        // listeners, which is why the setClickable(false) calls below have to come after it to
        // take effect.
        ButterKnife.bind(this);
        requestPermissions();
        tvTitle.setText("个人资料");
        presenter = new StudentDataPresenter(ctx);
        presenter.attachView(this);
        member_id = getIntent().getStringExtra("member_id");
        // Own profile: the request carries no member id and the right-hand menu is hidden. Another
        // member's profile: the menu is shown and the editable rows are made unclickable. The club
        // row stays clickable and iv1 is not hidden, so the club list can still be opened.
        if (TextUtils.isEmpty(member_id)) {
            presenter.getStudentData(null);
            iv_right.setVisibility(View.GONE);
        } else {
            presenter.getStudentData(member_id);
            iv_right.setVisibility(View.VISIBLE);
            ll_sex.setClickable(false);
            relativeHeadpic.setClickable(false);
            headPic.setClickable(false);
            llNickname.setClickable(false);
            llGrade.setClickable(false);
            llSchool.setClickable(false);
            llQuestion.setClickable(false);
            llHabit.setClickable(false);
            iv0.setVisibility(View.GONE);
            iv2.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);
            iv4.setVisibility(View.GONE);
            iv5.setVisibility(View.GONE);
        }
    }

    /**
     * Each requested permission reports its own result. A denial shows the same toast whether or
     * not the system would still show a rationale, and the screen keeps working without the
     * permission.
     */
    private void requestPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .requestEach(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (!permission.granted) {
                            if (permission.shouldShowRequestPermissionRationale) {
                                ToastUtils.showShortToast("您已经拒绝授予权限，请在设置中打开权限!");
                            } else {
                                ToastUtils.showShortToast("您已经拒绝授予权限，请在设置中打开权限!");
                            }
                        }
                    }
                });
    }


    @Override
    protected void processLogic() {


    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    /**
     * One handler for every clickable view; it dispatches on the view id. Rows that edit a value
     * use startActivityForResult so the new value comes back through onActivityResult.
     */
    @OnClick({R.id.ll_school, R.id.head_pic, R.id.ll_nickname, R.id.ll_sex, R.id.ll_clumb, R.id.ll_grade,
            R.id.ll_question, R.id.ll_habit, R.id.iv_left, R.id.iv_right,R.id.relative_headpic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // Nickname and school both open ModifyActivity. They are told apart by the extra key
            // ("nickname" or "school") and by the request code (11 or 12).
            case R.id.ll_nickname:
                intent = new Intent(this, ModifyActivity.class);
                intent.putExtra("nickname", tvNickname.getText().toString().trim());
                startActivityForResult(intent, 11);
                break;
            case R.id.ll_grade:
                intent = new Intent(this, SelectClassActivity.class);
                intent.putExtra("grade", tvGrade.getText().toString().trim());
                startActivityForResult(intent, 15);
                break;
            case R.id.ll_school:
                intent = new Intent(this, ModifyActivity.class);
                intent.putExtra("school", tvSchool.getText().toString().trim());
                startActivityForResult(intent, 12);
                break;

            case R.id.ll_question:

                // Learning difficulties and hobbies share DifficultActivity. The "type" extra
                // ("nandian" or "aihao") selects the mode, and request codes 13 and 14 route the
                // results.
                intent = new Intent(this, DifficultActivity.class);
                intent.putExtra("type", "nandian");
                intent.putExtra("question", tvQuestion.getText().toString().trim());
                startActivityForResult(intent, 13);
                break;
            case R.id.ll_habit:

                intent = new Intent(this, DifficultActivity.class);
                intent.putExtra("type", "aihao");
                intent.putExtra("habit", tvHabit.getText().toString().trim());
                startActivityForResult(intent, 14);
                break;
            case R.id.relative_headpic:
                selectImage();
                break;
            case R.id.head_pic:
                selectImage();
                break;
            case R.id.ll_sex:
                // The dialog is pre-set from the label currently shown. A chosen label is mapped
                // to its code and sent to the server at once; for example, picking 女 sends "2".
                // Text matching none of the three labels leaves sex_type at its previous value.
                sexString = tvSex.getText().toString().trim();
                SexSelectDialogThree sexSelectDialog = new SexSelectDialogThree(StudentDataActivity.this);
                sexSelectDialog.setSex(sexString);
                sexSelectDialog.setOnSexClickLister(new SexSelectDialogThree.OnSexSelectLister() {
                    @Override
                    public void sexSelectClick(String sex) {
                        sexString = sex;
                        tvSex.setText(sex);
                        if (sex.equals("保密")) {
                            sex_type = 0;
                        } else if (sex.equals("男")) {
                            sex_type = 1;
                        } else if (sex.equals("女")) {
                            sex_type = 2;
                        }
                        presenter.modifySex(sex_type + "");
                    }
                });
                break;


            case R.id.ll_clumb:
                // Opens the club list without waiting for a result; for the own profile, member_id
                // is null here.
                intent = new Intent(this, MyClumbActivity.class);
                intent.putExtra("member_id", member_id);
                startActivity(intent);
                break;
            case R.id.iv_right:
                // This icon is only visible when viewing another member. Its menu offers message,
                // block and complain, and cancel does nothing.
                BottomDialog bottomDialog = new BottomDialog(this, R.style.DialogTheme_TranslucentBg);
                bottomDialog.show();
                bottomDialog.setTv_action0("发送消息");
                bottomDialog.setTv_action1("拉黑");
                bottomDialog.setTv_action2("投诉");
                bottomDialog.setActionListener(new BottomDialog.ActionListener() {
                    @Override
                    public void action0() {
                        // Opens a chat with the viewed member's IM account. Any exception thrown
                        // while building or starting the chat intent is caught and printed, so the
                        // user stays on this screen.
                        try{
                            String target = bean.getIm_name();
                            String appkey = LoginSampleHelper.APP_KEY;
                            Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(target, appkey);
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void action1() {
                        // Asks the server to block the member. Only after the server succeeds does
                        // the presenter call back addOrCancelBlack on this view.
                        presenter.addOrCancelBlack(member_id, "add");


                    }

                    @Override
                    public void action2() {
                        // A complaint reuses DifficultActivity in "tousu" mode and passes the
                        // reported member's id; no result is expected.
                        Intent intent2 = new Intent(ctx, DifficultActivity.class);
                        intent2.putExtra("type", "tousu");
                        intent2.putExtra("tousu_id", member_id);
                        startActivity(intent2);
                    }

                    @Override
                    public void action_cancel() {

                    }
                });
                break;
        }
    }


    // 性别
    String sexString;


    /**
     * Routes results by request code. Avatar sources need RESULT_OK, while the field editors need
     * the custom result code 100.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_CODE_PHOTO:
                if (resultCode == RESULT_OK) {
                    cropAvatar(data.getData());
                }
                break;

            case REQUEST_CODE_CAMERA:
                // The camera wrote its picture to head.jpg in the external storage root, the same
                // path set as EXTRA_OUTPUT in selectImage. The path is therefore rebuilt here
                // rather than read from the result intent.
                if (resultCode == RESULT_OK) {
                    File fileTemp;
                    fileTemp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    cropAvatar(Uri.fromFile(fileTemp));
                }
                break;

            case 3:
                // The crop screen's result is used whenever data is present, whatever the result
                // code. "photoUrl" is read back as a string path and uploaded through
                // presenter.modify.
                if (data != null) {
                    fileName = data.getStringExtra("photoUrl");
                    presenter.modify(fileName);
                }

                break;


            case 11:  //昵称
                // 100 is the result code the editor screens return for a saved value. Any other
                // code, such as a back press, leaves the label unchanged.
                if (resultCode == 100) {
                    tvNickname.setText(data.getStringExtra("value"));
                }
                break;
            case 12: //学校
                if (resultCode == 100) {
                    tvSchool.setText(data.getStringExtra("value"));
                }
                break;
            case 13: //学习难点
                if (resultCode == 100) {
                    tvQuestion.setText(data.getStringExtra("value"));
                }
                break;
            case 14:  //兴趣爱好
                if (resultCode == 100) {
                    tvHabit.setText(data.getStringExtra("value"));
                }
                break;
            case 15:  //年级
                if (resultCode == 100) {
                    // The grade picker returns its value under "grade_name" instead of "value".
                    tvGrade.setText(data.getStringExtra("grade_name"));
                }
                break;
        }
    }

    /**
     * Fills the screen from the server profile. The sex code "0", "1" or "2" becomes its label,
     * and any other value clears it. The avatar URL is loaded first. If the photo path is empty, a
     * default drawable replaces it, chosen by the stored "type" preference: "3" gives the teacher
     * avatar and anything else the student one.
     */
    @Override
    public void postData(StudentBean studentBean) {
        bean = studentBean;
        String nickname = studentBean.getNickname();
        float score = studentBean.getScore();
        String photo_path = studentBean.getPhoto_path();
        String grade_name = studentBean.getGrade_name();
        String school = studentBean.getSchool();
        String difficulty = studentBean.getDifficulty();
        String interest = studentBean.getInterest();
        String grade = studentBean.getGrade_name();
        if (studentBean.getSex().equals("0")) {
            tvSex.setText("保密");
        } else if (studentBean.getSex().equals("1")) {
            tvSex.setText("男");
        } else if (studentBean.getSex().equals("2")) {
            tvSex.setText("女");
        } else {
            tvSex.setText("");
        }

        XImage.loadImageAvatar(headPic, UrlUtils.getHeadUrl(photo_path));
        if (TextUtils.isEmpty(photo_path)) {
            if (PreferencesUtils.getString(getApplicationContext(), "type", "").equals("3")) {
                headPic.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_teacher));
            } else {
                headPic.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_student));
            }
        }
        tvNickname.setText(nickname);
        tvGrade.setText(grade_name);
        tvHabit.setText(interest);
        tvQuestion.setText(difficulty);
        tvSchool.setText(school);
        tvGrade.setText(grade);
        rb.setStar(score);
    }

    /**
     * Offers camera or gallery as the avatar source; the third action and cancel do nothing. Both
     * choices lead back through onActivityResult to cropAvatar.
     */
    private void selectImage() {
        BottomDialog bottomDialog = new BottomDialog(ctx, R.style.DialogTheme_TranslucentBg);
        bottomDialog.show();
        bottomDialog.setTv_action0("拍照");
        bottomDialog.setTv_action1("相册");
        bottomDialog.setActionListener(new BottomDialog.ActionListener() {
            @Override
            public void action0() {
                Intent intent_pat = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                // 指定调用相机拍照后照片的储存路径
                intent_pat.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "head.jpg")));
                startActivityForResult(intent_pat, REQUEST_CODE_CAMERA);
            }

            @Override
            public void action1() {
                Intent intent_photo = new Intent(
                        "android.intent.action.PICK", null);
                intent_photo.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent_photo, REQUEST_CODE_PHOTO);
            }

            @Override
            public void action2() {

            }

            @Override
            public void action_cancel() {

            }
        });

    }

    /**
     * Starts the crop screen with the picked image's Uri under request code 3; the cropped file
     * path comes back in onActivityResult.
     */
    public void cropAvatar(Uri uri) {
        Intent intent = new Intent(ctx, CropAvatarActivity.class);
        intent.putExtra("photoUrl", uri);
        startActivityForResult(intent, 3);
    }

    /**
     * Called after the server confirms the block. It returns to the main screen and also blocks
     * the member's IM account in the IM contact service, showing a toast when that succeeds and
     * doing nothing on error.
     */
    @Override
    public void addOrCancelBlack(String action) {
        Intent intent = new Intent(ctx,MainActivity.class);
        startActivity(intent);
        IYWContactService contactService = LoginSampleHelper.getInstance().getIMKit().getIMCore().getContactService();
        contactService.addBlackContact(bean.getIm_name(), LoginSampleHelper.APP_KEY, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                ToastUtils.showShortToastSafe("拉黑成功");
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    @Override
    public void modify(String url) {
        // Reloads the avatar from the path the upload response returned.
        XImage.loadImageAvatarRole(headPic, UrlUtils.getHeadUrl(url), 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference so callbacks that arrive after this screen closes
        // do not touch it.
        presenter.detachView();
    }
}
