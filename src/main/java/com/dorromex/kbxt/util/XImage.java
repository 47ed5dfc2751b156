package com.dorromex.kbxt.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorromex.kbxt.R;

/**
 * 图片加载（Glide），地址为空时不发起请求
 */
public class XImage {

    /**
     * 加载普通图片
     */
    public static void loadImage(ImageView imageView, String url) {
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
        int defaultAvatar = role == 3 ? R.drawable.sign_avatar_teacher : R.drawable.sign_avatar_student;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultAvatar);
            return;
        }
        Glide.with(imageView.getContext()).load(url).dontAnimate().error(defaultAvatar).into(imageView);
    }
}
