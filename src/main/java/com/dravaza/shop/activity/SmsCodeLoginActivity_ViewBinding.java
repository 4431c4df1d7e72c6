/*
 * Binds the views of SmsCodeLoginActivity. The constructor looks up each required view in source,
 * stores seven of them in the target's fields, and sends taps on seven clickable views to
 * target.onClick. unbind undoes this by clearing those fields, detaching the listeners and
 * dropping the target, and it may run only once. The clickable views are kept in their own fields
 * so unbind can still reach them after the target's fields are cleared.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;

public class SmsCodeLoginActivity_ViewBinding implements Unbinder {
  public SmsCodeLoginActivity target;

  public View btnLoginView;

  public View resendView;

  public View pwdLoginView;

  public View backView;

  public View agreementView;

  public View userAgreementView;

  public View privacyView;

  @UiThread
  public SmsCodeLoginActivity_ViewBinding(final SmsCodeLoginActivity target, View source) {
    this.target = target;

    View view;
    target.layoutSmsCode = Utils.findRequiredViewAsType(source, R.id.layout_sms_code, "field 'layoutSmsCode'", RelativeLayout.class);
    // btn_login is both stored on the target and wired to onClick, so one lookup serves both, and
    // castView then checks its type; resend is handled the same way below.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    // DebouncingOnClickListener ignores a tap that arrives before its posted reset runs, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.aggrement = Utils.findRequiredViewAsType(source, R.id.aggrement, "field 'aggrement'", CheckBox.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.resend, "field 'resend' and method 'onClick'");
    target.resend = Utils.castView(view, R.id.resend, "field 'resend'", TextView.class);
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layout_xieyi = Utils.findRequiredViewAsType(source, R.id.layout_xieyi, "field 'layout_xieyi'", LinearLayout.class);
    // bind_phone, back, aggrement_text, user_agreement and privacy are click sources only; the
    // target has no fields for them.
    view = Utils.findRequiredView(source, R.id.bind_phone, "method 'onClick'");
    pwdLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aggrement_text, "method 'onClick'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "method 'onClick'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'onClick'");
    privacyView = view;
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
    SmsCodeLoginActivity target = this.target;
    // A second unbind call throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSmsCode = null;
    target.btnLogin = null;
    target.aggrement = null;
    target.etPhone = null;
    target.etVerifyCode = null;
    target.resend = null;
    target.layout_xieyi = null;

    // Removing the listeners stops the views from holding the target through the anonymous
    // listener classes once unbinding is done.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    resendView.setOnClickListener(null);
    resendView = null;
    pwdLoginView.setOnClickListener(null);
    pwdLoginView = null;
    backView.setOnClickListener(null);
    backView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
