// Stand-in for the NetEase UIKit chat message list: one row per message, drawn by the view holder that
// MsgViewHolderFactory names for it.
package com.netease.nim.uikit.business.session.module.list;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.helper.MessageHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, RecyclerView.ViewHolder> {

    private final List<IMMessage> messages;
    private final Container container;

    /**
     * recyclerView is ignored here, while the UIKit adapter passes it with the message list to its
     * fetch-load base class.
     */
    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> messages, Container container) {
        this.messages = messages;
        this.container = container;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 12, 24, 12);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IMMessage message = messages.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        row.removeAllViews();
        row.setOnClickListener(null);
        MsgViewHolderBase content = createHolder(message);
        boolean middle = content.isMiddleItem();
        row.setGravity(middle ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        if (!middle && content.isShowHeadImage()) {
            String name = MessageHelper.getStoredNameFromSessionId(message.getFromAccount(), SessionTypeEnum.P2P);
            TextView nameView = new TextView(row.getContext());
            nameView.setText(name == null ? message.getFromAccount() : name);
            row.addView(nameView);
        }
        LayoutInflater.from(row.getContext()).inflate(content.getContentResId(), row, true);
        if (content.isShowBubble()) {
            row.getChildAt(row.getChildCount() - 1).setBackgroundColor(0xFFEFEFEF);
        }
        content.initParameter(row, container.activity, message, position);
        content.inflateContentView();
        content.bindContentView();
        row.setOnClickListener(v -> content.onItemClick());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private MsgViewHolderBase createHolder(IMMessage message) {
        try {
            return MsgViewHolderFactory.getViewHolderByType(message).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
