/*
 * Binds TeamListFragment's team list, empty background and progress bar, and routes clicks on the
 * create-team view to the fragment's onClick through a debouncing listener. unbind clears these
 * once and throws on a second call.
 */
package com.dravaza.shop.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TeamListFragment_ViewBinding implements Unbinder {
  public TeamListFragment target;

  public View createTeamView;

  @UiThread
  public TeamListFragment_ViewBinding(final TeamListFragment target, View source) {
    this.target = target;

    View view;
    target.teams = Utils.findRequiredViewAsType(source, 2131362252, "field 'teams'", RecyclerView.class);
    // Bound as a plain View with no cast, since the fragment only changes its visibility.
    target.emptyBg = Utils.findRequiredView(source, 2131362182, "field 'emptyBg'");
    target.progress = Utils.findRequiredViewAsType(source, 2131362644, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, 2131362086, "method 'onClick'");
    createTeamView = view;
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
    TeamListFragment target = this.target;
    // target doubles as the "still bound" flag, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teams = null;
    target.emptyBg = null;
    target.progress = null;

    // The listener captures target, so removing it keeps the view from holding the fragment after
    // unbinding.
    createTeamView.setOnClickListener(null);
    createTeamView = null;
  }
}
