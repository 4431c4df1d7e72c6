/*
 * Binds the edit-detail screen to its activity: the constructor finds required views by resource
 * ID under the root view and assigns the avatar, nickname, ID and signature fields. It also sends
 * clicks on the avatar and on two other views to the activity's onClick through debouncing
 * listeners. The three clickable views are kept so that unbind can detach their listeners, and
 * unbind may run only once after construction.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;
import com.dravaza.shop.view.SettingItem;

/**
 * Butter Knife 为 {@link EditDetailInfoActivity} 生成的视图绑定类。
 *
 * <p>该类完成布局中对应视图的查找和赋值，
 * 并绑定布局中点击事件对应的监听器。</p>
 */
public class EditDetailInfoActivity_ViewBinding implements Unbinder {
  /**
   * 当前绑定的 Activity 实例。
   *
   * <p>在构造函数中接收传入的 Activity，解绑时置为 null。</p>
   */
  private EditDetailInfoActivity target;

  /**
   * 头像视图。
   *
   * <p>解绑时移除其点击监听器并置为 null。</p>
   */
  private View avatarClickView;

  /**
   * 第一个只绑定点击事件的视图。
   *
   * <p>解绑时移除其点击监听器并置为 null。</p>
   */
  private View selfDataView;

  /**
   * 第二个只绑定点击事件的视图。
   *
   * <p>解绑时移除其点击监听器并置为 null。</p>
   */
  private View changeAddreView;

  /**
   * 使用指定 Activity 和根视图创建编辑详细信息界面的视图绑定实例。
   *
   * @param activity 编辑详细信息界面，即需要接收视图实例和点击监听器的 Activity 实例。
   * @param source 根视图对象，用于按资源 ID 查找编辑详细信息界面中的控件。
   */
  @UiThread
  public EditDetailInfoActivity_ViewBinding(EditDetailInfoActivity activity, View source) {
    this.target = activity;

    View view;
    // findRequiredView fails when the ID is absent, and the description string names the field and
    // method in that failure message.
    view = Utils.findRequiredView(source, R.id.avater, "field 'avater' and method 'onClick'");
    activity.avater = Utils.castView(view, R.id.avater, "field 'avater'", ImageView.class);
    // The same view is kept here uncast so unbind can clear its listener, while the activity field
    // holds it cast to ImageView.
    avatarClickView = view;
    // DebouncingOnClickListener ignores a further click that is posted before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", SettingItem.class);
    activity.self_id = Utils.findRequiredViewAsType(source, R.id.self_id, "field 'self_id'", SettingItem.class);
    activity.self_signature = Utils.findRequiredViewAsType(source, R.id.self_signature, "field 'self_signature'", SettingItem.class);
    // This view only takes clicks, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.self_data, "method 'onClick'");
    selfDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.changeAddre, "method 'onClick'");
    changeAddreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  /**
   * 解除绑定，释放视图字段及监听器引用。
   *
   * <p>重复解绑时抛出 {@link IllegalStateException}。</p>
   */
  @Override
  @CallSuper
  public void unbind() {
    EditDetailInfoActivity target = this.target;
    // A null target marks a finished unbind, so a second call throws instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avater = null;
    target.nickname = null;
    target.self_id = null;
    target.self_signature = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the released activity.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    selfDataView.setOnClickListener(null);
    selfDataView = null;
    changeAddreView.setOnClickListener(null);
    changeAddreView = null;
  }
}
