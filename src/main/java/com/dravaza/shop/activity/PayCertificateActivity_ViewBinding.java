/*
 * Binds PayCertificateActivity's views from a source view. It stores a TextView and three EditText
 * fields into the activity and routes clicks on two views to the activity's onClick through
 * debouncing listeners. unbind reverses this by nulling those fields and detaching both listeners,
 * and it can run only once per binding.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.dravaza.shop.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PayCertificateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  public PayCertificateActivity target;

  public View leftView;

  public View verifySubmitView;

  @UiThread
  public PayCertificateActivity_ViewBinding(final PayCertificateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source; the description string goes into
    // that failure's message.
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", TextView.class);
    leftView = view;
    // The debouncing listener drops rapid repeat clicks, and doClick passes the clicked view to
    // the same onClick that both bound views share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etphone = Utils.findRequiredViewAsType(source, 2131362622, "field 'etphone'", EditText.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, 2131363053, "field 'verifyCode'", EditText.class);
    target.idcard = Utils.findRequiredViewAsType(source, 2131362290, "field 'idcard'", EditText.class);
    // This view is bound only for its click listener, so no activity field receives it.
    view = Utils.findRequiredView(source, 2131363052, "method 'onClick'");
    verifySubmitView = view;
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
    PayCertificateActivity target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left = null;
    target.etphone = null;
    target.verifyCode = null;
    target.idcard = null;

    leftView.setOnClickListener(null);
    leftView = null;
    verifySubmitView.setOnClickListener(null);
    verifySubmitView = null;
  }
}
