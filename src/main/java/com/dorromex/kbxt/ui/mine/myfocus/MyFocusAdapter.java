/*
 * Binds each followed account to a row: an avatar loaded from the photo path, the nickname, and an
 * unfollow button whose clicks go to the activity's item-child listener. Tapping the avatar opens
 * a detail screen chosen by the account type.
 */
package com.dorromex.kbxt.ui.mine.myfocus;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.ui.home.teacherdetail.TeacherDetailsActivity;
import com.dorromex.kbxt.ui.mine.studentdata.StudentDataActivity;
import com.dorromex.kbxt.util.XImage;

import java.util.List;

public class MyFocusAdapter extends BaseQuickAdapter<MyFocusBean, BaseViewHolder> {
    Context context;

    public MyFocusAdapter(List<MyFocusBean> data, Context context) {
        // Every row uses item_focusorfensi, and the given list becomes the adapter's data.
        super(R.layout.item_focusorfensi, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyFocusBean item) {
        XImage.loadImageAvatar((ImageView) helper.getView(R.id.head_pic), UrlUtils.getHeadUrl(item.getPhoto_path()));
        helper.setText(R.id.focus_name, item.getNickname());
        // Registers the button so that BaseQuickAdapter reports its clicks through
        // setOnItemChildClickListener rather than a listener here.
        helper.addOnClickListener(R.id.img_isfoucs);
        helper.getView(R.id.head_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 opens StudentDataActivity with the id as member_id, type 3 opens
                // TeacherDetailsActivity with it as teacher_id, and any other type does nothing.
                if (item.getType() == 2) {
                    Intent intent = new Intent(context, StudentDataActivity.class);
                    intent.putExtra("member_id", item.getId());
                    context.startActivity(intent);
                } else if (item.getType() == 3) {
                    Intent intent = new Intent(context, TeacherDetailsActivity.class);
                    intent.putExtra("teacher_id", item.getId());
                    context.startActivity(intent);
                }
            }
        });

    }
}
