/*
 * Looks up the empty-state text, the bill RecyclerView, the refresh layout and the title bar under
 * a root view and assigns them to RecentBillListActivity's fields. Taps on the title bar's right
 * button go to the activity's onClick through a debouncing listener that drops rapid repeat
 * clicks. A missing required view fails the lookup with the description string. unbind clears the
 * four fields and detaches the listener, and throws if called twice.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;
import com.dravaza.shop.view.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RecentBillListActivity_ViewBinding implements Unbinder {
  public RecentBillListActivity target;

  public View viewTvRight;

  @UiThread
  public RecentBillListActivity_ViewBinding(final RecentBillListActivity target, View source) {
    this.target = target;

    View view;
    target.detailList = Utils.findRequiredViewAsType(source, R.id.detailList, "field 'detailList'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // tv_right is looked up only for its click and is not stored on the activity; keeping it in
    // viewTvRight lets unbind remove the listener later.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentBillListActivity target = this.target;
    // this.target is nulled before the fields are cleared, so a repeated unbind throws instead of
    // clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailList = null;
    target.empty = null;
    target.refreshLayout = null;
    target.titleBar = null;

    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
  }
}
