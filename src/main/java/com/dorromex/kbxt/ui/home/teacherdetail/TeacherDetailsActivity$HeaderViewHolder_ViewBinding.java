/*
 * Binds the header views of TeacherDetailsActivity.HeaderViewHolder to an inflated header layout
 * and releases them again. The constructor finds every view under source and writes each into a
 * holder field, and it fails at once if a view is missing or has the wrong type. Four of those
 * views also get click listeners that pass the clicked view to the holder's onViewClicked. The
 * four view fields keep those clickable views so that unbind can detach their listeners, and
 * unbind may run at most once.
 */
package com.dorromex.kbxt.ui.home.teacherdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hedgehog.ratingbar.RatingBar;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.util.CircleImageView;

public class TeacherDetailsActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which makes a second unbind throw.
   */
  private TeacherDetailsActivity.HeaderViewHolder target;

  /**
   * These four fields each keep one clickable view, in order txt_teachername, ll_data,
   * ll_appraise_all and ll_mine, so that unbind can remove its listener later.
   */
  private View view2131756281;

  private View view2131756280;

  private View view2131756292;

  private View view2131756221;

  /**
   * Must run on the UI thread. Each findRequired call throws with the quoted field description
   * when source lacks that id, so a header layout missing any of these views fails here rather
   * than at first use.
   */
  @UiThread
  public TeacherDetailsActivity$HeaderViewHolder_ViewBinding(final TeacherDetailsActivity.HeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imgTeacher = Utils.findRequiredViewAsType(source, R.id.img_teacher, "field 'imgTeacher'", ImageView.class);
    // A view that also needs a click handler is fetched untyped first, so the same View can be
    // cast into the field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.txt_teachername, "field 'txtTeachername' and method 'onViewClicked'");
    target.txtTeachername = Utils.castView(view, R.id.txt_teachername, "field 'txtTeachername'", TextView.class);
    view2131756281 = view;
    // The debouncing listener ignores further clicks until a re-enable task it posts to the main
    // thread has run, and then hands the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_data, "field 'llData' and method 'onViewClicked'");
    target.llData = Utils.castView(view, R.id.ll_data, "field 'llData'", ViewGroup.class);
    view2131756280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The five star images and the text fields that follow are only looked up and get no listener.
    target.imgStar1 = Utils.findRequiredViewAsType(source, R.id.img_star1, "field 'imgStar1'", ImageView.class);
    target.imgStar2 = Utils.findRequiredViewAsType(source, R.id.img_star2, "field 'imgStar2'", ImageView.class);
    target.imgStar3 = Utils.findRequiredViewAsType(source, R.id.img_star3, "field 'imgStar3'", ImageView.class);
    target.imgStar4 = Utils.findRequiredViewAsType(source, R.id.img_star4, "field 'imgStar4'", ImageView.class);
    target.imgStar5 = Utils.findRequiredViewAsType(source, R.id.img_star5, "field 'imgStar5'", ImageView.class);
    target.txtFoucs = Utils.findRequiredViewAsType(source, R.id.txt_foucs, "field 'txtFoucs'", TextView.class);
    target.txtFans = Utils.findRequiredViewAsType(source, R.id.txt_fans, "field 'txtFans'", TextView.class);
    target.txtClass = Utils.findRequiredViewAsType(source, R.id.txt_class, "field 'txtClass'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_appraise_all, "field 'llAppraiseAll' and method 'onViewClicked'");
    target.llAppraiseAll = Utils.castView(view, R.id.ll_appraise_all, "field 'llAppraiseAll'", LinearLayout.class);
    view2131756292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgUserhead = Utils.findRequiredViewAsType(source, R.id.img_userhead, "field 'imgUserhead'", CircleImageView.class);
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", TextView.class);
    target.txtAppraiseTime = Utils.findRequiredViewAsType(source, R.id.txt_appraise_time, "field 'txtAppraiseTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'llMine' and method 'onViewClicked'");
    target.llMine = Utils.castView(view, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
    view2131756221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtUsersay = Utils.findRequiredViewAsType(source, R.id.txt_usersay, "field 'txtUsersay'", TextView.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
    target.ll_star = Utils.findRequiredViewAsType(source, R.id.ll_star, "field 'll_star'", LinearLayout.class);
    // rb is the third-party RatingBar that refreshData in the activity shows or hides depending on
    // the teacher's score.
    target.rb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'rb'", RatingBar.class);
  }

  /**
   * Clears target first, so a repeated call fails fast with IllegalStateException. It then nulls
   * every bound field so the holder stops referencing the header views.
   */
  @Override
  @CallSuper
  public void unbind() {
    TeacherDetailsActivity.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTeacher = null;
    target.txtTeachername = null;
    target.llData = null;
    target.imgStar1 = null;
    target.imgStar2 = null;
    target.imgStar3 = null;
    target.imgStar4 = null;
    target.imgStar5 = null;
    target.txtFoucs = null;
    target.txtFans = null;
    target.txtClass = null;
    target.txtPrice = null;
    target.llAppraiseAll = null;
    target.imgUserhead = null;
    target.txtUsername = null;
    target.txtAppraiseTime = null;
    target.llMine = null;
    target.txtUsersay = null;
    target.txt_content = null;
    target.ll_star = null;
    target.rb = null;

    // Listeners are removed before the view references are dropped. The anonymous listeners
    // capture the holder, so leaving them attached would keep it reachable from the views.
    view2131756281.setOnClickListener(null);
    view2131756281 = null;
    view2131756280.setOnClickListener(null);
    view2131756280 = null;
    view2131756292.setOnClickListener(null);
    view2131756292 = null;
    view2131756221.setOnClickListener(null);
    view2131756221 = null;
  }
}
