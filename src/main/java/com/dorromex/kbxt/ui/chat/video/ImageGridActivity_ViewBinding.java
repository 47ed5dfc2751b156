/*
 * Connects ImageGridActivity's bound fields to views looked up in a source view, and routes taps
 * on the left icon to onViewClicked. Every lookup is required and fails if its id is absent from
 * the source, so binding can only run once the layout is set. unbind clears each field and the
 * click listener, and can succeed only once.
 */
package com.dorromex.kbxt.ui.chat.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorromex.kbxt.R;

public class ImageGridActivity_ViewBinding implements Unbinder {
  private ImageGridActivity target;

  private View ivLeftView;

  @UiThread
  public ImageGridActivity_ViewBinding(ImageGridActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageGridActivity_ViewBinding(final ImageGridActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    // Kept so that unbind can still detach the listener after the activity's own field has been
    // cleared.
    ivLeftView = view;
    // The debouncing listener drops a tap that follows too closely on an earlier one, so a double
    // tap does not call onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.flCotainer = Utils.findRequiredViewAsType(source, R.id.fl_cotainer, "field 'flCotainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGridActivity target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind fails loudly instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.flCotainer = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
