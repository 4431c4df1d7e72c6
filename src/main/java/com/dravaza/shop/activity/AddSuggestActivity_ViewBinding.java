/*
 * Connects AddSuggestActivity to its layout. It assigns the edit_input and img_file fields and
 * routes clicks on the picture and the send button to the activity's onClick. Both listeners are
 * DebouncingOnClickListener, so a second tap that arrives right after the first is dropped. unbind
 * detaches both listeners and clears the fields and the kept views.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;

public class AddSuggestActivity_ViewBinding implements Unbinder {
  public AddSuggestActivity target;

  /**
   * Kept so unbind can remove the listener; btn_send has no field in the activity, so sendView
   * serves the same purpose for it.
   */
  public View imgFileView;

  public View sendView;

  @UiThread
  public AddSuggestActivity_ViewBinding(final AddSuggestActivity target, View source) {
    this.target = target;

    View view;
    target.edit_input = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'edit_input'", EditText.class);
    // The message names both the field and the method, because this one view feeds img_file and
    // also triggers onClick.
    view = Utils.findRequiredView(source, R.id.img_file, "field 'img_file' and method 'onClick'");
    target.img_file = Utils.castView(view, R.id.img_file, "field 'img_file'", ImageView.class);
    imgFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    sendView = view;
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
    AddSuggestActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_input = null;
    target.img_file = null;

    imgFileView.setOnClickListener(null);
    imgFileView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
