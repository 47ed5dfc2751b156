/*
 * Binds each account log entry to an item_swdetail row, showing its date, time, description and
 * change amount.
 */
package com.dorromex.kbxt.ui.mine.studentdata.s_walletdetail;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.R;

import java.util.List;

public class SWalletDetailAdapter extends BaseQuickAdapter<SWalletDetailBean,BaseViewHolder>{
    Context context;
    public SWalletDetailAdapter(List<SWalletDetailBean> data,Context context) {
        super(R.layout.item_swdetail, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SWalletDetailBean item) {
        // Amounts whose text contains a minus sign are drawn in red and all others in the main
        // color. Both branches set the color, so a recycled row does not keep the previous row's
        // color.
        if(item.getChange_num().contains("-")){
            ((TextView)helper.getView(R.id.txt_count)).setTextColor(context.getResources().getColor(R.color.color_red));
        }else{
            ((TextView)helper.getView(R.id.txt_count)).setTextColor(context.getResources().getColor(R.color.color_main));
        }
        helper.setText(R.id.txt_date,item.getDate())
                .setText(R.id.txt_time,item.getTime())
                .setText(R.id.txt_des,item.getDesc())
                .setText(R.id.txt_count,item.getChange_num());
    }
}
