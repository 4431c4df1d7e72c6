/*
 * ButterKnife binding for PwdLoginActivity. The constructor finds four widgets and stores them in
 * the activity's fields, then gives eight clickable views a debouncing listener that forwards to
 * target.onClick. The target and those views are kept so that unbind can null the activity's
 * fields and detach every listener. unbind works once; a second call throws IllegalStateException.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;

public class PwdLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks that the bindings have been cleared.
   */
  public PwdLoginActivity target;

  /**
   * These view references are held only so unbind can remove their click listeners.
   */
  public View smsLoginView;

  public View closeView;

  public View aggrementTextView;

  public View userAgreementView;

  public View privacyPolicyView;

  public View verifyPhoneView;

  public View loginView;

  public View registerView;

  /**
   * findRequiredViewAsType and findRequiredView throw if the id is missing from source, or if the
   * view is not of the requested class, and use the description string in that error.
   */
  @UiThread
  public PwdLoginActivity_ViewBinding(final PwdLoginActivity target, View source) {
    this.target = target;

    View view;
    target.aggrement = Utils.findRequiredViewAsType(source, R.id.aggrement, "field 'aggrement'", CheckBox.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.layout_xieyi = Utils.findRequiredViewAsType(source, R.id.layout_xieyi, "field 'layout_xieyi'", LinearLayout.class);
    // DebouncingOnClickListener ignores further clicks in quick succession, so a double tap
    // reaches onClick once.
    view = Utils.findRequiredView(source, R.id.tv_sms_login, "method 'onClick'");
    smsLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aggrement_text, "method 'onClick'");
    aggrementTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userAgreement, "method 'onClick'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyPolicy, "method 'onClick'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verifyPhone, "method 'onClick'");
    verifyPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
    registerView = view;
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
    PwdLoginActivity target = this.target;
    // The null target shows that unbind has already run, so a repeated call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the widget fields lets the activity drop its references to the view tree.
    target.aggrement = null;
    target.et_phone = null;
    target.et_pwd = null;
    target.layout_xieyi = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds a
    // listener that captures the activity.
    smsLoginView.setOnClickListener(null);
    smsLoginView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    aggrementTextView.setOnClickListener(null);
    aggrementTextView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    verifyPhoneView.setOnClickListener(null);
    verifyPhoneView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
