/*
 * Binds VerifyPhoneActivity's two inputs and its getCode button, and routes clicks on getCode and
 * the submit view to onClick. The two clickable views are kept so unbind can detach their
 * listeners after clearing the fields.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VerifyPhoneActivity_ViewBinding implements Unbinder {
  public VerifyPhoneActivity target;

  public View getCodeView;

  public View submitView;

  @UiThread
  public VerifyPhoneActivity_ViewBinding(final VerifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, 2131362194, "field 'etPhone'", EditText.class);
    // getCode is both a field and a click target, so it is found once, cast into the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, 2131362232, "field 'getCode' and method 'onClick'");
    target.getCode = Utils.castView(view, 2131362232, "field 'getCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, 2131362191, "field 'etCode'", EditText.class);
    // The submit view has no field; this reference exists only so its listener can be removed
    // later.
    view = Utils.findRequiredView(source, 2131361971, "method 'onClick'");
    submitView = view;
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
    VerifyPhoneActivity target = this.target;
    // Binding twice is not supported, and a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.getCode = null;
    target.etCode = null;

    // Removing the listeners drops their hold on the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
