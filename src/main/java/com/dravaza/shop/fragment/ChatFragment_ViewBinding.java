/*
 * Binds a ChatFragment's tab strip and view pager from its inflated view, and routes clicks on two
 * further views to the fragment's onClick through debouncing listeners. The constructor does all
 * the binding. unbind undoes it exactly once, and a second call throws IllegalStateException.
 */
package com.dravaza.shop.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.dravaza.shop.R;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ChatFragment_ViewBinding implements Unbinder {
  public ChatFragment target;

  /**
   * Kept only so unbind can detach this view's click listener; the fragment has no field for it.
   */
  public View addView;

  public View searchView;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if the id is missing from source or the view is of a different type, so
    // the layout must contain both views.
    target.tablayout = Utils.findRequiredViewAsType(source, 2131362849, "field 'tablayout'", TabLayout.class);
    target.nimViewpager = Utils.findRequiredViewAsType(source, 2131362557, "field 'nimViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131362737, "method 'onClick'");
    searchView = view;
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
    ChatFragment target = this.target;
    // target doubles as the "still bound" flag, so a repeated unbind fails loudly instead of
    // touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.nimViewpager = null;

    // Each listener captures target, so detaching it stops the view from holding the fragment
    // after unbinding.
    addView.setOnClickListener(null);
    addView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
