/*
 * Connects LookTeacherActivity's view fields to the views of its layout and clears them again. The
 * constructor looks each id up under a root view and stores the match in the matching activity
 * field. unbind releases the activity and sets those same fields back to null. The one-argument
 * constructor searches the window's decor view, so setContentView must have run first, which
 * loadViewLayout does before ButterKnife.bind.
 */
package com.dorromex.kbxt.ui.home.lookteacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hedgehog.ratingbar.RatingBar;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.util.CircleImageView;

public class LookTeacherActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets this to null, which marks the binding as cleared.
     */
    private LookTeacherActivity target;

    @UiThread
    public LookTeacherActivity_ViewBinding(LookTeacherActivity target) {
        // Searching from the decor view covers the whole window, including the content set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LookTeacherActivity_ViewBinding(LookTeacherActivity target, View source) {
        this.target = target;

        // Each lookup throws, quoting the field description, when the id is absent from the layout
        // or the view has a different type. A layout edit that drops or retypes one of these ids
        // therefore fails here at bind time rather than at first use.
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.llNickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'llNickname'", LinearLayout.class);
        target.tvClassname = Utils.findRequiredViewAsType(source, R.id.tv_classname, "field 'tvClassname'", TextView.class);
        target.llTeacherclass = Utils.findRequiredViewAsType(source, R.id.ll_teacherclass, "field 'llTeacherclass'", LinearLayout.class);
        target.llClumb = Utils.findRequiredViewAsType(source, R.id.ll_clumb, "field 'llClumb'", LinearLayout.class);
        target.tvRealname = Utils.findRequiredViewAsType(source, R.id.tv_realname, "field 'tvRealname'", TextView.class);
        target.llRealname = Utils.findRequiredViewAsType(source, R.id.ll_realname, "field 'llRealname'", LinearLayout.class);
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
        target.llSchool = Utils.findRequiredViewAsType(source, R.id.ll_school, "field 'llSchool'", LinearLayout.class);
        target.headPic = Utils.findRequiredViewAsType(source, R.id.head_pic, "field 'headPic'", CircleImageView.class);
        target.relativeHead = Utils.findRequiredViewAsType(source, R.id.relative_head, "field 'relativeHead'", RelativeLayout.class);
        // view_data is stored as a plain View, so no type check is made for it.
        target.view_data = Utils.findRequiredView(source, R.id.view_data, "field 'view_data'");
        target.txt_service = Utils.findRequiredViewAsType(source, R.id.txt_service, "field 'txt_service'", TextView.class);
        target.tv_wantsay = Utils.findRequiredViewAsType(source, R.id.tv_wantsay, "field 'tv_wantsay'", TextView.class);
        target.ll_wantsay = Utils.findRequiredViewAsType(source, R.id.ll_wantsay, "field 'll_wantsay'", LinearLayout.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.rb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'rb'", RatingBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target into a local and clears the field before nulling the views, so a
        // second unbind call sees null and throws instead of running twice.
        LookTeacherActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases every view reference the constructor assigned, so the activity holds none of
        // its views after unbind.
        target.ivLeft = null;
        target.tvTitle = null;
        target.tvNickname = null;
        target.llNickname = null;
        target.tvClassname = null;
        target.llTeacherclass = null;
        target.llClumb = null;
        target.tvRealname = null;
        target.llRealname = null;
        target.tvSchool = null;
        target.llSchool = null;
        target.headPic = null;
        target.relativeHead = null;
        target.view_data = null;
        target.txt_service = null;
        target.tv_wantsay = null;
        target.ll_wantsay = null;
        target.tvSex = null;
        target.rb = null;
    }
}
