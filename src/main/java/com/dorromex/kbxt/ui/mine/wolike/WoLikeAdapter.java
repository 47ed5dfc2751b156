/*
 * Binds each WoLikeBean to an item_wholike row showing its avatar and nickname. The activity
 * supplies the backing list and calls setNewData when it changes.
 */
package com.dorromex.kbxt.ui.mine.wolike;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.XImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class WoLikeAdapter extends BaseQuickAdapter<WoLikeBean, BaseViewHolder> {
    Context context;

    public WoLikeAdapter(List<WoLikeBean> data,
                         Context context) {
        super(R.layout.item_wholike, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WoLikeBean item) {
        //加载头像图片
        if (TextUtils.isEmpty(item.getPhoto_path())) {
            if (PreferencesUtils.getString(context, "type", "").equals("3")) {
                ((CircleImageView) helper.getView(R.id.head_pic)).setImageResource(R.drawable.sign_avatar_teacher);
            } else {
                ((CircleImageView) helper.getView(R.id.head_pic)).setImageResource(R.drawable.sign_avatar_student);
            }
        } else {
            // Otherwise UrlUtils.getHeadUrl turns the path into a full URL, which is loaded into
            // the same view.
            XImage.loadImageAvatar((ImageView) helper.getView(R.id.head_pic), UrlUtils.getHeadUrl(item.getPhoto_path())
            );
        }

        helper.setText(R.id.focus_name, item.getNickname());

    }
}
