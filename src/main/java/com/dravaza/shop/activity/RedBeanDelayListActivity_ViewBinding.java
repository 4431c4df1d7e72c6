/*
 * Connects RedBeanDelayListActivity's refresh, list and empty fields to views found by id under
 * source. unbind clears them again and may run only once per instance.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravaza.shop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RedBeanDelayListActivity_ViewBinding implements Unbinder {
  public RedBeanDelayListActivity target;

  @UiThread
  public RedBeanDelayListActivity_ViewBinding(RedBeanDelayListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedBeanDelayListActivity target = this.target;
    // Target is cleared just below, so any later unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.list = null;
    target.empty = null;
  }
}
