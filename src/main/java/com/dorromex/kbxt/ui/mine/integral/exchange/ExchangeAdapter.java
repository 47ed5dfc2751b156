/*
 * Binds each ExchangeBean to an item_integral row, showing its red-packet amount, its point cost,
 * and an icon that reflects its selection flag.
 */
package com.dorromex.kbxt.ui.mine.integral.exchange;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.R;

import java.util.List;

public class ExchangeAdapter extends BaseQuickAdapter<ExchangeBean, BaseViewHolder> {
    Context context;
    public ExchangeAdapter(List<ExchangeBean> data, Context context) {
        super(R.layout.item_integral, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, ExchangeBean item) {
        helper.setText(R.id.txt_money, item.getRed_packet()+"元红包")
                .setText(R.id.txt_integral, "("+item.getPoints()+"积分)");
        // The icon is set in both branches because rows are recycled; if only the selected case
        // were set, a reused row would keep its previous icon.
        if (item.isSelect_grade()){
            ((ImageView) helper.getView(R.id.img_select)).setImageResource(R.drawable.pay_ico_defaulted);
        } else {
            ((ImageView) helper.getView(R.id.img_select)).setImageResource(R.drawable.pay_ico_default);
        }


    }
}
