/*
 * Lets the user write text and pick up to nine gallery images, then publishes them as one post.
 * Each picked image is copied to a cache file and shown in a grid whose last cell adds more. On
 * publish, images upload one at a time through the presenter. Each upload's callback triggers the
 * next, and after the last one the text and the comma-joined server paths are posted, after which
 * the page closes.
 */
package com.dorromex.kbxt.ui.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.chat.videocall.ImageBean;
import com.dorromex.kbxt.util.XImage;
import com.dorromex.kbxt.util.currency.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 名称:发表动态。文字加最多 9 张相册图片；图片逐张上传，全部上传后发表
 */
public class CenterActivity extends BaseActivity implements CenterContract.View {

    private static final int REQUEST_CODE_PHOTO = 1;
    /**
     * Below this count the adapter appends an add cell. At exactly nine the add cell disappears,
     * so no further picks are possible.
     */
    private static final int MAX_PHOTO = 9;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.nsg_photo)
    NotScrollGridView nsgPhoto;

    /**
     * Created and attached in loadViewLayout and detached in onDestroy, so network replies
     * arriving after the page is gone are dropped by the presenter.
     */
    CenterContract.Presenter presenter;
    /** 选中的图片（复制到缓存目录后的文件） */
    List<File> photos = new ArrayList<>();
    /** 已上传图片的 photo_path */
    List<String> uploaded = new ArrayList<>();
    /**
     * Reads photos directly, so callers must call notifyDataSetChanged after changing that list.
     */
    PhotoAdapter adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_center);
        ButterKnife.bind(this);
        presenter = new CenterPresenter(ctx);
        presenter.attachView(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("发表动态");
        tvRight.setText("发布");
        adapter = new PhotoAdapter();
        nsgPhoto.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        nsgPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell always sits at index photos.size(). With three photos, positions 0
                // to 2 are images and 3 opens the picker. With nine photos no such position
                // exists, so tapping an image does nothing.
                if (position == photos.size()) {
                    // 最后一格是添加按钮
                    Intent intent_photo = new Intent(Intent.ACTION_PICK, null);
                    intent_photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent_photo, REQUEST_CODE_PHOTO);
                }
            }
        });
    }

    @OnClick({R.id.iv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // Publishing is allowed with text only, images only, or both. Whitespace-only text
                // counts as empty.
                if (TextUtils.isEmpty(etContent.getText().toString().trim()) && photos.isEmpty()) {
                    ToastUtils.showShortToastSafe("请输入内容");
                    return;
                }
                hideSoftKeyboard();
                // Cleared so every tap uploads all images from the first again. The size of
                // uploaded doubles as the index of the next image to send.
                uploaded.clear();
                uploadNext();
                break;
        }
    }

    /**
     * 上传下一张未上传的图片；全部上传后发表动态
     */
    private void uploadNext() {
        // Example with three photos: after one upload, index 1 goes next; when the sizes match,
        // the post goes out. With no photos, it posts at once with an empty images string.
        if (uploaded.size() < photos.size()) {
            presenter.uploadImg(photos.get(uploaded.size()).getAbsolutePath());
        } else {
            presenter.releaseFriend(etContent.getText().toString().trim(), TextUtils.join(",", uploaded));
        }
    }

    @Override
    public void uploadImg(ImageBean data) {
        // Each completed upload advances the chain by exactly one, so uploads never overlap and
        // keep the order the images were picked in.
        uploaded.add(data.getPhoto_path());
        uploadNext();
    }

    @Override
    public void releaseFriend(String info) {
        ToastUtils.showShortToastSafe(info);
        // Closes only on a successful publish. A failed request reaches the empty onNetError and
        // the page stays open for another tap.
        finish();
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a content Uri are ignored.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Later thumbnail decoding and uploading use this file's path rather than the content
            // Uri.
            File file = XImage.copyToCache(this, data.getData(), "moment_");
            if (file == null) {
                ToastUtils.showShortToastSafe("图片读取失败");
                return;
            }
            photos.add(file);
            // The grid grows by one image and, at nine, loses its add cell.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, presenter callbacks see a null view and do nothing.
        presenter.detachView();
    }

    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Three photos give four cells (three images plus add). Nine photos give nine cells.
            return photos.size() < MAX_PHOTO ? photos.size() + 1 : photos.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no backing item, so it returns null.
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled cells. New ones are 100dp tall, converted to pixels, for example
            // 300px at density 3.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ctx);
                int size = (int) (100 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setBackgroundColor(0xFFF5F5F5);
            }
            if (position < photos.size()) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Decodes a fresh thumbnail on every bind; there is no bitmap cache.
                imageView.setImageBitmap(decode(photos.get(position)));
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                // Recycled cells switch scale type too, since a cell can move between image and
                // add roles.
                imageView.setImageResource(android.R.drawable.ic_input_add);
            }
            return imageView;
        }

        /**
         * 缩略图：按需缩小采样
         */
        private Bitmap decode(File file) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sample = 1;
            // Doubles the sample while the shorter side would stay at least 200px at the next
            // step. For 4000x3000: 1500, 750 and 375 pass, 187 stops, so sample is 8 and the image
            // decodes at 500x375. For an unreadable file the size is -1, sample stays 1, and the
            // decode returns null, which leaves the cell blank.
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= 200) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
    }
}
