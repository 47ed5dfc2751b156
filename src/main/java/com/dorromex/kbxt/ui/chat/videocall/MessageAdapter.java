/*
 * Binds chat messages to list rows and shows each one either as text or as a fixed-size image
 * thumbnail. convert decides per message. Content that ends in jpg or png and contains the server
 * address goes to the photo layout and is loaded through XImage, and tapping it opens the
 * nine-grid preview screen with that single image. All other content fills the text layout. The
 * stored context starts the preview and is used to measure the status bar.
 */
package com.dorromex.kbxt.ui.chat.videocall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.util.XImage;
import com.dorromex.kbxt.util.currency.BarUtils;
import com.dorromex.kbxt.util.currency.ScreenUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    Context context;

    public MessageAdapter(List<MessageBean> data, Context context) {
        super(R.layout.item_message_chat, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        // Both name views are set on every bind, so a recycled row never shows an earlier sender's
        // name in either one.
        helper.setText(R.id.tv_name, item.getFrom_nickname() + "：");
        helper.setText(R.id.tv_name1, item.getFrom_nickname() + "：");
        // image messages are links to the app's own server; anything else is shown as text
        if ((item.getContent().endsWith("jpg") || item.getContent().endsWith("png")) && item.getContent().contains("https://www.lessons.example")) {
            // Each branch sets both visibilities, because rows are recycled and a text row may
            // reuse a view last used for an image.
            helper.setVisible(R.id.ll_txt, false);
            helper.setVisible(R.id.ll_photo, true);
            ImageView imageView = helper.getView(R.id.iv_content);
            double screenWidth = ScreenUtils.getScreenWidth();
            int wid = (int) (2 * screenWidth / 5);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The thumbnail is forced to 200 by 200 pixels whatever the screen width.
            layoutParams.height = 200;
            layoutParams.width = 200;
            imageView.setLayoutParams(layoutParams);
            XImage.loadImage(imageView, item.getContent());
            // The preview screen loads images through this global loader, and it is reinstalled on
            // every image bind. getCacheImage returning null means no cached bitmap is ever
            // offered.
            NineGridView.setImageLoader(new NineGridView.ImageLoader() {
                @Override
                public void onDisplayImage(Context context, ImageView imageView, String url) {
                    XImage.loadImage(imageView, url);
                }

                @Override
                public Bitmap getCacheImage(String s) {
                    return null;
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Thumbnail and big image share the message url, so the preview shows the same
                    // file.
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(item.getContent());
                    imageInfo.setBigImageUrl(item.getContent());
                    // The tapped view's size and position are passed so that the preview knows
                    // where the thumbnail sat on screen.
                    imageInfo.imageViewWidth = imageView.getWidth();
                    imageInfo.imageViewHeight = imageView.getHeight();
                    int[] points = new int[2];
                    imageView.getLocationInWindow(points);
                    imageInfo.imageViewX = points[0];
                    // The window position includes the status bar, so its height is subtracted.
                    // For example, a view at window y 300 with a 75-pixel status bar is recorded
                    // as 225.
                    imageInfo.imageViewY = points[1] - BarUtils.getStatusBarHeight(context);

                    Intent intent = new Intent(context, ImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    List<ImageInfo> imageInfoList = new ArrayList<>();
                    imageInfoList.add(imageInfo);
                    // The one-item list is stored as a Serializable, and CURRENT_ITEM 0 points at
                    // its only entry.
                    bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfoList);
                    bundle.putInt("CURRENT_ITEM", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });
        } else {
            helper.setVisible(R.id.ll_txt, true);
            helper.setVisible(R.id.ll_photo, false);
            helper.setText(R.id.tv_content, item.getContent());
        }

    }
}
