/*
 * start passes only the message uuid. onCreate looks the message up again in the NIM local store,
 * then shows its sender account as the title and its text in the content view.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Collections;
import java.util.List;

/**
 * Shows a message that the global search found.
 */
public class DisplayMessageActivity extends BaseActivity {

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, DisplayMessageActivity.class);
        intent.putExtra("uuid", message.getUuid());
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_display_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Block query runs synchronously on the main thread while onCreate is running.
        List<IMMessage> messages = NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(getIntent().getStringExtra("uuid")));
        // An unknown uuid gives an empty list and leaves the screen blank; only the first match is
        // used.
        if (!messages.isEmpty()) {
            setTitle(messages.get(0).getFromAccount());
            ((TextView) findViewById(R.id.content)).setText(messages.get(0).getContent());
        }
    }
}
