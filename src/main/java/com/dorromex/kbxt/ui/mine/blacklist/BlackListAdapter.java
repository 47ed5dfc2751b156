/*
 * Binds each blacklisted member to an item row: the avatar is loaded from the photo path, the
 * nickname is shown, and the remove button gets a click hook. Clicks on that button are handled by
 * the activity.
 */
package com.dorromex.kbxt.ui.mine.blacklist;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.util.XImage;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackListBean,BaseViewHolder> {
    Context context;

    public BlackListAdapter(List<BlackListBean> data, Context context) {
        super(R.layout.item_blacklist, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackListBean item) {

        //用户头像
        XImage.loadImageAvatar((ImageView) helper.getView(R.id.head_pic), UrlUtils.getHeadUrl(item.getPhoto_path()));
        helper.setText(R.id.focus_name,item.getNickname());
        // Registering img_black as a child view lets the activity's OnItemChildClickListener
        // receive its clicks with the item position.
        helper.addOnClickListener(R.id.img_black);
    }
}
