/*
 * Defines the view and presenter roles for publishing a post. The presenter uploads a single local
 * image per call and publishes the final post; the view gets one callback per finished upload and
 * one on success. The activity chains uploads by calling uploadImg again from each upload
 * callback.
 */
package com.dorromex.kbxt.ui.center;

import com.dorromex.kbxt.base.BasePresenter;
import com.dorromex.kbxt.base.BaseView;
import com.dorromex.kbxt.ui.chat.videocall.ImageBean;

/**
 * 名称:发表动态
 */
public class CenterContract {

    interface View extends BaseView {
        /**
         * 一张图片上传完成
         */
        void uploadImg(ImageBean data);

        /**
         * 动态发表成功，info 为服务器提示
         */
        void releaseFriend(String info);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * Takes a local file path. The server-side path of the uploaded image comes back in
         * View.uploadImg's ImageBean.
         */
        void uploadImg(String photo_path);

        /**
         * @param images 已上传图片的 photo_path，逗号分隔
         */
        void releaseFriend(String content, String images);
    }
}
