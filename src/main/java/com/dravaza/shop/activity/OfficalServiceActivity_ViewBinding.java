/*
 * Butter Knife binding: the constructor fills questionList and refreshLayout on
 * OfficalServiceActivity and routes clicks on both service1 and service2 to its single onClick
 * method. unbind releases the fields and the listeners.
 */
package com.dravaza.shop.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class OfficalServiceActivity_ViewBinding implements Unbinder {
  public OfficalServiceActivity target;

  public View viewService1;

  public View viewService2;

  @UiThread
  public OfficalServiceActivity_ViewBinding(final OfficalServiceActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw at bind time if an id is absent or its view has another type.
    target.questionList = Utils.findRequiredViewAsType(source, R.id.question_list, "field 'questionList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.service1, "method 'onClick'");
    viewService1 = view;
    // The debouncing listener ignores a repeated click that comes too quickly, so one tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service2, "method 'onClick'");
    viewService2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficalServiceActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionList = null;
    target.refreshLayout = null;

    viewService1.setOnClickListener(null);
    viewService1 = null;
    viewService2.setOnClickListener(null);
    viewService2 = null;
  }
}
