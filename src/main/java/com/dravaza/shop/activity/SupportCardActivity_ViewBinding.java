/*
 * Binds the card_list RecyclerView to SupportCardActivity.cardList; a missing or wrongly typed
 * view makes the lookup throw.
 */
package com.dravaza.shop.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravaza.shop.R;

public class SupportCardActivity_ViewBinding implements Unbinder {
  public SupportCardActivity target;

  @UiThread
  public SupportCardActivity_ViewBinding(SupportCardActivity target, View source) {
    this.target = target;

    target.cardList = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'cardList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportCardActivity target = this.target;
    // unbind may run only once: a second call throws because target is already null, and the first
    // call clears cardList.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardList = null;
  }
}
