/*
 * Session-list holder for messages that carry a MultiRetweetAttachment. It shows the attachment's
 * title and summary, and a tap passes its uuids to WatchMultiRetweetActivity. Both casts require
 * the message's attachment to be of that type.
 */
package com.dravaza.shop.session;

import android.widget.TextView;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.WatchMultiRetweetActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extention.MultiRetweetAttachment;

/**
 * A merged forward: its title and summary; tapping opens the forwarded messages.
 */
public class MsgViewHolderMultiRetweet extends MsgViewHolderBase {

    private TextView title;
    private TextView summary;

    public MsgViewHolderMultiRetweet(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.msg_multi_retweet_item;
    }

    @Override
    public void inflateContentView() {
        // The views are found once here, and bindContentView refills them for each message as the
        // holder is reused.
        title = findViewById(R.id.title);
        summary = findViewById(R.id.content);
    }

    @Override
    public void bindContentView() {
        MultiRetweetAttachment attachment = (MultiRetweetAttachment) message.getAttachment();
        title.setText(attachment.getTitle());
        summary.setText(attachment.getSummary());
    }

    @Override
    public void onItemClick() {
        WatchMultiRetweetActivity.start(context, ((MultiRetweetAttachment) message.getAttachment()).getUuids());
    }
}
