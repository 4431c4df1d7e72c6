/*
 * Binds the four privacy switches of PrivacySettingActivity from a source view and forwards clicks
 * on the blacklist entry to the activity's onClick through a debouncing listener. unbind nulls the
 * switches, detaches that listener, and throws if it is called a second time.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
  public PrivacySettingActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  public View blacklistView;

  @UiThread
  public PrivacySettingActivity_ViewBinding(final PrivacySettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view is not a Switch, and the message names
    // the field.
    target.disableContact = Utils.findRequiredViewAsType(source, 2131362144, "field 'disableContact'", Switch.class);
    target.addFriendCheck = Utils.findRequiredViewAsType(source, 2131361878, "field 'addFriendCheck'", Switch.class);
    target.teamInvitedConfirm = Utils.findRequiredViewAsType(source, 2131362858, "field 'teamInvitedConfirm'", Switch.class);
    target.deviceChangeVerify = Utils.findRequiredViewAsType(source, 2131362136, "field 'deviceChangeVerify'", Switch.class);
    view = Utils.findRequiredView(source, 2131361945, "method 'onClick'");
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other steps makes any later unbind hit the check above.
    this.target = null;

    target.disableContact = null;
    target.addFriendCheck = null;
    target.teamInvitedConfirm = null;
    target.deviceChangeVerify = null;

    blacklistView.setOnClickListener(null);
    blacklistView = null;
  }
}
