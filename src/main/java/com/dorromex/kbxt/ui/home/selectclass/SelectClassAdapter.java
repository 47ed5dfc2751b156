/*
 * Renders each grade as a grid cell showing its name, styled by its select_grade flag with the
 * same colors and backgrounds as the category cells. SelectClassActivity decides whether one or
 * several grades may be flagged and calls setNewData to redraw.
 */
package com.dorromex.kbxt.ui.home.selectclass;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;

import java.util.List;

public class SelectClassAdapter extends BaseQuickAdapter<SelectClassBean.GradeBean,BaseViewHolder>{

    /**
     * Passes the activity's list straight to the base adapter, which renders it with the
     * item_class layout.
     */
    public SelectClassAdapter(List<SelectClassBean.GradeBean> data) {
        super(R.layout.item_class,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectClassBean.GradeBean item) {

        helper.setText(R.id.txt_class,item.getName());
        if (item.isSelect_grade()){
            ((TextView)helper.getView(R.id.txt_class)).setTextColor(KBXTApplication.getInstance().getResources().getColor(R.color.color_main));
            ((TextView)helper.getView(R.id.txt_class)).setBackground(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.bg_blue));
        }else {
            ((TextView)helper.getView(R.id.txt_class)).setTextColor(KBXTApplication.getInstance().getResources().getColor(R.color.color_text));
            ((TextView)helper.getView(R.id.txt_class)).setBackground(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.bg_class_item));
        }
    }
}
