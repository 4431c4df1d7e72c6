/*
 * Looks up the name field, the ID-number field and the submit button under a root view and stores
 * them in RealNameRegisteActivity's fields. Taps on the button go to the activity's onClick
 * through a debouncing listener that drops rapid repeat clicks. unbind clears the three fields and
 * removes the listener.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;

public class RealNameRegisteActivity_ViewBinding implements Unbinder {
  public RealNameRegisteActivity target;

  public View viewSubmit;

  @UiThread
  public RealNameRegisteActivity_ViewBinding(final RealNameRegisteActivity target, View source) {
    this.target = target;

    View view;
    target.real_name = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'real_name'", EditText.class);
    target.id_card = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'id_card'", EditText.class);
    // The description string names both the field and the method; if the view is missing, the
    // required lookup reports it in its exception.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    viewSubmit = view;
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
    RealNameRegisteActivity target = this.target;
    // this.target is nulled before the fields are cleared, so a repeated unbind finds null and
    // throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.real_name = null;
    target.id_card = null;
    target.submit = null;

    // The listener is removed through the saved view, because the activity's submit field is
    // already null at this point.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
