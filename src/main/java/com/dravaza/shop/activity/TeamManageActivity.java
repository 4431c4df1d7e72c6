/*
 * Every action reads the team id from the "teamId" string extra and parses it, so one handler,
 * onClick, serves all rows by view id. Reads go through info and Reply, which turn the response
 * data into JSON and pass it to a callback. Writes use changed(), whose Reply reloads the whole
 * state through load on success and on failure alike. load sets each switch from the key in its
 * tag with the listener detached, so showing state never sends a change. Picks and inputs are
 * plain AlertDialogs around a list or EditText, not separate screens.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.dravaza.shop.adapter.TeamNormalMemberListAdapter;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.bean.TeamMemberBean;
import com.dravaza.shop.nim_activity.UserProfileActivity;
import com.dravaza.shop.view.SettingItem;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.function.Consumer;

import event.EventBusMessage;
import toast.ToastUtils;
import util.ImageLoader;

/**
 * Team management. On open it shows the team's switches, red-bean settings, contribution and
 * managers. Its rows open the owner's card, the member list, the manager picker (normal members,
 * "添加"), the leavers ("重新邀请"), the red-bean delay list, member pickers, the join requests, the
 * contribution ranking, the helper, number and text inputs and the dismissal. After each change the
 * screen shows the team's state again.
 */
public class TeamManageActivity extends BaseActivity {

    public SettingItem teamTransfer;
    public SettingItem disable_red_bean;
    public SettingItem team_leaver_list;
    public SettingItem team_contribute;
    public SettingItem team_invite_check;
    public SettingItem team_dismiss;
    public SettingItem add_manager;
    /**
     * Each Switch's tag holds the key that load reads its state from and that onSwitch sends by
     * default.
     */
    public Switch team_invite;
    public Switch team_add_friend;
    public Switch scan;
    public Switch show_red_bean_count;
    public Switch all_prohibit_red_bean;
    public Switch team_assistant;
    public Switch team_mute_switch;
    public Switch red_bean_delay_switch;
    /**
     * Grid of the current managers, rebuilt and re-sized on every load.
     */
    public GridView team_manager_container;
    public RelativeLayout group_assistant;
    public SettingItem delay_count;
    public SettingItem delay_time;
    public SettingItem group_gift_receive_frequency;
    public LinearLayout red_bean_left_container;
    public SettingItem red_bean_delay_list;
    public Switch group_gift_receive_frequency_switch;

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, TeamManageActivity.class);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_team_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("群管理");
        team_leaver_list.setOnClickListener(this::onClick);
        red_bean_delay_list.setOnClickListener(this::onClick);
        team_contribute.setOnClickListener(this::onClick);
        delay_count.setOnClickListener(this::onClick);
        delay_time.setOnClickListener(this::onClick);
        // The switch listeners are attached only inside load's reply, so toggling a switch before
        // the first state arrives sends nothing from this code.
        load();
    }

    public void onClick(View view) {
        // The id is used in both forms: the text teamId goes to the screens that take strings, and
        // the parsed id goes to the HTTP calls.
        String teamId = getIntent().getStringExtra("teamId");
        long id = Long.parseLong(teamId);
        switch (view.getId()) {
            case R.id.team_manager_list:
                TeamMemberListActivity.launch(this, teamId);
                break;
            case R.id.add_manager:
            case R.id.add_management_members:
                HttpClient.getNormalMemberList(id, new Reply(data -> showMembers(data, 0)));
                break;
            case R.id.team_leaver_list:
                HttpClient.getTeamLeaveList(id, new Reply(data -> showMembers(data, 1)));
                break;
            case R.id.red_bean_delay_list:
                RedBeanDelayListActivity.start(this, id);
                break;
            case R.id.team_leader:
                // The owner's id comes from a fresh state fetch, not from the last load.
                info(team -> UserProfileActivity.start(this, team.getLong("owner"), "", teamId));
                break;
            case R.id.team_transfer:
                // Managers may take the team too: the normal-member list leaves them out.
                info(team -> HttpClient.getNormalMemberList(id, new Reply(data -> {
                    // Example: two normal members plus one manager give a three-name picker, and
                    // the chosen entry's beanId becomes the new owner.
                    JSONArray members = JSON.parseArray(JSON.toJSONString(data));
                    members.addAll(team.getJSONArray("managerList"));
                    pick(R.string.contacts_team_transfer, members, member -> HttpClient.teamChangeOwner(id, member.getString("beanId"), changed()));
                })));
                break;
            case R.id.team_dismiss:
                new AlertDialog.Builder(this).setTitle(R.string.contacts_team_dismiss).setMessage("确定解散该群吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("解散", (dialog, which) -> HttpClient.removeTeam(id, new Reply(data -> {
                            EventBus.getDefault().post(new EventBusMessage("MESSAGE_REFRESH_TEAM"));
                            finish();
                        }))).show();
                break;
            case R.id.team_invite_check:
                // Two steps: pick an applicant by nickname, then agree or refuse in a second
                // dialog; either answer reloads the state.
                HttpClient.applyTeamList(id, new Reply(data -> pick(R.string.contacts_team_invite_check, data, apply ->
                        new AlertDialog.Builder(this).setMessage(apply.getString("nickName") + " 申请入群")
                                .setPositiveButton(R.string.contacts_agree, (dialog, which) ->
                                        HttpClient.teamInvitedConfirm(apply.getString("id"), true, changed()))
                                .setNegativeButton(R.string.contacts_refuse, (dialog, which) ->
                                        HttpClient.teamInvitedConfirm(apply.getString("id"), false, changed())).show())));
                break;
            case R.id.team_rank:
            case R.id.team_contribute:
                // Entries that carry devote show it after the nickname, so the picker doubles as
                // the ranking; a pick opens that member's profile.
                HttpClient.teamContribution(id, new Reply(data -> pick(R.string.contacts_team_rank, data,
                        member -> UserProfileActivity.start(this, member.getLong("beanId"), "", teamId))));
                break;
            case R.id.group_assistant:
                // Read-only: the dialog shows whether the helper is on and its token, with no
                // button to change either.
                HttpClient.getTeamHelperInfo(id, new Reply(data -> {
                    JSONObject helper = JSON.parseObject(JSON.toJSONString(data));
                    new AlertDialog.Builder(this).setTitle(R.string.contacts_group_assistant).setMessage((helper.getBooleanValue("helperSwitch")
                            ? "已开启" : "未开启") + "\n令牌：" + helper.getString("token")).show();
                }));
                break;
            case R.id.group_common:
                // Prefilled from a fresh state fetch; both fields are sent together even if only
                // one was edited.
                info(team -> {
                    EditText name = input(team.getString("name"), "群名称");
                    EditText intro = input(team.getString("intro"), "群简介");
                    LinearLayout form = new LinearLayout(this);
                    form.setOrientation(LinearLayout.VERTICAL);
                    form.addView(name);
                    form.addView(intro);
                    new AlertDialog.Builder(this).setTitle(R.string.contacts_group_common).setView(form).setPositiveButton("确定",
                            (dialog, which) -> HttpClient.editTeamInfo(id, name.getText().toString(), intro.getText().toString(), changed())).show();
                });
                break;
            case R.id.disable_red_bean:
            case R.id.delete_disable_red_bean_members: {
                // One fetch serves both rows: banning lists members whose banTypeRose is false,
                // and lifting lists those whose banTypeRose is true.
                boolean relieve = view.getId() == R.id.delete_disable_red_bean_members;
                HttpClient.getNormalMemberList(id, new Reply(data -> {
                    JSONArray members = JSON.parseArray(JSON.toJSONString(data));
                    // Example: with relieve false, a member whose banTypeRose is true gives true
                    // != false and is removed; a missing key reads as false, so that member stays
                    // in the ban list.
                    members.removeIf(member -> ((JSONObject) member).getBooleanValue("banTypeRose") != relieve);
                    pick(relieve ? R.string.contacts_delete_disable_red_bean : R.string.contacts_disable_red_bean, members, member -> {
                        if (relieve) {
                            HttpClient.relieveTeamMemberRose(id, member.getString("beanId"), changed());
                        } else {
                            HttpClient.banTeamMemberRose(id, member.getString("beanId"), changed());
                        }
                    });
                }));
                break;
            }
            case R.id.delay_count:
                // The count is sent with the switch and the time left null; the text goes as
                // typed, so an empty entry is sent as an empty string.
                askNumber(R.string.contacts_delay_count, number -> HttpClient.redBeanDelay(id, null, number, null, changed()));
                break;
            case R.id.delay_time:
                // The same call, with only the time set.
                askNumber(R.string.contacts_delay_time, number -> HttpClient.redBeanDelay(id, null, null, number, changed()));
                break;
            case R.id.group_gift_receive_frequency:
                // Only the limit count is sent; the switch argument stays null.
                askNumber(R.string.contacts_gift_frequency, number -> HttpClient.packetGrapLimit(id, null, number, changed()));
                break;
            default:
                break;
        }
    }

    /**
     * The switches' tags name their settings.
     */
    private void onSwitch(CompoundButton button, boolean checked) {
        // Fires on each user toggle; load removes this listener around setChecked, so showing the
        // server state never calls back here.
        long id = Long.parseLong(getIntent().getStringExtra("teamId"));
        switch (button.getId()) {
            case R.id.team_mute_switch:
                // These three switches have their own endpoints, but load still reads their
                // displayed state through their tags.
                HttpClient.muteTeamAll(id, checked, changed());
                break;
            case R.id.red_bean_delay_switch:
                HttpClient.redBeanDelay(id, checked, null, null, changed());
                break;
            case R.id.group_gift_receive_frequency_switch:
                HttpClient.packetGrapLimit(id, checked, null, changed());
                break;
            default:
                // Switches without their own endpoint share one call keyed by the tag that load
                // also reads, so a tag must match the state's key for both directions to agree.
                HttpClient.managerTeamConfig(id, (String) button.getTag(), checked, changed());
                break;
        }
    }

    private void load() {
        info(team -> {
            // getBooleanValue reads a missing key as false, so a setting absent from the reply
            // shows as off.
            for (Switch setting : new Switch[]{team_invite, team_add_friend, scan, show_red_bean_count, all_prohibit_red_bean,
                    team_assistant, team_mute_switch, red_bean_delay_switch, group_gift_receive_frequency_switch}) {
                // Detached first, so setChecked does not trigger onSwitch, send the shown value
                // back as a change and start another reload.
                setting.setOnCheckedChangeListener(null);
                setting.setChecked(team.getBooleanValue((String) setting.getTag()));
                setting.setOnCheckedChangeListener(this::onSwitch);
            }
            delay_count.setRightText(team.getString("delayCount"));
            delay_time.setRightText(team.getString("delayTime"));
            group_gift_receive_frequency.setRightText(team.getString("limitCount"));
            team_contribute.setRightText(team.getString("contribution"));
            // Rebuilt on every load from managerList; getView replaces the adapter's default text
            // with each manager's nickName and loads the avatar.
            team_manager_container.setAdapter(new ArrayAdapter<Object>(this, R.layout.item_member, R.id.name, team.getJSONArray("managerList")) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View item = super.getView(position, convertView, parent);
                    JSONObject manager = (JSONObject) getItem(position);
                    ((TextView) item.findViewById(R.id.name)).setText(manager.getString("nickName"));
                    ImageLoader.loadImage(TeamManageActivity.this, manager.getString("avatar"), item.findViewById(R.id.avatar), R.drawable.default_head_img);
                    return item;
                }
            });
            // Inside the scroll view the grid would measure one row only: it takes the height of all its rows.
            if (!team_manager_container.getAdapter().isEmpty()) {
                View item = team_manager_container.getAdapter().getView(0, null, team_manager_container);
                // measure(0, 0) passes UNSPECIFIED for both sides, giving the cell's natural
                // height.
                item.measure(0, 0);
                // Rows hold five cells, so (n + 4) / 5 rounds up: 7 managers give 2 rows, 10 give
                // 2, 11 give 3; the height is one measured cell times that.
                team_manager_container.getLayoutParams().height = item.getMeasuredHeight() * ((team_manager_container.getCount() + 4) / 5);
                team_manager_container.requestLayout();
            }
        });
    }

    /**
     * The team's management state (GET_TEAM_MANAGER_INFO).
     */
    private void info(Consumer<JSONObject> then) {
        // The extra is parsed again on each call and the reply becomes a JSONObject for the
        // callback; this Reply toasts failures without reloading.
        HttpClient.getTeamManagerInfo(Long.parseLong(getIntent().getStringExtra("teamId")),
                new Reply(data -> then.accept(JSON.parseObject(JSON.toJSONString(data)))));
    }

    /**
     * A list of the items' names (and contributions) to pick one from.
     */
    private void pick(int title, Object data, Consumer<JSONObject> then) {
        // Round-tripped so the reply's list becomes a JSONArray of JSONObjects, whatever its
        // runtime type.
        JSONArray items = JSON.parseArray(JSON.toJSONString(data));
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            JSONObject item = items.getJSONObject(i);
            // Example: {nickName: A, devote: 12} shows as "A  12"; without a devote key only the
            // nickname shows.
            names[i] = item.getString("nickName") + (item.containsKey("devote") ? "  " + item.getString("devote") : "");
        }
        // which is the row index, and names was built in the same order, so it picks the matching
        // item.
        new AlertDialog.Builder(this).setTitle(title).setItems(names, (dialog, which) -> then.accept(items.getJSONObject(which))).show();
    }

    /**
     * The members in a list whose rows add a manager (inviteMode 0) or invite a leaver again (1).
     */
    private void showMembers(Object data, int inviteMode) {
        TeamNormalMemberListAdapter adapter = new TeamNormalMemberListAdapter();
        adapter.members = new ArrayList<>(JSON.parseArray(JSON.toJSONString(data), TeamMemberBean.class));
        // The dialog has no buttons: rows act through the adapter, which is given this activity,
        // the team id and the mode.
        adapter.activity = this;
        adapter.teamId = getIntent().getStringExtra("teamId");
        adapter.inviteMode = inviteMode;
        RecyclerView list = new RecyclerView(this);
        list.setId(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        new AlertDialog.Builder(this).setTitle(inviteMode == 0 ? "添加管理员" : "退群成员").setView(list).show();
    }

    private EditText input(String text, String hint) {
        EditText input = new EditText(this);
        // Every input gets android.R.id.edit as its id, so in the name and intro form both
        // EditTexts carry the same id.
        input.setId(android.R.id.edit);
        input.setText(text);
        input.setHint(hint);
        return input;
    }

    private void askNumber(int title, Consumer<String> then) {
        EditText number = input("", null);
        // Digits only, so no sign or decimal point can be typed; the value still goes on as a
        // string.
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this).setTitle(title).setView(number)
                .setPositiveButton("确定", (dialog, which) -> then.accept(number.getText().toString())).show();
    }

    /**
     * A change's reply reloads the team's state, also after a refusal, so the switches show it.
     */
    private Reply changed() {
        // reload is true only here, so only write replies reload on failure; on success the data
        // is ignored and load fetches the full state.
        return new Reply(data -> load(), true);
    }

    /**
     * Hands a request's data on; a failure is shown.
     */
    private class Reply implements HttpInterface {
        private final Consumer<Object> then;
        private final boolean reload;

        Reply(Consumer<Object> then) {
            this(then, false);
        }

        Reply(Consumer<Object> then, boolean reload) {
            this.then = then;
            this.reload = reload;
        }

        @Override
        public void onSuccess(String path, BaseResponseData data) {
            // getData is passed on as it is; every callback here serialises it before reading.
            then.accept(data.getData());
        }

        @Override
        public void onFailure(String path, String message, String code) {
            ToastUtils.error(TeamManageActivity.this, message).show();
            if (reload) {
                load();
            }
        }
    }
}
