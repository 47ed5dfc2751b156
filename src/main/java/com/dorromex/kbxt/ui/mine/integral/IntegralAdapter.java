/*
 * Binds one points entry per row, showing its date, time, description and change amount, with the
 * amount coloured by its sign.
 */
package com.dorromex.kbxt.ui.mine.integral;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.R;

import java.util.List;

public class IntegralAdapter extends BaseQuickAdapter<IntegralBean, BaseViewHolder> {

    Context context;

    public IntegralAdapter(List<IntegralBean> data, Context context) {
        super(R.layout.item_swdetail, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralBean item) {

        // Any "-" in the change text marks a deduction: "-20" is drawn in color_red, while "15" or
        // "+15" uses color_main. The colour is set on every bind because rows are recycled and
        // would otherwise keep the previous row's colour.
        if (item.getChange_num().contains("-")) {
            ((TextView) helper.getView(R.id.txt_count)).setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            ((TextView) helper.getView(R.id.txt_count)).setTextColor(context.getResources().getColor(R.color.color_main));
        }


        helper.setText(R.id.txt_date, item.getDate())
                .setText(R.id.txt_time, item.getTime())
                .setText(R.id.txt_des, item.getDesc())
                .setText(R.id.txt_count, item.getChange_num());
    }
}
