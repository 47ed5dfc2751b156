package com.dorromex.kbxt.ui.message;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.R;

import java.util.List;

/**
 * The system-message list: one pushed notice per row, its text and time. A tap opens the notice's page
 * (MessageFragment's item click listener).
 */
public class MessageAdapter extends BaseQuickAdapter<MessageAllBean.PushBean, BaseViewHolder> {
    private Context context;

    public MessageAdapter(List<MessageAllBean.PushBean> data, Context context) {
        super(R.layout.item_message, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageAllBean.PushBean item) {
        helper.setText(R.id.txt_name, item.getMsg())
                .setText(R.id.txt_time, item.getCreate_time());
    }
}
