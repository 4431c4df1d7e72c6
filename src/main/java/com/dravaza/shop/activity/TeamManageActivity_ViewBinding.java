/*
 * Wires the team-management screen's widgets to its activity. The constructor looks up every
 * required id in the given root view, stores typed widgets into the activity's fields, and
 * attaches click listeners that all forward to the activity's single onClick, which must tell the
 * sources apart by view id. Views that get a listener are also kept in this object's own fields,
 * because unbind needs them to detach those listeners after it has cleared the activity's fields.
 * The constructor must run before the activity touches any bound field, and unbind works only
 * once; a second call throws.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaza.shop.R;
import com.dravaza.shop.view.SettingItem;

public class TeamManageActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is what makes a
   * repeated unbind fail.
   */
  public TeamManageActivity target;

  /**
   * These clickable views are kept here only so unbind can remove their listeners. Some of them,
   * such as the team leader row, are never stored on the activity at all.
   */
  public View teamTransferView;

  public View disableRedBeanView;

  public View teamInviteCheckView;

  public View teamDismissView;

  public View addManagerView;

  public View groupAssistantView;

  public View groupGiftReceiveFrequencyView;

  public View teamLeaderView;

  public View teamManagerListView;

  public View teamRankView;

  public View deleteDisableRedBeanMembersView;

  public View groupCommonView;

  public View addManagementMembersView;

  /**
   * Must run on the main thread because it touches views. A missing id, or a view of a different
   * type, makes the lookup throw, so the layout and these ids must stay in step.
   */
  @UiThread
  public TeamManageActivity_ViewBinding(TeamManageActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click source is found once and then cast to the field's
    // type, so the field and the listener refer to the same object. The description string names
    // both uses and only appears in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.team_transfer, "field 'teamTransfer' and method 'onClick'");
    target.teamTransfer = Utils.castView(view, R.id.team_transfer, "field 'teamTransfer'", SettingItem.class);
    teamTransferView = view;
    // The debouncing listener drops any click that arrives before the main thread has run the
    // re-enabling step posted by the previous click, so a fast double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view to the same onClick, and its id is the only thing
        // that distinguishes which row was tapped.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.disable_red_bean, "field 'disable_red_bean' and method 'onClick'");
    target.disable_red_bean = Utils.castView(view, R.id.disable_red_bean, "field 'disable_red_bean'", SettingItem.class);
    disableRedBeanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Widgets that the activity only reads or configures are looked up and type-checked in one
    // call, and get no listener here.
    target.team_leaver_list = Utils.findRequiredViewAsType(source, R.id.team_leaver_list, "field 'team_leaver_list'", SettingItem.class);
    target.team_contribute = Utils.findRequiredViewAsType(source, R.id.team_contribute, "field 'team_contribute'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.team_invite_check, "field 'team_invite_check' and method 'onClick'");
    target.team_invite_check = Utils.castView(view, R.id.team_invite_check, "field 'team_invite_check'", SettingItem.class);
    teamInviteCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.team_dismiss, "field 'team_dismiss' and method 'onClick'");
    target.team_dismiss = Utils.castView(view, R.id.team_dismiss, "field 'team_dismiss'", SettingItem.class);
    teamDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_manager, "field 'add_manager' and method 'onClick'");
    target.add_manager = Utils.castView(view, R.id.add_manager, "field 'add_manager'", SettingItem.class);
    addManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The switches are bound as plain fields. No listener is attached to them in this constructor,
    // so any toggle handling is left to the activity.
    target.team_invite = Utils.findRequiredViewAsType(source, R.id.team_invite, "field 'team_invite'", Switch.class);
    target.team_add_friend = Utils.findRequiredViewAsType(source, R.id.team_add_friend, "field 'team_add_friend'", Switch.class);
    target.scan = Utils.findRequiredViewAsType(source, R.id.scan, "field 'scan'", Switch.class);
    target.show_red_bean_count = Utils.findRequiredViewAsType(source, R.id.show_red_bean_count, "field 'show_red_bean_count'", Switch.class);
    target.all_prohibit_red_bean = Utils.findRequiredViewAsType(source, R.id.all_prohibit_red_bean, "field 'all_prohibit_red_bean'", Switch.class);
    target.team_assistant = Utils.findRequiredViewAsType(source, R.id.team_assistant, "field 'team_assistant'", Switch.class);
    target.team_mute_switch = Utils.findRequiredViewAsType(source, R.id.team_mute_switch, "field 'team_mute_switch'", Switch.class);
    target.red_bean_delay_switch = Utils.findRequiredViewAsType(source, R.id.red_bean_delay_switch, "field 'red_bean_delay_switch'", Switch.class);
    target.team_manager_container = Utils.findRequiredViewAsType(source, R.id.team_manager_container, "field 'team_manager_container'", GridView.class);
    view = Utils.findRequiredView(source, R.id.group_assistant, "field 'group_assistant' and method 'onClick'");
    // Unlike the other clickable rows, group_assistant is cast to RelativeLayout, so its layout
    // element must be a RelativeLayout or a subclass for the cast to succeed.
    target.group_assistant = Utils.castView(view, R.id.group_assistant, "field 'group_assistant'", RelativeLayout.class);
    groupAssistantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.delay_count = Utils.findRequiredViewAsType(source, R.id.delay_count, "field 'delay_count'", SettingItem.class);
    target.delay_time = Utils.findRequiredViewAsType(source, R.id.delay_time, "field 'delay_time'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.group_gift_receive_frequency, "field 'group_gift_receive_frequency' and method 'onClick'");
    target.group_gift_receive_frequency = Utils.castView(view, R.id.group_gift_receive_frequency, "field 'group_gift_receive_frequency'", SettingItem.class);
    groupGiftReceiveFrequencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.red_bean_left_container = Utils.findRequiredViewAsType(source, R.id.red_bean_left_container, "field 'red_bean_left_container'", LinearLayout.class);
    target.red_bean_delay_list = Utils.findRequiredViewAsType(source, R.id.red_bean_delay_list, "field 'red_bean_delay_list'", SettingItem.class);
    target.group_gift_receive_frequency_switch = Utils.findRequiredViewAsType(source, R.id.group_gift_receive_frequency_switch, "field 'group_gift_receive_frequency_switch'", Switch.class);
    // From here on the views are click-only. Each is looked up for its listener and kept in this
    // object's fields, but nothing is assigned on the activity.
    view = Utils.findRequiredView(source, R.id.team_leader, "method 'onClick'");
    teamLeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.team_manager_list, "method 'onClick'");
    teamManagerListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.team_rank, "method 'onClick'");
    teamRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_disable_red_bean_members, "method 'onClick'");
    deleteDisableRedBeanMembersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_common, "method 'onClick'");
    groupCommonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_management_members, "method 'onClick'");
    addManagementMembersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Marked CallSuper so that any subclass overriding unbind still runs this clearing.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local so the field can be nulled first, while the local is still used to
    // clear the activity's fields.
    TeamManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each widget field makes the activity drop its references to the view tree. Code that
    // reads these fields after unbind will find null.
    target.teamTransfer = null;
    target.disable_red_bean = null;
    target.team_leaver_list = null;
    target.team_contribute = null;
    target.team_invite_check = null;
    target.team_dismiss = null;
    target.add_manager = null;
    target.team_invite = null;
    target.team_add_friend = null;
    target.scan = null;
    target.show_red_bean_count = null;
    target.all_prohibit_red_bean = null;
    target.team_assistant = null;
    target.team_mute_switch = null;
    target.red_bean_delay_switch = null;
    target.team_manager_container = null;
    target.group_assistant = null;
    target.delay_count = null;
    target.delay_time = null;
    target.group_gift_receive_frequency = null;
    target.red_bean_left_container = null;
    target.red_bean_delay_list = null;
    target.group_gift_receive_frequency_switch = null;

    // Listeners are removed before the view references are dropped because each listener captures
    // target. A view that outlives this binding would otherwise keep the activity reachable. The
    // constructor sets all of these fields, so they are non-null here on the first unbind.
    teamTransferView.setOnClickListener(null);
    teamTransferView = null;
    disableRedBeanView.setOnClickListener(null);
    disableRedBeanView = null;
    teamInviteCheckView.setOnClickListener(null);
    teamInviteCheckView = null;
    teamDismissView.setOnClickListener(null);
    teamDismissView = null;
    addManagerView.setOnClickListener(null);
    addManagerView = null;
    groupAssistantView.setOnClickListener(null);
    groupAssistantView = null;
    groupGiftReceiveFrequencyView.setOnClickListener(null);
    groupGiftReceiveFrequencyView = null;
    teamLeaderView.setOnClickListener(null);
    teamLeaderView = null;
    teamManagerListView.setOnClickListener(null);
    teamManagerListView = null;
    teamRankView.setOnClickListener(null);
    teamRankView = null;
    deleteDisableRedBeanMembersView.setOnClickListener(null);
    deleteDisableRedBeanMembersView = null;
    groupCommonView.setOnClickListener(null);
    groupCommonView = null;
    addManagementMembersView.setOnClickListener(null);
    addManagementMembersView = null;
  }
}
