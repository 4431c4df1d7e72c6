/*
 * Starts with an empty adapter and requests the blacklist in onCreate. Because this activity is
 * its own HttpInterface, the reply fills the list with each user's nickName, and a failure shows
 * the server's message.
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
 * The users this account has blacklisted.
 */
public class BlackListActivity extends BaseActivity implements HttpInterface {

    private ArrayAdapter<String> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BlackListActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_black_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = findViewById(R.id.list);
        // The empty view shows whenever the adapter has no items, including before the reply
        // arrives.
        list.setEmptyView(findViewById(R.id.empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        HttpClient.getUserBlackList(this);
    }

    @Override
    public void onSuccess(String path, BaseResponseData data) {
        // The data is serialised back to JSON and parsed as an array, so it reads the same
        // whatever object type getData returns.
        List<JSONObject> users = JSON.parseArray(JSON.toJSONString(data.getData()), JSONObject.class);
        for (JSONObject user : users) {
            // adapter.add notifies the ListView, so each name appears without a separate refresh.
            adapter.add(user.getString("nickName"));
        }
    }

    @Override
    public void onFailure(String path, String message, String code) {
        ToastUtils.error(this, message).show();
    }
}
