/*
 * Shows and edits a teacher's university name and the front and back images of a card, then
 * uploads them for review. loadViewLayout binds the views, requests camera and storage
 * permissions, creates the presenter and asks it for the saved data, which comes back through
 * postData. The is_audit intent extra gates every edit: the values 1 and 2 only show a toast. To
 * pick an image, front_face or back_face marks the slot and selectImage opens the camera or
 * gallery. onActivityResult then shrinks the bitmap, writes it to that slot's fixed JPEG file and
 * keeps the path in front_img or back_img for the presenter's upload.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.realcollege;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.dorromex.kbxt.ui.mine.teacherdata.realname.RealNameBean;
import com.dorromex.kbxt.util.XImage;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RealCollegeActivity extends BaseActivity implements RealCollegeContract.View {
    /**
     * Created in loadViewLayout and detached in onDestroy, so it exists for the whole visible life
     * of the screen.
     */
    RealCollegeContract.Presenter presenter;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.txt_school)
    TextView txtSchool;
    @BindView(R.id.ll_school)
    LinearLayout llSchool;
    @BindView(R.id.img_yat)
    ImageView imgYat;
    @BindView(R.id.img_yat_f)
    ImageView imgYatF;
    @BindView(R.id.btn_forget)
    TextView btnForget;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    Intent intent;
    String Token;
    /**
     * Taken from the intent extra, with 0 when it is absent. The values 1 and 2 block every edit
     * and the submit; any other value allows them.
     */
    int is_audit;
    /**
     * Request codes for the two image sources; 11 is used for the ModifyActivity round trip.
     */
    private static final int REQUEST_CODE_PHOTO = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    /**
     * At most one of these is true once an image is chosen. onActivityResult reads them to decide
     * which slot gets the picture; if both are false, the picture is dropped.
     */
    boolean front_face = false;
    boolean back_face = false;
    /**
     * Front images go to path/head6.jpg and back images to path1/head1.jpg, so each new pick
     * overwrites the previous file for that slot.
     */
    private String path = Environment.getExternalStorageDirectory() + "/headPhoto2";//自定义保存路径
    private String path1 = Environment.getExternalStorageDirectory() + "/headPhoto3";
    Bitmap mBitmap;
    /**
     * fileName and fileName1 are set by setPictureToSD and setPictureToSD1, and are null when the
     * file cannot be opened. front_img and back_img stay null until a picture is picked, and a
     * null one is left out of the upload.
     */
    String fileName, fileName1, front_img, back_img;

    @Override
    protected void loadViewLayout () {
        this.setContentView (R.layout.activity_realcollege);
        ButterKnife.bind (this);
        // Requested before any picture can be taken. A refusal only shows a toast and the screen
        // still loads.
        requestPermissions ();
        tvTitle.setText ("院校信息");
        presenter = new RealCollegePresenter (ctx);
        presenter.attachView (this);
        presenter.getRealNameData ();
        // With the default 0, everything stays editable. The value 1 hides the submit button, and
        // the click handler checks it again.
        is_audit = getIntent ().getIntExtra ("is_audit", 0);
        if (is_audit == 1) {
            // INVISIBLE rather than GONE, so the layout keeps the button's space.
            btnSubmit.setVisibility (View.INVISIBLE);
        }
    }

    @Override
    protected void processLogic () {

    }

    private void requestPermissions () {
        RxPermissions rxPermission = new RxPermissions (this);
        rxPermission.requestEach (Manifest.permission.CAMERA
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe (new Consumer<Permission> () {
                    @Override
                    public void accept (Permission permission) throws Exception {
                        // requestEach emits one result per permission, so each of the three can
                        // reach the toast separately when it has been denied with "never ask
                        // again".
                        if (permission.granted) {
                            // 用户已经同意该权限
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            ToastUtils.showShortToast("您已经拒绝授予权限，请在设置中打开权限!");
                        }
                    }
                });
    }

    @OnClick({R.id.ll_school, R.id.img_yat, R.id.img_yat_f, R.id.btn_submit, R.id.iv_left})
    public void onViewClicked (View view) {
        // Every branch except back navigation first checks is_audit, with the same two messages
        // for 1 (approved) and 2 (under review).
        switch (view.getId ()) {
            case R.id.ll_school:
                if (is_audit == 1) {
                    ToastUtils.showShortToast ("审核已通过，不可修改!");
                } else if (is_audit == 2) {
                    ToastUtils.showShortToast ("审核中，不可修改!");
                } else {
                    intent = new Intent (this, ModifyActivity.class);
                    // The current school text is passed so the edit screen can show it; the new
                    // value comes back in onActivityResult under request code 11.
                    intent.putExtra ("ll_school", txtSchool.getText ().toString ().trim ());
                    startActivityForResult (intent, 11);
                }
                break;
            case R.id.img_yat:
                if (is_audit == 1) {
                    ToastUtils.showShortToast ("审核已通过，不可修改!");
                } else if (is_audit == 2) {
                    ToastUtils.showShortToast ("审核中，不可修改!");
                } else {
                    // Both flags are set, not just one, so a side chosen earlier cannot win in
                    // onActivityResult.
                    front_face = true;
                    back_face = false;
                    selectImage ();
                }
                break;
            case R.id.img_yat_f:
                if (is_audit == 1) {
                    ToastUtils.showShortToast ("审核已通过，不可修改!");
                } else if (is_audit == 2) {
                    ToastUtils.showShortToast ("审核中，不可修改!");
                } else {
                    back_face = true;
                    front_face = false;
                    selectImage ();
                }
                break;
            case R.id.btn_submit:
                if (is_audit == 1) {
                    ToastUtils.showShortToast ("审核已通过，不可修改!");
                } else if (is_audit == 2) {
                    ToastUtils.showShortToast ("审核中，不可修改!");
                } else {
                    // Only the picked images are uploaded, because the presenter skips null paths.
                    // commit(2) is then sent to set the review status. Both requests run
                    // asynchronously and finish() runs at once; presenter callbacks check for a
                    // detached view, so replies arriving after onDestroy do not touch this screen.
                    presenter.modify (txtSchool.getText ().toString (), front_img, back_img);
                    presenter.commit (2);
                    finish ();
                }
                break;
            case R.id.iv_left:
                finish ();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PHOTO: //当选择的是本地图库时
                if (resultCode == RESULT_OK) {
                    // The gallery returns the chosen content Uri in the result intent. It is
                    // decoded through getBitmapFormUri, which downsamples and recompresses it.
                    Uri mImageCaptureUri = data.getData ();
                    Bitmap photoBmp = null;
                    if (mImageCaptureUri != null) {
                        try {
                            photoBmp = getBitmapFormUri (this, mImageCaptureUri);
                        } catch (IOException e) {
                            e.printStackTrace ();
                        }
                    }
                    // photoBmp is null when the stream is not a decodable image (bounds of -1) or
                    // reading failed. The slot and its path then stay unchanged.
                    if (photoBmp != null) {
                        if (front_face) {
                            // Saved before the path is copied, so front_img picks up the new
                            // fileName, or null if the file could not be opened.
                            setPictureToSD (photoBmp);
                            imgYat.setImageBitmap (photoBmp);
                            front_img = fileName;
                        } else if (back_face) {
                            setPictureToSD1 (photoBmp);
                            imgYatF.setImageBitmap (photoBmp);
                            back_img = fileName1;
                        }
                    }
                }
                break;
            case REQUEST_CODE_CAMERA: //当选择的是拍照时
                if (resultCode == RESULT_OK) {
                    // The camera returns no Uri here. The photo is read back from head6.jpg in the
                    // external storage root, the same file action0 passed as EXTRA_OUTPUT.
                    File fileTemp = new File (Environment.getExternalStorageDirectory () + "/head6.jpg");
                    Uri mImageCaptureUri = Uri.fromFile (fileTemp);
                    Bitmap photoBmp = null;
                    if (mImageCaptureUri != null) {
                        try {
                            photoBmp = getBitmapFormUri (this, mImageCaptureUri);
                        } catch (IOException e) {
                            e.printStackTrace ();
                        }
                    }
                    if (photoBmp != null) {
                        if (front_face) {
                            setPictureToSD (photoBmp);
                            imgYat.setImageBitmap (photoBmp);
                            front_img = fileName;
                        } else if (back_face) {
                            setPictureToSD1 (photoBmp);
                            imgYatF.setImageBitmap (photoBmp);
                            back_img = fileName1;
                        }
                    }
                }
                break;
            case 11:  //修改资料返回的资料
                // The edit screen reports a change with result code 100 and the new text in the
                // "value" extra. Any other code leaves the school name as it was.
                if (resultCode == 100) {
                    txtSchool.setText (data.getStringExtra ("value"));
                }
                break;
        }
    }

    @Override
    public void onEmpty () {

    }

    @Override
    public void onNetError () {

    }

    @Override
    public void modify () {
        // Called by the presenter after the upload succeeds, so the caller receives RESULT_OK.
        setResult (RESULT_OK);
        finish ();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy ();
        presenter.detachView ();
    }

    private void selectImage () {
        // action0 opens the camera and action1 opens the gallery; action2 and cancel do nothing,
        // leaving the flags set for the next pick.
        final BottomDialog bottomDialog = new BottomDialog (ctx, R.style.DialogTheme_TranslucentBg);
        bottomDialog.show ();
        bottomDialog.setTv_action0 ("拍照");
        bottomDialog.setTv_action1 ("相册");
        bottomDialog.setActionListener (new BottomDialog.ActionListener () {
            @Override
            public void action0 () {
                Intent intent_pat = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT, the camera writes its full-size image to that file instead of
                // returning a thumbnail in the result.
                intent_pat.putExtra (MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile (new File (Environment
                                .getExternalStorageDirectory (), "head6.jpg")));
                startActivityForResult (intent_pat, REQUEST_CODE_CAMERA);
            }
            @Override
            public void action1 () {
                // Picks from the external image collection, filtered to any image type.
                Intent intent_photo = new Intent (Intent.ACTION_PICK, null);
                intent_photo.setDataAndType (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult (intent_photo, REQUEST_CODE_PHOTO);
            }
            @Override
            public void action2 () {
            }
            @Override
            public void action_cancel () {
            }
        });
    }

    /**
     * @param bitmap 把bitmap 保存到本地，并转化成 file文件
     */
    private void setPictureToSD (Bitmap bitmap) {
        // When storage is not mounted, nothing is written and fileName keeps its previous value.
        if (Environment.getExternalStorageState ()
                .equals (Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            // 定义文件保存路径
            File file = new File (path);
            file.mkdirs ();// 创建文件夹
            // A fixed name, so each save replaces the previous front image.
            fileName = path + "/head6.jpg";// 保存路径+ 文件名
            try {
                fos = new FileOutputStream (fileName);
                // Written at full JPEG quality; the size was already reduced by getBitmapFormUri.
                bitmap.compress (Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace ();
                // Cleared so the caller stores null in front_img and the upload leaves card_front
                // out.
                fileName = null;
            } finally {
                try {
                    if (fos != null) {
                        // Runs in finally, so the stream is closed whenever it was opened.
                        fos.flush ();
                        fos.close ();
                    }
                } catch (IOException e) {
                    e.printStackTrace ();
                }
            }
        }
    }

    /**
     * Same steps as setPictureToSD, but for the back image: it writes to path1/head1.jpg and sets
     * fileName1.
     */
    private void setPictureToSD1 (Bitmap bitmap) {
        if (Environment.getExternalStorageState ()
                .equals (Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            // 定义文件保存路径
            File file = new File (path1);
            file.mkdirs ();// 创建文件夹
            fileName1 = path1 + "/head1.jpg";// 保存路径+ 文件名
            try {
                fos = new FileOutputStream (fileName1);
                bitmap.compress (Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace ();
                fileName1 = null;
            } finally {
                try {
                    if (fos != null) {
                        fos.flush ();
                        fos.close ();
                    }
                } catch (IOException e) {
                    e.printStackTrace ();
                }
            }
        }
    }

    // 将bitmap 转成base64  格式

    public static String bitmapToBase64 (Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream ();
                bitmap.compress (Bitmap.CompressFormat.JPEG, 100, baos);
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // data afterwards. Base64.DEFAULT inserts line breaks into the output, and the
                // method returns null for a null bitmap or on IOException.
                baos.flush ();
                baos.close ();
                byte[] bitmapBytes = baos.toByteArray ();
                result = Base64.encodeToString (bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace ();
        } finally {
            try {
                if (baos != null) {
                    baos.flush ();
                    baos.close ();
                }
            } catch (IOException e) {
                e.printStackTrace ();
            }
        }
        return result;
    }

    @Override
    public void postData (RealNameBean teacherBean) {
        // A null bean changes nothing. For each side, an empty path shows the "add" placeholder;
        // otherwise the relative path is appended to the server base address and loaded.
        if (teacherBean != null) {
            if (teacherBean.getCard_front ().isEmpty ()) {
                imgYat.setImageDrawable (getResources ().getDrawable (R.drawable.me_data_ykt_btn_add));
            } else {
                XImage.loadImage (imgYat, "https://www.app-server.example" + teacherBean.getCard_front ());
            }

            if (teacherBean.getCard_back ().isEmpty ()) {
                imgYatF.setImageDrawable (getResources ().getDrawable (R.drawable.me_data_ykt_btn_add_f));
            } else {
                XImage.loadImage (imgYatF, "https://www.app-server.example" + teacherBean.getCard_back ());
            }
            txtSchool.setText (teacherBean.getUniversity ());
        }
    }

    /**
     * Reads the Uri twice: first bounds only, then the real decode. The second read needs a new
     * stream because the first decode consumes it.
     */
    public static Bitmap getBitmapFormUri (Activity ac, Uri uri) throws FileNotFoundException, IOException {
        InputStream input = ac.getContentResolver ().openInputStream (uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options ();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream (input, null, onlyBoundsOptions);
        input.close ();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A size of -1 means the data could not be decoded as an image, so null is returned and
        // nothing is decoded.
        if ((originalWidth == -1) || (originalHeight == -1)) {
            return null;
        }
        // 图片分辨率以480x800为标准
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // The longer side picks the divisor. For example, 3000x2000 gives be = (int)(3000/480) =
        // 6, 1080x1920 gives (int)(1920/800) = 2, and 400x600 keeps 1.
        if (originalWidth > originalHeight && originalWidth > ww) {
            // 如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth <= originalHeight && originalHeight > hh) {
            // 如果高度大的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        // Keeps the sample size at least 1, where 1 decodes at full size.
        if (be <= 0) {
            be = 1;
        }
        // 比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options ();
        bitmapOptions.inSampleSize = be;// 设置缩放比例
        bitmapOptions.inDither = true;// optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        input = ac.getContentResolver ().openInputStream (uri);
        // The decoder reads only every be-th pixel, which cuts memory before any quality
        // compression.
        Bitmap bitmap = BitmapFactory.decodeStream (input, null, bitmapOptions);
        input.close ();

        return compressImage (bitmap);// 再进行质量压缩
    }

    /**
     * 质量压缩方法
     *
     * @param image
     * @return
     */
    public static Bitmap compressImage (Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream ();
        image.compress (Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Integer kilobytes must stay above 100 to continue. Each pass recompresses the original
        // image at the current quality, starting again at 100, then 90 and so on down to 0. For
        // example, 250 KB at 100 and 120 KB at 90 continue the loop, and 95 KB at 80 stops it.
        while (baos.toByteArray ().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩,质量最低到0
            baos.reset ();// 重置baos即清空baos
            image.compress (Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream (baos.toByteArray ());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding the recompressed bytes gives a bitmap with the same size but JPEG quality loss.
        Bitmap bitmap = BitmapFactory.decodeStream (isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }
}
