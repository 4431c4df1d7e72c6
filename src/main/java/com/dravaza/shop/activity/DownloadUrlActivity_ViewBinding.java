/*
 * Binds DownloadUrlActivity to its layout by storing five views into the activity's fields. No
 * click listeners are attached here, because the activity wires copy and save itself in onCreate.
 * unbind sets the fields back to null, and a second call throws.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravaza.shop.R;

public class DownloadUrlActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a repeated unbind is detected.
   */
  public DownloadUrlActivity target;

  @UiThread
  public DownloadUrlActivity_ViewBinding(DownloadUrlActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, naming the field in
    // the message.
    target.downloadQrcode = Utils.findRequiredViewAsType(source, R.id.downloadQrcode, "field 'downloadQrcode'", ImageView.class);
    target.user_photo = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'user_photo'", ImageView.class);
    target.copy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'copy'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.save_qrcode = Utils.findRequiredViewAsType(source, R.id.save_qrcode, "field 'save_qrcode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadUrlActivity target = this.target;
    // Fails loudly on a second call instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadQrcode = null;
    target.user_photo = null;
    target.copy = null;
    target.save = null;
    target.save_qrcode = null;
  }
}
