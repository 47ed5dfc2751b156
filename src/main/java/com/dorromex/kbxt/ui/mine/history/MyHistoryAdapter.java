/*
 * Binds one history row per item. The avatar is loaded from the item's photo path through
 * UrlUtils.getHeadUrl. The nickname is shown, then the grade names and category names joined by a
 * single space, then the creation time exactly as the item gives it.
 */
package com.dorromex.kbxt.ui.mine.history;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.util.XImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyHistoryAdapter extends BaseQuickAdapter<MyHistoryBean, BaseViewHolder> {


    Context context;

    public MyHistoryAdapter(List<MyHistoryBean> data, Context context) {
        super(R.layout.item_myhistory, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyHistoryBean item) {

        XImage.loadImageAvatar(helper.<CircleImageView>getView(R.id.head_pic), UrlUtils.getHeadUrl(item.getPhoto_path()));
        helper.setText(R.id.txt_name, item.getNickname())
                .setText(R.id.txt_class, item.getGrade_names() + " " + item.getCategory_names());

        helper.setText(R.id.txt_time,item.getCreate_time());

    }
}
