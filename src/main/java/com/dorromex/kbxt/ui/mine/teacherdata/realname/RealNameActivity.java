/*
 * Runs the identity-verification screen, where a teacher sets a name, ID number, note and photos
 * of both sides of an ID card, then moves on to RealCollegeActivity. When the layout loads, it
 * binds the views, attaches a presenter and asks it for the saved record, which comes back through
 * postData. The audit state passed in the launching intent locks every field except the note when
 * it is 1 or 2. Tapping a card image sets front_face or back_face, and a bottom dialog then opens
 * the camera or the gallery. onActivityResult downsamples and recompresses the returned image,
 * shows it, and saves it as a JPEG; the saved path goes into front_img or back_img for the submit
 * call. Text fields are edited in ModifyActivity, and the new value is written back from its
 * result.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.realname;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.dialog.BottomDialog;
import com.dorromex.kbxt.ui.mine.modify.ModifyActivity;
import com.dorromex.kbxt.ui.mine.teacherdata.realcollege.RealCollegeActivity;
import com.dorromex.kbxt.util.XImage;
import com.dorromex.kbxt.util.currency.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RealNameActivity extends BaseActivity implements RealNameContract.View{

    /**
     * Codes 1 and 2 tell gallery and camera returns apart in onActivityResult; codes 11 to 14 are
     * used for ModifyActivity and RealCollegeActivity results.
     */
    private static final int REQUEST_CODE_PHOTO = 1;// 相册
    private static final int REQUEST_CODE_CAMERA = 2;// 拍照
    /**
     * front_img and back_img hold the local paths of saved JPEGs and stay null until a photo for
     * that side is saved; fileName and fileName1 hold the paths written by the last save of each
     * side.
     */
    String Token,front_img,back_img,fileName,fileName1;
    Intent intent;
    @BindView(R.id.img_frontface) ImageView imgFrontface;
    @BindView(R.id.img_backside) ImageView imgBackside;
    @BindView(R.id.iv_left) ImageView ivLeft;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.txt_name) TextView txtName;
    @BindView(R.id.txt_idnumber) TextView txtIdnumber;
    @BindView(R.id.ll_idnumber) LinearLayout llIdnumber;
    @BindView(R.id.ll_school) LinearLayout llSchool;
    @BindView(R.id.ll_note) LinearLayout ll_note;
    @BindView(R.id.txt_note) TextView txt_note;
    @BindView(R.id.btn_submit) TextView btnSubmit;
    @BindView(R.id.btn_forget) TextView btnForget;
    /**
     * Order matters here, because processLogic checks indexes 0, 1 and 2 of this array.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    RealNameContract.Presenter presenter;
    /**
     * One flag is set and the other cleared before selectImage runs, which tells onActivityResult
     * which card side the returned photo belongs to; while both are false, a returned photo is
     * decoded but not used.
     */
    boolean front_face = false;
    boolean back_face = false;
    /**
     * Audit state read from the launching intent, defaulting to 0. Value 1 (approved) and value 2
     * (in review) block edits to the name, ID number and photos; any other value allows them.
     */
    int is_audit;

    /**
     * Front and back images are saved under separate directories with different file names, so
     * saving one side never overwrites the other.
     */
    private String path = Environment.getExternalStorageDirectory() + "/headPhoto";
    private String path1 = Environment.getExternalStorageDirectory() + "/headPhoto1";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_realname);
        ButterKnife.bind(this);
        tvTitle.setText("实名认证");
        presenter = new RealNamePresenter(ctx);
        // The view is attached before the fetch so that the presenter's callback can reach
        // postData when the record arrives.
        presenter.attachView(this);
        presenter.getRealNameData();
        is_audit = getIntent().getIntExtra("is_audit", 0);
    }

    /**
     * 请求权限
     */
    private void startRequestPermission() {
        // The permission result comes back with request code 321.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    protected void processLogic() {
        /**
         * 申请权限
         */
        // checkPermission >= 6.0 版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, permissions[0]);
            int checkPhonePermission = ContextCompat.checkSelfPermission(this, permissions[1]);
            int checkSDPermission = ContextCompat.checkSelfPermission(this, permissions[2]);
            // One request covers all three permissions if any of them is missing; below Android
            // 6.0 this whole block is skipped.
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED ||
                    checkPhonePermission != PackageManager.PERMISSION_GRANTED ||
                    checkSDPermission != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();
            }
        }
    }

    @OnClick({R.id.ll_school, R.id.btn_submit, R.id.ll_idnumber, R.id.ll_note, R.id.img_frontface, R.id.img_backside, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_school://姓名
                // The same three-way gate guards the name, ID number and both photos: 1 and 2 only
                // show a toast, and anything else opens the editor.
                if(is_audit==1){
                    ToastUtils.showShortToast("审核已通过，不可修改!");
                }else if(is_audit==2){
                    ToastUtils.showShortToast("审核中，不可修改!");
                }else{
                    intent = new Intent(this, ModifyActivity.class);
                    intent.putExtra("teacher_name", txtName.getText().toString().trim());
                    // Request 11: ModifyActivity sends the edited text back in the extra "value"
                    // with result code 100.
                    startActivityForResult(intent, 11);
                }
                break;
            case R.id.btn_submit://下一步
                // In states 1 and 2 nothing is submitted, but the next screen still opens.
                // Otherwise the presenter gets the current texts and both photo paths, and any
                // null path is left out of the request.
                if(is_audit==1||is_audit==2) {

                }else{
                    presenter.modify(txtName.getText().toString(), txtIdnumber.getText().toString(),
                            front_img, back_img);
                }
                intent = new Intent(this, RealCollegeActivity.class);
                intent.putExtra("is_audit",is_audit);
                // Request 13: if RealCollegeActivity returns RESULT_OK, this screen passes
                // RESULT_OK up to its caller and closes.
                startActivityForResult(intent,13);
                break;
            case R.id.ll_idnumber://身份证号
                if(is_audit==1){
                    ToastUtils.showShortToast("审核已通过，不可修改!");
                }else if(is_audit==2){
                    ToastUtils.showShortToast("审核中，不可修改!");
                }else{
                    intent = new Intent(this, ModifyActivity.class);
                    intent.putExtra("idnumber", txtIdnumber.getText().toString().trim());
                    startActivityForResult(intent, 12);
                }
                break;
            case R.id.ll_note://备注
                // The note is not gated, so it stays editable in every audit state.
                intent = new Intent(this, ModifyActivity.class);
                intent.putExtra("beizhu", txt_note.getText().toString());
                startActivityForResult(intent, 14);
                break;
            case R.id.img_frontface://身份证正面
                if(is_audit==1){
                    ToastUtils.showShortToast("审核已通过，不可修改!");
                }else if(is_audit==2){
                    ToastUtils.showShortToast("审核中，不可修改!");
                }else{
                    front_face = true;
                    back_face = false;
                    selectImage();
                }
                break;
            case R.id.img_backside://身份证反面
                if(is_audit==1){
                    ToastUtils.showShortToast("审核已通过，不可修改!");
                }else if(is_audit==2){
                    ToastUtils.showShortToast("审核中，不可修改!");
                }else{
                    back_face = true;
                    front_face = false;
                    selectImage();
                }
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @SuppressWarnings("unused")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photoBmp;
        switch (requestCode) {
            case REQUEST_CODE_PHOTO://相册
                if (resultCode == RESULT_OK) {
                    // A gallery pick returns the image's content Uri in the result intent.
                    Uri mImageCaptureUri = data.getData();
                    photoBmp = null;
                    if (mImageCaptureUri != null) {
                        try {
                            photoBmp = getBitmapFormUri(this,
                                    mImageCaptureUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (photoBmp != null) {
                        // The path is copied from fileName after saving. If the save hit
                        // FileNotFoundException, front_img becomes null and the upload skips the
                        // front; if storage was not mounted, fileName keeps its earlier value.
                        if (front_face) {
                            setPictureToSD(photoBmp);
                            imgFrontface.setImageBitmap(photoBmp);
                            front_img = fileName;
                        } else if (back_face) {
                            setPictureToSD1(photoBmp);
                            imgBackside.setImageBitmap(photoBmp);
                            back_img = fileName1;
                        }
                    }

                }

                break;
            case REQUEST_CODE_CAMERA:// 拍照

                if (resultCode == RESULT_OK) {
                    // In selectImage the camera was told to write to this same external head.jpg,
                    // so the photo is read back from that path and not from data.
                    File fileTemp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    Uri mImageCaptureUri = Uri.fromFile(fileTemp);
                    photoBmp = null;
                    if (mImageCaptureUri != null) {
                        try {
                            photoBmp = getBitmapFormUri(this,
                                    mImageCaptureUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (photoBmp != null) {
                        if (front_face) {
                            setPictureToSD(photoBmp);
                            imgFrontface.setImageBitmap(photoBmp);
                            front_img = fileName;
                        } else if (back_face) {
                            setPictureToSD1(photoBmp);
                            imgBackside.setImageBitmap(photoBmp);
                            back_img = fileName1;
                        }
                    }
                }
                break;
            case 11:
                // 100 is the result code ModifyActivity uses for an accepted edit; any other code
                // leaves the text as it was.
                if (resultCode == 100) {
                    String result = data.getStringExtra("value");
                    txtName.setText(result);
                }
                break;
            case 12:
                if (resultCode == 100) {
                    String result1 = data.getStringExtra("value");
                    txtIdnumber.setText(result1);
                }
                break;
            case 13:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 14:
                if (resultCode == 100) {
                    String result2 = data.getStringExtra("value");
                    txt_note.setText(result2);
                }
                break;
            default:
                break;
        }
    }

    private void selectImage() {


        // action0 opens the camera and action1 the gallery. action2 and cancel do nothing, so the
        // side flags set by the caller stay as they are until the next tap.
        BottomDialog bottomDialog = new BottomDialog(ctx, R.style.DialogTheme_TranslucentBg);
        bottomDialog.show();
        bottomDialog.setTv_action0("拍照");
        bottomDialog.setTv_action1("相册");
        bottomDialog.setActionListener(new BottomDialog.ActionListener() {
            @Override
            public void action0() {
                Intent intent_pat = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to this file instead of
                // returning a thumbnail in the result.
                intent_pat.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "head.jpg")));
                startActivityForResult(intent_pat, REQUEST_CODE_CAMERA);
            }

            @Override
            public void action1() {
                // 调用系统图库
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                // The pick is limited to image MIME types from the external media store.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_CODE_PHOTO);
            }

            @Override
            public void action2() {

            }

            @Override
            public void action_cancel() {

            }
        });


    }

    private void setPictureToSD(Bitmap bitmap) {
        // Unless external storage is mounted, nothing is written and fileName keeps its previous
        // value.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            File file = new File(path);
            file.mkdirs();// 创建文件夹
            fileName = path + "/"
                    + "head.jpg";
            try {
                fos = new FileOutputStream(fileName);
                if (null != fos) {
                    // The already recompressed bitmap is re-encoded at quality 100, and each save
                    // of the front replaces the same head.jpg.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Clearing the path makes modify leave the front image out of the request.
                fileName = null;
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

    /**
     * Works the same way as setPictureToSD, but for the back side: it writes head2.jpg under path1
     * and sets fileName1.
     */
    private void setPictureToSD1(Bitmap bitmap1) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos1 = null;
            File file = new File(path1);
            file.mkdirs();// 创建文件夹
            fileName1 = path1 + "/"
                    + "head2.jpg";
            try {
                fos1 = new FileOutputStream(fileName1);
                if (null != fos1) {
                    bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fos1);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fileName1 = null;
            } finally {
                try {
                    if (fos1 != null) {
                        fos1.flush();
                        fos1.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Encodes the bitmap as a quality-100 JPEG, then as Base64 with DEFAULT flags, which breaks
     * the text into lines. Returns null for a null bitmap or when an IOException occurs.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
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

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's view reference keeps later network callbacks from reaching this
        // destroyed screen.
        presenter.detachView();
    }

    @Override
    public void postData(RealNameBean teacherBean) {
        if(teacherBean!=null) {
            // An empty stored path shows the "add" placeholder for that side. A non-empty one is a
            // server-relative path, which is joined to the fixed host and loaded with XImage.
            if (teacherBean.getId_front().isEmpty()) {
                imgFrontface.setImageDrawable(getResources().getDrawable(R.drawable.me_data_certificate_btn_add));
            } else {
                XImage.loadImage(imgFrontface, "https://www.server.example" + teacherBean.getId_front());
            }
            if (teacherBean.getId_back().isEmpty()) {
                imgBackside.setImageDrawable(getResources().getDrawable(R.drawable.me_data_certificate_btn_add_f));
            } else {
                XImage.loadImage(imgBackside, "https://www.server.example" + teacherBean.getId_back());
            }
            // These fill the texts that submit later reads back and sends to modify.
            txtName.setText("" + teacherBean.getReal_name());
            txtIdnumber.setText("" + teacherBean.getId_no());
            txt_note.setText("" + teacherBean.getNote());
        }
    }


    /**
     * Target bounds for downsampling, 480 wide by 800 tall, used by getBitmapFormUri.
     */
    private static final int outputX = 480;
    private static final int outputY = 800;

    /**
     * @param uri
     * @return Bitmap
     * @throws FileNotFoundException
     * @throws IOException
     * @Title: getBitmapFormUri
     * @Description: 根据uri得到压缩后的图片
     */

    @SuppressWarnings("deprecation")
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri)
            throws FileNotFoundException, IOException {
        Bitmap bitmap = null;
        // The first pass decodes only the bounds, not the pixels. The stream is then closed and
        // reopened for the real decode, because this pass has already consumed it.
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;// optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A dimension of -1 means the decoder could not read the image, so null is returned and
        // the caller shows nothing.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        // 图片分辨率以800*480为标准
        float hh = outputY;// 这里设置高度为800f
        float ww = outputX;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Only the longer side is compared. For example, 3000x2000 gives 3000/480 = 6.25,
        // truncated to 6; 1080x1920 gives 1920/800 = 2.4, so 2; 1000x1000 takes the height branch,
        // and 1000/800 truncates to 1, so there is no downsampling.
        if (originalWidth > originalHeight && originalWidth > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth <= originalHeight && originalHeight > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0)
            be = 1;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // BitmapFactory rounds inSampleSize down to a power of two, so a be of 6 decodes 3000x2000
        // at one quarter size, giving 750x500.
        bitmapOptions.inSampleSize = be;// 设置缩放比例
        bitmapOptions.inDither = true;// optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap1 = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        // 压缩好比例大小后再进行质量压缩
        bitmap = compressImage(bitmap1);
        return bitmap;
    }

    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // The integer division means the loop continues only while the JPEG is at least 103424
        // bytes. The first pass re-encodes at 100, then quality drops by 10 each pass down to 0,
        // after which options is -10 and the loop stops. That is at most 11 passes, and the result
        // can still be over the limit.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩,质量最低到0
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding the JPEG bytes back gives a bitmap with the same pixel size that carries the
        // quality loss.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }
}
