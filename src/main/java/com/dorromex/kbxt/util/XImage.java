/*
 * Loads images into ImageViews with Glide, and copies picked images into the cache directory for
 * upload. Each loader returns early on a null view. loadImage and loadImageAvatar do nothing for
 * an empty URL, while loadImageAvatarRole shows a default avatar instead.
 */
package com.dorromex.kbxt.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorromex.kbxt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片加载（Glide），地址为空时不发起请求
 */
public class XImage {

    /**
     * 加载普通图片
     */
    public static void loadImage(ImageView imageView, String url) {
        // With an empty URL, the view keeps whatever image it already had. A reused list item can
        // therefore still show the previous row's picture.
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * 加载头像，头像控件是圆形的，不做渐变动画
     */
    public static void loadImageAvatar(ImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(imageView.getContext()).load(url).dontAnimate().into(imageView);
    }

    /**
     * 按身份加载头像，加载失败或地址为空时显示该身份的默认头像
     *
     * @param role 2 学生，3 老师
     */
    public static void loadImageAvatarRole(ImageView imageView, String url, int role) {
        if (imageView == null) {
            return;
        }
        // Only role 3 gets the teacher default. Every other value, not only 2, falls back to the
        // student default.
        int defaultAvatar = role == 3 ? R.drawable.sign_avatar_teacher : R.drawable.sign_avatar_student;
        if (TextUtils.isEmpty(url)) {
            // The default is set directly and no Glide request is made.
            imageView.setImageResource(defaultAvatar);
            return;
        }
        // The error drawable covers URLs that fail to load, so the view never stays blank.
        Glide.with(imageView.getContext()).load(url).dontAnimate().error(defaultAvatar).into(imageView);
    }

    /**
     * 把相册图片复制成缓存目录里的文件（prefix+时间.jpg），用于上传；失败时返回 null
     */
    public static File copyToCache(Context context, Uri uri, String prefix) {
        // The file name is the prefix plus the current milliseconds plus ".jpg". The bytes are
        // copied as they are and never re-encoded, so the extension does not reflect the real
        // format.
        File file = new File(context.getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream. Only the len
            // bytes actually read are written each time.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            return file;
        } catch (Exception e) {
            // Any failure, such as a Uri that cannot be opened, returns null. Callers must check
            // for null before uploading.
            e.printStackTrace();
            return null;
        }
    }
}
