/*
 * Shows a teacher's profile and lets the user change it one field at a time. The presenter is
 * attached here and asked for the profile and a service phone number each time the screen resumes;
 * it answers through postData and setPhone. Each field edit opens another activity for a result,
 * and the request codes below decide how each result is applied. Changing the avatar runs from a
 * camera/gallery dialog to CropAvatarActivity (request 3) to presenter.modify, which answers
 * through modify(path). Most edits are blocked while is_audit is 1 or 2.
 */
package com.dorromex.kbxt.ui.mine.teacherdata;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hedgehog.ratingbar.RatingBar;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.entity.TeacherBean;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.ui.dialog.BottomDialog;
import com.dorromex.kbxt.ui.home.selectclass.SelectClassActivity;
import com.dorromex.kbxt.ui.mine.clumb.MyClumbActivity;
import com.dorromex.kbxt.ui.mine.modify.ModifyActivity;
import com.dorromex.kbxt.ui.mine.teacherdata.realname.RealNameActivity;
import com.dorromex.kbxt.util.CircleImageView;
import com.dorromex.kbxt.util.CropAvatarActivity;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.XImage;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.dorromex.kbxt.widget.SexSelectDialogThree;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TeacherDataActivity extends BaseActivity implements TeacherDataContract.View {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.head_pic)
    CircleImageView headPic;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_realname)
    TextView tvRealname;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_wantsay)
    TextView tv_wantsay;
    @BindView(R.id.tv_classname)
    TextView tvClassname;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb)
    RatingBar rb;
    @BindView(R.id.relative_head)
    RelativeLayout relativeHead;
    @BindView(R.id.txt_service)
    TextView txt_service;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_realname)
    LinearLayout llRealname;
    @BindView(R.id.ll_clumb)
    LinearLayout llClumb;
    @BindView(R.id.ll_school)
    LinearLayout llSchool;
    @BindView(R.id.ll_teacherclass)
    LinearLayout llTeacherclass;
    @BindView(R.id.ll_wantsay)
    LinearLayout ll_wantsay;
    /*用来标识请求照相功能的activity*/
    private static final int REQUEST_CODE_CAMERA = 2;
    /*用来标识请求gallery的activity*/
    private static final int REQUEST_CODE_PHOTO = 1;
    /**
     * Path of the image to upload; case 3 of onActivityResult sets it from the crop result, and
     * setPictureToSD also sets it.
     */
    String fileName;
    TeacherDataContract.Presenter presenter;
    String Token;
    /**
     * Last profile from postData, null until the first load arrives; the real-name checks read it,
     * and modify keeps its photo path current between reloads.
     */
    TeacherBean shenheBean;
    Intent intent;
    String sexString;
    /**
     * Same codes postData decodes: 0 hidden, 1 male, 2 female.
     */
    int sex_type;
    /**
     * Left at its default of 0 until a profile arrives, so the edit gates let edits through before
     * the first load.
     */
    int is_audit;//0:未认证,1:已认证,2:审核中,其他:审核驳回
    /**
     * Directory under the external storage root that setPictureToSD writes into.
     */
    private String path = Environment.getExternalStorageDirectory() + "/headPhoto";
    Bitmap mBitmap;

    /**
     * The view must be attached before getTeacherData and getPhone, because their results come
     * back through postData and setPhone.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_teacherdata);
        ButterKnife.bind(this);
        //权限请求
        requestPermissions();

        presenter = new TeacherDataPresenter(ctx);
        presenter.attachView(this);
        tvTitle.setText("个人资料");
        presenter.getTeacherData();
        presenter.getPhone();
    }

    @Override
    protected void processLogic() {

    }


    /**
     * One Permission arrives for each requested permission. Only a permanent refusal (no rationale
     * to show) raises a toast; a grant or a plain refusal does nothing.
     */
    private void requestPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            ToastUtils.showShortToast("您已经拒绝授予权限，请在设置中打开权限!");

                        }
                    }
                });
    }

    /**
     * Reloading on each resume shows fields changed in the editing activities and refreshes
     * is_audit after real-name verification.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.getTeacherData();
        presenter.getPhone();
    }

    /**
     * Doing nothing leaves the values already on screen.
     */
    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    /**
     * Caches the bean and copies its fields into the views. Sex codes "0", "1" and "2" become
     * their labels, and any other code blanks the field.
     */
    @Override
    public void postData(TeacherBean teacherBean) {
        shenheBean = teacherBean;
        String nickname = teacherBean.getNickname();
        float score = (float) (teacherBean.getScore());
        String photo_path = teacherBean.getPhoto_path();
        String grade_name = teacherBean.getGrade_name();
        String category_name = teacherBean.getCategory_name();
        is_audit = teacherBean.getIs_audit();
        String school = teacherBean.getUniversity();
        String wantsay = teacherBean.getWanner_say();

        // The placeholder set below overrides this load when the path is empty.
        XImage.loadImageAvatar(headPic, UrlUtils.getHeadUrl(photo_path));
        if (teacherBean.getSex().equals("0")) {
            tvSex.setText("保密");
        } else if (teacherBean.getSex().equals("1")) {
            tvSex.setText("男");
        } else if (teacherBean.getSex().equals("2")) {
            tvSex.setText("女");
        } else {
            tvSex.setText("");
        }
        if (TextUtils.isEmpty(photo_path)) {
            // A stored type of "3" picks the teacher placeholder; any other value, including a
            // missing one, picks the student placeholder.
            if (PreferencesUtils.getString(getApplicationContext()
                    , "type", "").equals("3")) {
                headPic.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_teacher));
            } else {
                headPic.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_student));
            }
        }

        tvNickname.setText(nickname);
        // Grade and subject are joined with no separator, e.g. "三年级" + "数学" shows "三年级数学".
        tvClassname.setText(grade_name + category_name);
        if (is_audit == 0) {
            tvRealname.setText("未认证");
        } else if (is_audit == 1) {
            tvRealname.setText("已认证");
        } else if (is_audit == 2) {
            tvRealname.setText("审核中");
        } else {
            tvRealname.setText("审核驳回");
        }
        tvSchool.setText(school);
        tv_wantsay.setText(wantsay);
        rb.setStar(score);
    }

    @Override
    public void setPhone(String phone) {
        txt_service.setText("有问题请联系客服 " + phone);
    }

    /**
     * The gated cases share one rule: 1 shows the approved toast, 2 shows the under-review toast,
     * and 0 or any rejected code lets the edit go ahead. Back, club and wantsay are not gated, and
     * real-name has its own checks.
     */
    @OnClick({R.id.ll_school, R.id.head_pic, R.id.ll_nickname, R.id.ll_sex, R.id.relative_head,
            R.id.ll_teacherclass, R.id.ll_realname, R.id.ll_wantsay, R.id.iv_left, R.id.ll_clumb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_clumb:
                intent = new Intent(this, MyClumbActivity.class);
                startActivity(intent);
                break;
            case R.id.head_pic:
                if(is_audit==1){
                    ToastUtils.showShortToast("审核已通过，不可修改!");
                }else if(is_audit==2){
                    ToastUtils.showShortToast("审核中，不可修改!");

                }else{
                    selectImage();
                }
                break;
            // The whole header row opens the same picker as the avatar image.
            case R.id.relative_head:
                if(is_audit==1){
                    ToastUtils.showShortToast("审核已通过，不可修改!");
                }else if(is_audit==2){
                    ToastUtils.showShortToast("审核中，不可修改!");

                }else{
                    selectImage();
                }
                break;
            case R.id.ll_nickname:
                if(is_audit==1){
                    ToastUtils.showShortToast("审核已通过，不可修改!");
                }else if(is_audit==2){
                    ToastUtils.showShortToast("审核中，不可修改!");

                }else{
                    // The extra's key tells ModifyActivity which field to edit; a result code of
                    // 100 with a "value" extra is applied in onActivityResult.
                    intent = new Intent(this, ModifyActivity.class);
                    intent.putExtra("nickname", tvNickname.getText().toString().trim());
                    startActivityForResult(intent, 11);
                }

                break;
            case R.id.ll_sex:
                if(is_audit==1){
                    ToastUtils.showShortToast("审核已通过，不可修改!");
                }else if(is_audit==2){
                    ToastUtils.showShortToast("审核中，不可修改!");

                }else{
                    // The label shown now becomes the dialog's preselected choice.
                    sexString = tvSex.getText().toString().trim();
                    SexSelectDialogThree sexSelectDialog = new SexSelectDialogThree(this);
                    sexSelectDialog.setSex(sexString);
                    sexSelectDialog.setOnSexClickLister(new SexSelectDialogThree.OnSexSelectLister() {
                        @Override
                        public void sexSelectClick(String sex) {
                            // The label changes on screen before the presenter sends the new code.
                            sexString = sex;
                            tvSex.setText(sex);
                            // A label other than these three leaves sex_type at its previous
                            // value, which is then sent again.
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
                }
                break;
            case R.id.ll_school://教师学校
                if(is_audit==1){
                    ToastUtils.showShortToast("审核已通过，不可修改!");
                }else if(is_audit==2){
                    ToastUtils.showShortToast("审核中，不可修改!");
                }else{
                    intent = new Intent(this, ModifyActivity.class);
                    // postData shows the university here, the field college_school edits
                    intent.putExtra("college_school", tvSchool.getText().toString().trim());
                    startActivityForResult(intent, 12);
                }
                break;
            case R.id.ll_wantsay://我想对家长说
                // This field stays editable whatever the audit state.
                intent = new Intent(this, ModifyActivity.class);
                intent.putExtra("wantsay", tv_wantsay.getText().toString().trim());
                startActivityForResult(intent, 14);
                break;
            case R.id.ll_teacherclass://教授年级科目
                if(is_audit==1){
                    ToastUtils.showShortToast("审核已通过，不可修改!");
                }else if(is_audit==2){
                    ToastUtils.showShortToast("审核中，不可修改!");
                }else {
                    // No case in onActivityResult handles request 15; the new grade shows through
                    // the reload in onResume.
                    intent = new Intent(this, SelectClassActivity.class);
                    intent.putExtra("grade_teacher", "grade");
                    startActivityForResult(intent, 15);
                }
                break;
            case R.id.ll_realname://实名认证
                // Prerequisites are checked in order, and only the first missing one is reported.
                // A photo path containing the server's default teacher avatar counts as having no
                // avatar. Until the profile has loaded there is nothing to check.
                if(shenheBean==null){
                    break;
                }
                // E.g. a path ending in "/Public/image/sign_avatar_teacher.png" fails the first
                // check, just like an empty one.
                if(TextUtils.isEmpty(shenheBean.getPhoto_path())||shenheBean.getPhoto_path().contains("/Public/image/sign_avatar_teacher.png")) {
                    ToastUtils.showShortToastSafe("实名认证前请先上传头像");
                }else if(TextUtils.isEmpty(shenheBean.getNickname())){
                    ToastUtils.showShortToastSafe("实名认证前请先设置昵称");
                }else if(TextUtils.isEmpty(shenheBean.getCategory_name())||TextUtils.isEmpty(shenheBean.getGrade_name())){
                    ToastUtils.showShortToastSafe("实名认证前请先设置教授年级科目");
                } else {
                    intent = new Intent(this, RealNameActivity.class);
                    intent.putExtra("is_audit", is_audit);
                    // Request 16 makes onActivityResult reload the profile whatever the result
                    // code.
                    startActivityForResult(intent, 16);
                }
                break;
        }
    }

    /**
     * Gallery and camera results both go through cropAvatar, which comes back as request 3.
     * Requests 11, 12 and 14 apply only a result code of 100, reading the new text from the
     * "value" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:   // 读取相册图片
                if (resultCode == RESULT_OK) {
                    cropAvatar(data.getData());
                }
                break;
            case REQUEST_CODE_CAMERA:   // 调用照相机返回图片文件
                if (resultCode == RESULT_OK) {
                    // This must be the same file that action0 in selectImage gave the camera as
                    // EXTRA_OUTPUT.
                    File tempFile = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    cropAvatar(Uri.fromFile(tempFile));
                }
                break;
            // Any result code is accepted here; only a null data intent is skipped.
            // presenter.modify then answers through modify(path).
            case 3:   // 裁剪头像返回
                if (data != null) {
                    fileName = data.getStringExtra("photoUrl");
                    presenter.modify(fileName);
                }
                break;

            case 11:
                if (resultCode == 100) {
                    final String nickname_new = data.getStringExtra("value");
                    tvNickname.setText(nickname_new);
                }
                break;

            case 12:
                if (resultCode == 100) {
                    final String school_new = data.getStringExtra("value");
                    tvSchool.setText(school_new);

                }
                break;

            case 14:
                if (resultCode == 100) {
                    final String wantsay_new = data.getStringExtra("value");
                    tv_wantsay.setText(wantsay_new);
                }
                break;
            case 16:
                presenter.getTeacherData();
                break;
        }
    }

    /**
     * Choice 0 opens the camera and choice 1 the gallery; the other two callbacks do nothing.
     */
    private void selectImage() {
        BottomDialog bottomDialog = new BottomDialog(ctx, R.style.DialogTheme_TranslucentBg);
        bottomDialog.show();
        bottomDialog.setTv_action0("拍照");
        bottomDialog.setTv_action1("相册");
        bottomDialog.setActionListener(new BottomDialog.ActionListener() {
            @Override
            public void action0() {
                Intent intent_pat = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//通过照相获取图像
                // The camera writes the full image to this file instead of returning it in the
                // result intent.
                intent_pat.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        "head.jpg")));
                startActivityForResult(intent_pat, REQUEST_CODE_CAMERA);

            }

            @Override
            public void action1() {
                Intent intent_photo = new Intent(Intent.ACTION_PICK, null);//通过相册获取图片
                intent_photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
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
     * Saves the bitmap as JPEG at quality 100 to path + "/head.jpg", and does nothing if external
     * storage is not mounted. fileName is set before the stream opens, so it holds that path even
     * when the open fails and only a stack trace is printed.
     */
    private void setPictureToSD(Bitmap mBitmap) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            File file = new File(path);
            // mkdirs returns false with no error when the directory already exists.
            file.mkdirs();

            fileName = path + "/head.jpg";
            try {
                fos = new FileOutputStream(fileName);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //剪切图片
    private void shearPhoto(Uri uri) {
        // System crop action with a 1:1 ratio and a 150x150 output; return-data asks for the
        // bitmap in the result extras. It uses request code 3, the same code as cropAvatar.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);  //设置宽高比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);  //设置裁剪图片宽高
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);

    }

    public void cropAvatar(Uri uri) {
        Intent intent = new Intent(ctx, CropAvatarActivity.class);
        // The Uri goes in as a Parcelable under "photoUrl"; case 3 reads the result under the same
        // key as a String.
        intent.putExtra("photoUrl", uri);
        startActivityForResult(intent, 3);
    }

    /**
     * bitmap转为base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        // A null bitmap skips the try body, so the method returns null.
        String result = null;
        ByteArrayOutputStream baos = null;

        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // bytes and the second close in finally does no harm.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into the encoded text.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Called after the presenter's modify; the view shows the new avatar, and the cached bean gets
     * the full URL so the real-name avatar check passes before the next reload.
     */
    @Override
    public void modify(String path) {
        XImage.loadImageAvatarRole(headPic, UrlUtils.getHeadUrl(path),3);
        if (shenheBean != null) {
            shenheBean.setPhoto_path(UrlUtils.getHeadUrl(path) + "");
        }
    }
}
