/*
 * Adapter that fills item_myclumb rows from MyCircleBean items; convert is empty, so each row
 * shows only what the layout itself contains.
 */
package com.dorromex.kbxt.ui.found.mine;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.R;

import java.util.List;

public class MyCircleAdapter extends BaseQuickAdapter<MyCircleBean, BaseViewHolder> {


    private Context context;

    public MyCircleAdapter(List<MyCircleBean> data, Context context) {
        super(R.layout.item_myclumb, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCircleBean item) {

    }
}
