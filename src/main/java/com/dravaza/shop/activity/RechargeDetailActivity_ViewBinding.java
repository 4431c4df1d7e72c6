/*
 * Connects RechargeDetailActivity's public view fields to the views of a laid-out hierarchy. The
 * constructor looks up each view by id under source and stores it on target, and unbind sets them
 * all back to null. An instance can be unbound only once, and the fields it fills are the ones the
 * activity's methods use.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravaza.shop.view.TitleBar;
import com.dravaza.shop.R;

public class RechargeDetailActivity_ViewBinding implements Unbinder {
  public RechargeDetailActivity target;

  @UiThread
  public RechargeDetailActivity_ViewBinding(RechargeDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleBar'", TitleBar.class);
    target.detail_title = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'detail_title'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.detail_amount = Utils.findRequiredViewAsType(source, R.id.detail_amount, "field 'detail_amount'", TextView.class);
    target.recharge_fee = Utils.findRequiredViewAsType(source, R.id.recharge_fee, "field 'recharge_fee'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.orderId, "field 'orderId'", TextView.class);
    target.trade_no = Utils.findRequiredViewAsType(source, R.id.trade_no, "field 'trade_no'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeDetailActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.titleBar = null;
    target.detail_title = null;
    target.amount = null;
    target.status = null;
    target.detail_amount = null;
    target.recharge_fee = null;
    target.time = null;
    target.type = null;
    target.orderId = null;
    target.trade_no = null;
    target.refreshLayout = null;
  }
}
