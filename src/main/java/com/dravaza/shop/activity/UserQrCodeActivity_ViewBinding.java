/*
 * Binds UserQrCodeActivity's view fields by id and wires the save view's clicks to its onClick.
 * unbind clears the same fields in reverse. saveView is kept as the one reference needed to detach
 * the listener. Both the constructor and unbind expect the UI thread.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.view.TitleBar;

public class UserQrCodeActivity_ViewBinding implements Unbinder {
  public UserQrCodeActivity target;

  public View saveView;

  @UiThread
  public UserQrCodeActivity_ViewBinding(final UserQrCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has the wrong type, quoting the given
    // description.
    target.myCode = Utils.findRequiredViewAsType(source, 2131362335, "field 'myCode'", ImageView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, 2131363049, "field 'userPhoto'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, 2131362998, "field 'tv_name'", TextView.class);
    target.tv_teamId = Utils.findRequiredViewAsType(source, 2131363020, "field 'tv_teamId'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, 2131362309, "field 'intro'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, 2131362926, "field 'titleBar'", TitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131362690, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.save_qrcode = Utils.findRequiredViewAsType(source, 2131362726, "field 'save_qrcode'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131362723, "method 'onClick'");
    saveView = view;
    // Debouncing drops a click that follows the previous one too closely, so a double tap does not
    // start two saves.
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
    UserQrCodeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myCode = null;
    target.userPhoto = null;
    target.tv_name = null;
    target.tv_teamId = null;
    target.intro = null;
    target.titleBar = null;
    target.refreshLayout = null;
    target.save_qrcode = null;

    // Detaching the listener drops its hold on the activity.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
