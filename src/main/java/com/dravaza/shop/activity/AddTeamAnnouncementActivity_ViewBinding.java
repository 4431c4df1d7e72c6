/*
 * Attaches AddTeamAnnouncementActivity to its layout by assigning the title bar, counter and
 * content fields and routing clicks on the R.id.ok view to onClick, which runs submit. The click
 * listener is a DebouncingOnClickListener, which drops a repeat tap that arrives right after the
 * first. unbind removes the listener and nulls the fields, after which the binding cannot be used
 * again.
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

import com.dravaza.shop.R;
import com.dravaza.shop.view.TitleBar;

public class AddTeamAnnouncementActivity_ViewBinding implements Unbinder {
  public AddTeamAnnouncementActivity target;

  /**
   * The ok view has no field in the activity, so the binding keeps it here to detach the listener
   * in unbind.
   */
  public View submitView;

  @UiThread
  public AddTeamAnnouncementActivity_ViewBinding(final AddTeamAnnouncementActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.announcement_count = Utils.findRequiredViewAsType(source, R.id.announcement_count, "field 'announcement_count'", TextView.class);
    target.announcement_content = Utils.findRequiredViewAsType(source, R.id.announcement_content, "field 'announcement_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
    submitView = view;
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
    AddTeamAnnouncementActivity target = this.target;
    // A second unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.announcement_count = null;
    target.announcement_content = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
