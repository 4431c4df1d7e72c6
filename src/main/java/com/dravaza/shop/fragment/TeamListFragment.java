/*
 * Lists the user's teams loaded over HTTP, merging the "makerTeam" and "friendTeam" arrays into
 * one adapter-backed list, and lets the user create a team from a contact picker. The list is
 * reloaded on first view creation, whenever the NIM team observer reports updated or removed
 * teams, and when an EventBus message equal to MESSAGE_REFRESH_TEAM arrives. initView registers
 * both the observer and the EventBus subscription, and onDestroy removes both. Creating a team
 * sends the selected contact ids to the server and opens a team session for the id it returns.
 */
package com.dravaza.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.adapter.TeamListAdapter;
import com.dravaza.shop.bean.TeamBean;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.team.model.Team;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import java.util.ArrayList;
import java.util.List;

import event.EventBusMessage;

import dialog.LoadingDialog;

import toast.ToastUtils;

import format.ListFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TeamListFragment extends TFragment implements HttpInterface {
    /**
     * Cached so that inflation, binding, and the observer and EventBus registrations happen once
     * per instance.
     */
    public View rootView;
    @BindView(2131362252)
    public RecyclerView teams;
    @BindView(2131362182)
    public View emptyBg;
    @BindView(2131362644)
    public ProgressBar progress;

    public TeamListAdapter teamAdapter;
    /**
     * The adapter holds this same instance, so results are cleared and refilled in place, then
     * notifyDataSetChanged is called.
     */
    public final ArrayList<TeamBean> teamList = new ArrayList<>();

    /**
     * Both callbacks ignore the teams they receive and reload the whole list from the server.
     */
    public TeamDataChangedObserver teamObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            HttpClient.getTeamList(TeamListFragment.this);
        }

        @Override
        public void onRemoveTeam(Team team) {
            HttpClient.getTeamList(TeamListFragment.this);
        }
    };
    /**
     * Shown while a team is being created and dismissed by either createTeam callback.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(2131558554, container, false);
            ButterKnife.bind(this, rootView);
            initView();
        }
        return rootView;
    }

    /**
     * Runs after ButterKnife.bind, because it uses the bound teams view. Registration happens here
     * only once, matching the single removal in onDestroy.
     */
    public final void initView() {
        loadingDialog = new LoadingDialog(getContext(), "请稍等");
        teams.setLayoutManager(new LinearLayoutManager(getContext()));
        teamAdapter = new TeamListAdapter(getContext(), teamList);
        teams.setAdapter(teamAdapter);
        HttpClient.getTeamList(this);
        registerTeamUpdateObserver(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFailure(String path, String message, String detail) {
        // On failure the old contents of teamList stay on screen; only the progress bar is hidden.
        progress.setVisibility(View.GONE);
        if (getContext() != null) {
            ToastUtils.error(this.getContext(), message).show();
        }
    }

    @Override
    public void onSuccess(String path, BaseResponseData bean) {
        switch (path) {
            case URLConstant.GET_TEAM_LIST:
                progress.setVisibility(View.GONE);
                teamList.clear();
                JSONObject data = JSON.parseObject(JSON.toJSONString(bean.getData()));
                // Each array is serialized and parsed into TeamBean; null or empty results are
                // skipped below. For example, 2 maker teams and 3 friend teams give 5 rows, with
                // the maker teams first.
                List<TeamBean> makerTeams = JSON.parseArray(JSON.toJSONString(data.getJSONArray("makerTeam")), TeamBean.class);
                List<TeamBean> friendTeams = JSON.parseArray(JSON.toJSONString(data.getJSONArray("friendTeam")), TeamBean.class);
                if (null != makerTeams && makerTeams.size() > 0) {
                    teamList.addAll(makerTeams);
                }
                if (null != friendTeams && friendTeams.size() > 0) {
                    teamList.addAll(friendTeams);
                }
                teamAdapter.notifyDataSetChanged();
                // The empty background shows only when both arrays gave nothing.
                if (teamList.size() > 0) {
                    emptyBg.setVisibility(View.GONE);
                } else {
                    emptyBg.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        registerTeamUpdateObserver(false);
    }

    @OnClick({2131362086})
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131362086:
                // The option built by TeamHelper is passed to the picker under EXTRA_DATA.
                ContactSelectActivity.Option advancedTeamOption = TeamHelper.getCreateContactSelectOption(null, 2000);
                Intent intent = new Intent();
                intent.putExtra("EXTRA_DATA", advancedTeamOption);
                intent.setClass(getActivity(), ContactSelectActivity.class);
                startActivityForResult(intent, CONTACT_REQUEST);

                break;
            default:
                break;
        }
    }
    /**
     * Request code for the contact picker, checked in onActivityResult.
     */
    public static final int CONTACT_REQUEST = 10002;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONTACT_REQUEST) {
            // A cancelled or empty return sends no request.
            if (data == null) return;
            final ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            if (selected == null) return;
            // An empty selection shows a warning and sends no request, so the server never gets an
            // empty member list.
            if (selected.size() == 0) {
                ToastUtils.warning(TeamListFragment.this.getContext(), "至少选择一个联系人").show();
                return;
            }
            loadingDialog.show();
            // The selected ids are joined into one string by ListFormatter.join before being sent.
            HttpClient.createTeam(ListFormatter.join(selected), new HttpInterface() {
                @Override
                public void onFailure(String path, String message, String detail) {
                    // Only a warning is shown on failure; the list is not reloaded here.
                    ToastUtils.warning(TeamListFragment.this.getContext(), message).show();
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(String path, BaseResponseData bean) {
                    // The response data is turned into a string and used as the team id of the
                    // session to open.
                    String tid = String.valueOf(bean.getData());
                    NimUIKitImpl.startTeamSession(TeamListFragment.this.getContext(), tid);
                    loadingDialog.dismiss();
                }
            });

        }
    }

    @Subscribe
    public void teamRefresh(EventBusMessage message) {
        // Only the exact text MESSAGE_REFRESH_TEAM triggers a reload; other messages on the bus
        // are ignored.
        if (message.getMessage().equals("MESSAGE_REFRESH_TEAM")) {
            HttpClient.getTeamList(this);
        }
    }
    /**
     * true registers and false unregisters the same teamObserver instance, so that field must not
     * be replaced between the two calls.
     */
    public final void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamObserver, register);
    }
}
