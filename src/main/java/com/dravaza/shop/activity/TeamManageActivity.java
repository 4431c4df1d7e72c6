package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dravaza.shop.R;
import com.dravaza.shop.adapter.TeamNormalMemberListAdapter;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.bean.TeamMemberBean;
import com.dravaza.shop.view.SettingItem;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import java.util.ArrayList;

import toast.ToastUtils;

/**
 * Team management. Its rows open the member list, the manager picker (normal members, "添加"), the
 * leavers ("重新邀请") and the red-bean delay list.
 */
public class TeamManageActivity extends BaseActivity {

    public SettingItem teamTransfer;
    public SettingItem disable_red_bean;
    public SettingItem team_leaver_list;
    public SettingItem team_contribute;
    public SettingItem team_invite_check;
    public SettingItem team_dismiss;
    public SettingItem add_manager;
    public Switch team_invite;
    public Switch team_add_friend;
    public Switch scan;
    public Switch show_red_bean_count;
    public Switch all_prohibit_red_bean;
    public Switch team_assistant;
    public Switch team_mute_switch;
    public Switch red_bean_delay_switch;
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
    }

    public void onClick(View view) {
        String teamId = getIntent().getStringExtra("teamId");
        switch (view.getId()) {
            case R.id.team_manager_list:
                TeamMemberListActivity.launch(this, teamId);
                break;
            case R.id.add_manager:
            case R.id.add_management_members:
                HttpClient.getNormalMemberList(Long.parseLong(teamId), new MemberListCallback(0));
                break;
            case R.id.team_leaver_list:
                HttpClient.getTeamLeaveList(Long.parseLong(teamId), new MemberListCallback(1));
                break;
            case R.id.red_bean_delay_list:
                RedBeanDelayListActivity.start(this, Long.parseLong(teamId));
                break;
            default:
                break;
        }
    }

    private class MemberListCallback implements HttpInterface {
        private final int inviteMode;

        MemberListCallback(int inviteMode) {
            this.inviteMode = inviteMode;
        }

        @Override
        public void onSuccess(String path, BaseResponseData data) {
            TeamNormalMemberListAdapter adapter = new TeamNormalMemberListAdapter();
            adapter.members = new ArrayList<>(JSON.parseArray(JSON.toJSONString(data.getData()), TeamMemberBean.class));
            adapter.activity = TeamManageActivity.this;
            adapter.teamId = getIntent().getStringExtra("teamId");
            adapter.inviteMode = inviteMode;
            RecyclerView list = new RecyclerView(TeamManageActivity.this);
            list.setId(R.id.list);
            list.setLayoutManager(new LinearLayoutManager(TeamManageActivity.this));
            list.setAdapter(adapter);
            new AlertDialog.Builder(TeamManageActivity.this).setTitle(inviteMode == 0 ? "添加管理员" : "退群成员").setView(list).show();
        }

        @Override
        public void onFailure(String path, String message, String code) {
            ToastUtils.error(TeamManageActivity.this, message).show();
        }
    }
}
