/*
 * Binds each FocusBean to one moment card in a RecyclerView. The card shows the author's name and
 * avatar, a line with time, grade and category, the text, the like and comment counts, a
 * visibility label, the like icon and an optional photo grid. Whether the visibility label shows
 * depends on the is_teacher_detail flag and on whether the logged-in user wrote the item. Taps on
 * the card body, like, comment and delete views go to the host through BaseQuickAdapter's
 * child-click listener, while an avatar tap opens a profile screen directly.
 */
package com.dorromex.kbxt.ui.found.focus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.ui.home.teacherdetail.TeacherDetailsActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.studentdata.StudentDataActivity;
import com.dorromex.kbxt.ui.mine.teacherdata.TeacherDataActivity;
import com.dorromex.kbxt.util.XImage;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FocusAdapter extends BaseQuickAdapter<FocusBean, BaseViewHolder> {
    private Context context;
    /**
     * False by default. convert reads it on every bind, so a change applies only to rows bound
     * afterwards unless the adapter is notified.
     */
    private boolean is_teacher_detail;

    public FocusAdapter(List<FocusBean> data, Context context) {
        super(R.layout.item_myclumb, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FocusBean item) {
        // The login check below overrides this choice for sum_permission whenever the login id is
        // non-null. For example, with is_teacher_detail true and the user's own item, the label
        // becomes visible again, and only tv_delete stays hidden.
        if (is_teacher_detail) {
            helper.getView(R.id.tv_delete).setVisibility(View.GONE);
            helper.setVisible(R.id.sum_permission, false);
        } else {
            helper.setVisible(R.id.sum_permission, true);
        }
        LoginBean loginBean = KBXTApplication.getInstance().getLoginUser();
        // Assumes getLoginUser() returns a bean. Only its id may be null, and in that case the
        // flag's setting stands.
        if (loginBean.getId() != null) {
            if (!loginBean.getId().equals(item.getMember_id())) {
                helper.setVisible(R.id.sum_permission, false);
            } else {
                helper.setVisible(R.id.sum_permission, true);
            }
        }
        // The four ids registered with addOnClickListener deliver taps to the host's
        // OnItemChildClickListener along with the adapter position.
        helper.setText(R.id.user_name, item.getNickname())
                .setText(R.id.item_time, item.getTime_ago() + " " + item.getGrade_name() + " " + item.getCategory_name())
                .setText(R.id.view_content, item.getContent())
                .setText(R.id.sum_good, item.getLike_count() + "人赞")
                .setText(R.id.sum_comment, item.getComment_count() + "评论")
                .addOnClickListener(R.id.layout_item)
                .addOnClickListener(R.id.iv_like)
                .addOnClickListener(R.id.iv_comment)
                .addOnClickListener(R.id.tv_delete);
        // A status of 1 selects the first label and any other value selects the second.
        if (item.getStatus() == 1) {
            helper.setText(R.id.sum_permission, "仅自己可见");
        } else {
            helper.setText(R.id.sum_permission, "所有人可见");
        }
        // Both branches set the icon because rows are recycled. Without the else, a liked icon
        // from an earlier item would stay on the reused view.
        if (item.getIslike() == 1) {
            helper.setImageResource(R.id.iv_like, R.drawable.home_detail_ico_liked);
        } else {
            helper.setImageResource(R.id.iv_like, R.drawable.home_detail_ico_like);
        }
        // The remote avatar is requested first. When photo_path is empty, a local placeholder
        // replaces it: the teacher drawable for type 3, the student drawable for anything else.
        XImage.loadImageAvatar((CircleImageView) helper.getView(R.id.user_pic), UrlUtils.getHeadUrl(item.getPhoto_path()));
        if (TextUtils.isEmpty(item.getPhoto_path())) {
            if (item.getType() == 3) {
                ((CircleImageView) helper.getView(R.id.user_pic)).setImageResource(R.drawable.sign_avatar_teacher);
            } else {
                ((CircleImageView) helper.getView(R.id.user_pic)).setImageResource(R.drawable.sign_avatar_student);
            }
        }
        NineGridView nineGridView = helper.getView(R.id.custom_gridview);
        // A null or empty photo list hides the grid. GONE must be set explicitly because a
        // recycled row may have shown one before.
        if (item.getMoments_photo() == null || item.getMoments_photo().size() <= 0) {
            nineGridView.setVisibility(View.GONE);
        } else {
            nineGridView.setVisibility(View.VISIBLE);
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            // Each path serves as both the thumbnail and the full-size URL. The loader below
            // prefixes the site host, so these are taken to be relative paths.
            for (String string : item.getMoments_photo()) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(string);
                info.setBigImageUrl(string);
                imageInfo.add(info);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(context, imageInfo));
            // setImageLoader is static on NineGridView, so this replaces one loader shared by all
            // grids on every bind that has photos. Returning null from getCacheImage means no
            // cached bitmap is ever offered.
            NineGridView.setImageLoader(new NineGridView.ImageLoader() {
                @Override
                public void onDisplayImage(Context context, ImageView imageView, String url) {
                    XImage.loadImage(imageView, "https://www.campus-app.example" + url);
                }

                @Override
                public Bitmap getCacheImage(String url) {
                    return null;
                }
            });
        }
        // The listener is set again on every bind, so it captures the row's current item and not a
        // recycled one.
        helper.getView(R.id.user_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the item's member id is non-null. For the user's own item, type 2 or 3
                // opens the own-profile screen with no extras. For another author, the student
                // screen gets member_id and the teacher details screen gets teacher_id. Any other
                // type does nothing.
                if (item.getMember_id().equals(KBXTApplication.getInstance().getLoginUser().getId())) {
                    if (item.getType() == 2) {
                        Intent intent = new Intent(context, StudentDataActivity.class);
                        context.startActivity(intent);
                    } else if (item.getType() == 3) {
                        Intent intent = new Intent(context, TeacherDataActivity.class);
                        context.startActivity(intent);
                    }
                } else {
                    if (item.getType() == 2) {
                        Intent intent = new Intent(context, StudentDataActivity.class);
                        intent.putExtra("member_id", item.getMember_id());
                        context.startActivity(intent);
                    } else if (item.getType() == 3) {
                        Intent intent = new Intent(context, TeacherDetailsActivity.class);
                        intent.putExtra("teacher_id", item.getMember_id());
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    public boolean is_teacher_detail() {
        return is_teacher_detail;
    }

    public void setIs_teacher_detail(boolean is_teacher_detail) {
        this.is_teacher_detail = is_teacher_detail;
    }
}
