/*
 * Binds MineFragment's avatar, name, signature and refresh layout from its inflated view, and
 * routes clicks on seven views to MineFragment.onClick through debouncing listeners. The avatar is
 * both a field and a click target, so it is looked up once and then cast. Each clickable view is
 * kept in a field so unbind can detach its listener. unbind clears the fragment's fields first,
 * then the listeners, and throws if called twice.
 */
package com.dravaza.shop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MineFragment_ViewBinding implements Unbinder {
  public MineFragment target;

  /**
   * Views below are stored only so unbind can remove their listeners; apart from the avatar, the
   * fragment has no field for them.
   */
  public View avatarView;

  public View walletView;

  public View settingView;

  public View collectionView;

  public View accountSafeView;

  public View accountManageView;

  public View editDetailView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the userAvatar field and the click listener; castView then checks
    // that the view is an ImageView.
    view = Utils.findRequiredView(source, 2131361928, "field 'userAvatar' and method 'onClick'");
    target.userAvatar = Utils.castView(view, 2131361928, "field 'userAvatar'", ImageView.class);
    avatarView = view;
    // The debouncing listener drops clicks that arrive before the previous one is handled, so a
    // quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three are required, so a layout without any of the ids fails at bind time rather than
    // later with a null field.
    target.userName = Utils.findRequiredViewAsType(source, 2131363046, "field 'userName'", TextView.class);
    target.userSign = Utils.findRequiredViewAsType(source, 2131363051, "field 'userSign'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, 2131362690, "field 'refresh'", SwipeRefreshLayout.class);
    // This id and the ones below are click targets only, matching the ids in MineFragment's
    // @OnClick list.
    view = Utils.findRequiredView(source, 2131362374, "method 'onClick'");
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131362393, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131362368, "method 'onClick'");
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131362355, "method 'onClick'");
    accountSafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131362356, "method 'onClick'");
    accountManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131362176, "method 'onClick'");
    editDetailView = view;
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
    MineFragment target = this.target;
    // target doubles as the "still bound" flag; clearing it first makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAvatar = null;
    target.userName = null;
    target.userSign = null;
    target.refresh = null;

    // Each listener captures target, so removing them keeps the views from holding the fragment
    // after unbinding.
    avatarView.setOnClickListener(null);
    avatarView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    accountSafeView.setOnClickListener(null);
    accountSafeView = null;
    accountManageView.setOnClickListener(null);
    accountManageView = null;
    editDetailView.setOnClickListener(null);
    editDetailView = null;
  }
}
