// Generated code from Butter Knife. Do not modify!
package com.dorromex.kbxt.ui.mine.studentdata.stu_pay.submit_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import java.lang.IllegalStateException;
import java.lang.Override;

public class SubOrderActivity_ViewBinding implements Unbinder {
  private SubOrderActivity target;

  private View view2131756381;

  private View view2131756382;

  private View view2131755392;

  @UiThread
  public SubOrderActivity_ViewBinding(SubOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubOrderActivity_ViewBinding(final SubOrderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131756381, "method 'onViewClicked'");
    view2131756381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131756382, "method 'onViewClicked'");
    view2131756382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131755392, "method 'onViewClicked'");
    view2131755392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    view2131756381.setOnClickListener(null);
    view2131756381 = null;
    view2131756382.setOnClickListener(null);
    view2131756382 = null;
    view2131755392.setOnClickListener(null);
    view2131755392 = null;
  }
}
