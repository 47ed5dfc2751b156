/*
 * Binds each fan row: avatar, nickname, and which of two follow buttons shows, based on the
 * isfriend flag. Both buttons are registered as child clicks, so the activity's listener performs
 * the follow change. Tapping the avatar opens a profile screen chosen by the fan's type.
 */
package com.dorromex.kbxt.ui.mine.myfans;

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

public class MyFansAdapter extends BaseQuickAdapter<MyFansBean, BaseViewHolder> {
    Context context;

    public MyFansAdapter(List<MyFansBean> data, Context context) {
        super(R.layout.item_myfans, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFansBean item) {
        // The stored photo path is turned into a full avatar address by UrlUtils before loading.
        XImage.loadImageAvatar((ImageView) helper.getView(R.id.head_pic), UrlUtils.getHeadUrl(item.getPhoto_path()));

        helper.setText(R.id.focus_name, item.getNickname());
        // Registering both buttons routes taps to the activity's OnItemChildClickListener, which
        // picks "add" or "cancel" by view id.
        helper.addOnClickListener(R.id.img_needfoucs);
        helper.addOnClickListener(R.id.img_isfoucs);

        // "0" shows only the follow button; any other value shows only the followed button.
        if (item.getIsfriend().equals("0")) {
            helper.getView(R.id.img_needfoucs).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_isfoucs).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.img_needfoucs).setVisibility(View.GONE);
            helper.getView(R.id.img_isfoucs).setVisibility(View.VISIBLE);
        }

        // Set again on every bind, so a recycled row opens the item it currently shows.
        helper.getView(R.id.head_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 opens the student page with "member_id", type 3 the teacher page with
                // "teacher_id"; any other type does nothing.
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
