/*
 * Loads a team's announcements when the screen opens and again after an add or edit screen reports
 * success. Each reply replaces both the raw notice objects and the adapter's strings in one pass,
 * in the same order, so a row's position finds its notice. The list's empty view shows whenever
 * the adapter holds nothing.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

/**
 * A team's announcements: a row opens it for editing, the title's action adds one; either reloads
 * the list when it comes back with request code 1000.
 */
public class TeamAnnouncementListActivity extends BaseActivity implements HttpInterface {

    /**
     * Runs parallel to the adapter: entry i is the notice whose content is row i, kept so a click
     * can read that notice's id.
     */
    private final List<JSONObject> notices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private long teamId;

    public static void start(Context context, long teamId) {
        context.startActivity(new Intent(context, TeamAnnouncementListActivity.class).putExtra("teamId", teamId));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_team_announcement_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which is still sent as the team id in the request and to the
        // add screen.
        teamId = getIntent().getLongExtra("teamId", 0);
        ListView list = findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // The row position indexes notices directly, which holds because onSuccess fills both
        // lists together.
        list.setOnItemClickListener((parent, view, position, id) -> AddTeamAnnouncementActivity.startEdit(this,
                notices.get(position).getString("id"), notices.get(position).getString("content"), false));
        findViewById(R.id.tv_right).setOnClickListener(v -> AddTeamAnnouncementActivity.startAdd(this, teamId, true));
        HttpClient.getTeamAnnouncementList(teamId, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the list as it is.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            HttpClient.getTeamAnnouncementList(teamId, this);
        }
    }

    @Override
    public void onSuccess(String path, BaseResponseData data) {
        notices.clear();
        notices.addAll(JSON.parseArray(JSON.toJSONString(data.getData()), JSONObject.class));
        // Cleared and refilled in the same order as notices; an empty reply leaves both empty, and
        // the empty view shows.
        adapter.clear();
        for (JSONObject notice : notices) {
            adapter.add(notice.getString("content"));
        }
    }

    @Override
    public void onFailure(String path, String message, String code) {
        ToastUtils.error(this, message).show();
    }
}
