/*
 * Crops the picture at the incoming Uri to a centered square of at most AVATAR_SIZE pixels and
 * shows it. Confirming writes the square as a JPEG in the cache directory and returns its path
 * under the same key. cropSquare runs once in processLogic and fills the avatar field that save
 * later writes. The extra goes in as a Uri but comes back as a String.
 */
package com.dorromex.kbxt.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.util.currency.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 头像裁剪：取 photoUrl(Uri) 指向的图片，居中裁成正方形并缩小，确定后写成缓存目录里的 JPEG，
 * 把文件路径(String)放在 photoUrl 里返回（StudentDataActivity / TeacherDataActivity 请求码 3）
 */
public class CropAvatarActivity extends BaseActivity {

    /** 裁剪后头像的最大边长 */
    private static final int AVATAR_SIZE = 300;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    /**
     * Set only in processLogic. When the image fails to load, the screen finishes before the
     * confirm button can use this field.
     */
    Bitmap avatar;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_crop_avatar);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("裁剪头像");
        tvRight.setText("确定");
        // A missing or wrong-typed extra gives null here, which skips decoding and goes straight
        // to the failure toast.
        Uri uri = getIntent().getParcelableExtra("photoUrl");
        avatar = uri == null ? null : cropSquare(uri);
        if (avatar == null) {
            ToastUtils.showShortToastSafe("图片加载失败");
            // Finishing without setResult gives the caller RESULT_CANCELED, the same as pressing
            // the back arrow.
            finish();
            return;
        }
        ivAvatar.setImageBitmap(avatar);
    }

    @OnClick({R.id.iv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                String path = save(avatar);
                // save returns null when the bitmap is null or when writing the file throws. The
                // screen then stays open, so the user can try again.
                if (path == null) {
                    ToastUtils.showShortToastSafe("保存图片失败");
                    return;
                }
                Intent intent = new Intent();
                // The result is a file path string, not the Uri that came in, so the caller must
                // read this extra as a String.
                intent.putExtra("photoUrl", path);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 读图（按需缩小采样），居中取正方形，再缩到 AVATAR_SIZE 以内
     */
    private Bitmap cropSquare(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the bounds. It reads the width and height without
            // allocating any pixels.
            options.inJustDecodeBounds = true;
            // The stream is opened a second time because the bounds pass has already consumed the
            // first one.
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // For an unreadable image, outWidth and outHeight stay at -1. min is then -1, the loop
            // never runs, and the second decode returns null, which is handled below.
            int min = Math.min(options.outWidth, options.outHeight);
            int sample = 1;
            // Doubles the sample size while the short side would still be at least AVATAR_SIZE
            // after another halving. For a 4000x3000 image, 3000/2, 3000/4 and 3000/8 are all at
            // least 300, but 3000/16 is 187. The sample stops at 8, and the image decodes to about
            // 500x375.
            while (min / (sample * 2) >= AVATAR_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap source = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (source == null) {
                return null;
            }
            int side = Math.min(source.getWidth(), source.getHeight());
            // The offsets center the square on the longer axis. A 500x375 bitmap is cut at x=62,
            // y=0 to a 375x375 square.
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            // Squares larger than AVATAR_SIZE are scaled down to exactly 300x300 with filtering.
            // Smaller ones are kept as they are and never scaled up.
            if (side > AVATAR_SIZE) {
                square = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
            }
            return square;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String save(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The millisecond timestamp gives each save its own file name, so repeated crops do not
        // overwrite each other.
        File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 90 out of 100. compress writes into the open stream, and the stream is
            // closed before the path is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
