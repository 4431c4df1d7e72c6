/*
 * Binds the member-list screen's views to its activity fields and routes clicks on the delete icon
 * to the activity's onClick. unbind later clears those fields and detaches the listener, and it
 * throws if called a second time.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;
import com.dravaza.shop.view.TitleBar;

public class TeamMemberListActivity_ViewBinding implements Unbinder {
  public TeamMemberListActivity target;

  /**
   * Kept only so unbind can remove the click listener from the delete icon.
   */
  public View deleteView;

  @UiThread
  public TeamMemberListActivity_ViewBinding(TeamMemberListActivity target, View source) {
    this.target = target;

    View view;
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.members = Utils.findRequiredViewAsType(source, R.id.members, "field 'members'", RecyclerView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    // The delete icon is both a field and a click source, so it is found once and cast to
    // ImageView, giving the field and the listener one object.
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", ImageView.class);
    deleteView = view;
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
    TeamMemberListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.title_bar = null;
    target.members = null;
    target.search = null;
    target.delete = null;

    // The listener captures the activity, so it is removed before the reference is dropped.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
