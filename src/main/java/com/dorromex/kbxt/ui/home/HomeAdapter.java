/*
 * Binds each HomeBean to an item_student_main row. The avatar height is set to a third of the
 * screen width after taking out three 15dp gaps. An online or busy icon is chosen from is_free,
 * and the avatar is loaded with Glide, falling back to a default image. The row also shows the
 * name and the grade and category text, sets the rating bar, and shows between zero and five star
 * images from the score.
 */
package com.dorromex.kbxt.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hedgehog.ratingbar.RatingBar;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.util.currency.ScreenUtils;
import com.dorromex.kbxt.util.currency.SizeUtils;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

    Context context;

    public HomeAdapter(List<HomeBean> data, Context context) {
        super(R.layout.item_student_main, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        String is_free = item.getIs_free();
        View head_pic = helper.getView(R.id.head_pic);
        ViewGroup.LayoutParams layoutParams = head_pic.getLayoutParams();
        // Example: a 1080px-wide screen at 3x density gives dp2px(15) = 45, so (1080 - 135) / 3 =
        // 315px; the width is not set here.
        layoutParams.height = (ScreenUtils.getScreenWidth()-SizeUtils.dp2px(15)*3)/3;
        head_pic.setLayoutParams(layoutParams);

        // When is_free is null or empty, the icon is left as it is, so a reused row keeps the
        // drawable it showed before.
        if (is_free != null && !is_free.isEmpty()) {
            // "1" selects the online icon; any other non-empty value selects the busy icon.
            if (is_free.equals("1")) {
                ((ImageView) helper.getView(R.id.img_redorgreen)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.home_ico_online));
            } else {
                ((ImageView) helper.getView(R.id.img_redorgreen)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.home_icon_busy));
            }
        }
        if (item.getPhoto_path() != null && !item.getPhoto_path().isEmpty()) {
            // The path goes through UrlUtils.getHeadUrl, and the default avatar is shown if the
            // load fails.
            Glide.with(context).load(UrlUtils.getHeadUrl(item.getPhoto_path())).asBitmap().error(R.mipmap.default_avatar_teacher).into((ImageView) helper.getView(R.id.head_pic));
        } else {
            // With no photo path, the default avatar is loaded directly.
            Glide.with(context).load(R.mipmap.default_avatar_teacher).asBitmap().error(R.mipmap.default_avatar_teacher).into((ImageView) helper.getView(R.id.head_pic));
        }

        // category_names is an Object, so the concatenation uses its toString, and a null value
        // shows as the text null.
        helper.setText(R.id.txt_name, item.getNickname()).setText(R.id.txt_class, item.getGrade_names() + " " + item.getCategory_names());
        float score = item.getScore();

        RatingBar rb = helper.getView(R.id.rb);
        // The rating bar takes the raw float, so it can show fractional scores that the star
        // images below cannot.
        rb.setStar(score);


        // All five stars are hidden first, so a reused row never keeps stars from the item it
        // showed before.
        helper.getView(R.id.img_star1).setVisibility(View.GONE);
        helper.getView(R.id.img_star2).setVisibility(View.GONE);
        helper.getView(R.id.img_star3).setVisibility(View.GONE);
        helper.getView(R.id.img_star4).setVisibility(View.GONE);
        helper.getView(R.id.img_star5).setVisibility(View.GONE);
        // Exact float comparisons mean only the whole values 1 to 5 show stars; a score of 3.5 or
        // 0 leaves all five hidden.
        if (score == 1) {
            helper.getView(R.id.img_star1).setVisibility(View.VISIBLE);
            ((ImageView) helper.getView(R.id.img_star1)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
        } else if (score == 2) {
            helper.getView(R.id.img_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_star2).setVisibility(View.VISIBLE);
            ((ImageView) helper.getView(R.id.img_star1)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
            ((ImageView) helper.getView(R.id.img_star2)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
        } else if (score == 3) {
            helper.getView(R.id.img_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_star2).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_star3).setVisibility(View.VISIBLE);
            ((ImageView) helper.getView(R.id.img_star1)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
            ((ImageView) helper.getView(R.id.img_star2)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
            ((ImageView) helper.getView(R.id.img_star3)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
        } else if (score == 4) {
            helper.getView(R.id.img_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_star2).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_star3).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_star4).setVisibility(View.VISIBLE);
            ((ImageView) helper.getView(R.id.img_star1)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
            ((ImageView) helper.getView(R.id.img_star2)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
            ((ImageView) helper.getView(R.id.img_star3)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
            ((ImageView) helper.getView(R.id.img_star4)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
        } else if (score == 5) {
            helper.getView(R.id.img_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_star2).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_star3).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_star4).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_star5).setVisibility(View.VISIBLE);
            ((ImageView) helper.getView(R.id.img_star1)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
            ((ImageView) helper.getView(R.id.img_star2)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
            ((ImageView) helper.getView(R.id.img_star3)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
            ((ImageView) helper.getView(R.id.img_star4)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
            ((ImageView) helper.getView(R.id.img_star5)).setImageDrawable(KBXTApplication.getInstance().getResources().getDrawable(R.drawable.evaluate_ico_yellow));
        }

    }
}
