/*
 * Binds each comment row of the detail list: name, relative time, text and avatar. It registers
 * layout_item as a child click target, so a row tap reaches the activity's
 * OnItemChildClickListener and starts a reply. A comment addressed to another member is shown as a
 * reply line with that member's name in bold.
 */
package com.dorromex.kbxt.ui.found.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.XImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 *  发现--详情 评论适配器
 */

public class FoundDetailAdapter extends BaseQuickAdapter<FoundDetailBean.MomentsCommentBean, BaseViewHolder> {
    Context context;
    /**
     * The list passed in becomes the adapter's data; the activity supplies its own comment list
     * here.
     */
    public FoundDetailAdapter(List<FoundDetailBean.MomentsCommentBean> data, Context context) {
        super(R.layout.item_found_detail_comment, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FoundDetailBean.MomentsCommentBean item) {
        // addOnClickListener routes taps on layout_item to the item-child click listener rather
        // than a whole-item click.
        helper.setText(R.id.user_name, item.getNickname())
                .setText(R.id.item_time, item.getTime_ago())
                .addOnClickListener(R.id.layout_item);
        // Replies get the form 回复name：content with the name in bold. For example, to_nickname
        // "Amy" and content "hi" give "回复Amy：hi" with start0 2 and end0 5. The name is searched
        // from after the 回复 prefix, so a name that also matches inside the prefix stays bold.
        if(!TextUtils.isEmpty(item.getTo_nickname())){
            String str = "回复" + item.getTo_nickname() + "：" + item.getContent();
            int start0 = str.indexOf(item.getTo_nickname(), "回复".length());
            int end0 = start0 + item.getTo_nickname().length();
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new StyleSpan(Typeface.BOLD), start0, end0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            helper.setText(R.id.view_content, style);
        } else {
            helper.setText(R.id.view_content, item.getContent());
        }

        // The avatar is loaded from the photo path first. When the path is empty, it is
        // overwritten with a default chosen by the stored "type" preference: "3" gives the teacher
        // image and anything else, including a missing value, gives the student image.
        XImage.loadImageAvatar((CircleImageView) helper.getView(R.id.user_pic), UrlUtils.getHeadUrl(item.getPhoto_path()));
        if (TextUtils.isEmpty(item.getPhoto_path())) {
            if (PreferencesUtils.getString(context, "type", "").equals("3"))
                ((CircleImageView)helper.getView(R.id.user_pic)).setImageResource(R.drawable.sign_avatar_teacher);
            else
                ((CircleImageView)helper.getView(R.id.user_pic)).setImageResource(R.drawable.sign_avatar_student);
        }
    }
}
