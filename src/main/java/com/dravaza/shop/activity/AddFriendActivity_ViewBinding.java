/*
 * Binds btnSend of AddFriendActivity to the R.id.btn_send button in a given view tree and releases
 * it again on unbind.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravaza.shop.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
  public AddFriendActivity target;

  @UiThread
  public AddFriendActivity_ViewBinding(AddFriendActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout has no such id or the view is not a Button.
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSend = null;
  }
}
