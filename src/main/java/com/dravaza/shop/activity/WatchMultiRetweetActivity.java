/*
 * Reads a list of message uuids from the intent and looks those messages up in the IM message
 * service. It hands the result, together with the RecyclerView, to MultiRetweetAdapter, which
 * shows them as a vertical list. start is the only place that fills the "uuids" extra that
 * onCreate reads back.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaza.shop.R;
import com.dravaza.shop.adapter.MultiRetweetAdapter;
import com.dravaza.shop.base.BaseActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a merged forward, read from the IM by their uuids.
 */
public class WatchMultiRetweetActivity extends BaseActivity {

    /**
     * The uuids are copied into an ArrayList because putStringArrayListExtra accepts only that
     * type. The key "uuids" must match the one onCreate reads.
     */
    public static void start(Context context, List<String> uuids) {
        Intent intent = new Intent(context, WatchMultiRetweetActivity.class);
        intent.putStringArrayListExtra("uuids", new ArrayList<>(uuids));
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_watch_multi_retweet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The Block query returns the list directly instead of through a callback, so the lookup
        // finishes on the main thread before the adapter is built.
        list.setAdapter(new MultiRetweetAdapter(list, NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(getIntent().getStringArrayListExtra("uuids")), this));
    }
}
