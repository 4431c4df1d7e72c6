/*
 * Binds ChangePwdActivity to its layout: it looks up the three password inputs by id and stores
 * them in the activity's fields. It also attaches click listeners to the submit and verify-phone
 * views that forward to target.onClick. unbind undoes all of this, and calling it a second time
 * throws.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind is detected.
   */
  public ChangePwdActivity target;

  /**
   * Kept only so unbind can remove the listener it attached.
   */
  public View viewSubmit;

  public View viewVerifyPhone;

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or the view is of another type; the quoted text names the
    // field in that error.
    target.oldPwd = Utils.findRequiredViewAsType(source, R.id.oldPwd, "field 'oldPwd'", EditText.class);
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.newPwd, "field 'newPwd'", EditText.class);
    target.newPwd2 = Utils.findRequiredViewAsType(source, R.id.newPwd2, "field 'newPwd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    viewSubmit = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on submit does not
    // start two updatePwd requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.verifyPhone, "method 'onClick'");
    viewVerifyPhone = view;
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
    ChangePwdActivity target = this.target;
    // A second unbind is a misuse and fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPwd = null;
    target.newPwd = null;
    target.newPwd2 = null;

    // Clearing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewVerifyPhone.setOnClickListener(null);
    viewVerifyPhone = null;
  }
}
