/*
 * Shows a team message saying that a named person received the user's red packet, read from a
 * ReceiverAttachment. bindContentView stores the attachment in a field that onItemClick later
 * reads, so a click acts on the message last bound to this holder. A click opens the receiver's
 * profile only for a team owner or manager, or for the user who sent the packet.
 */
package com.dravaza.shop.session;

import android.widget.TextView;

import com.dravaza.shop.R;
import com.dravaza.shop.nim_activity.UserProfileActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extention.ReceiverAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import util.AccountHelper;

public class MsgViewHolderReceiver extends MsgViewHolderBase {

    private TextView receiver_name;
    private TextView receiver_type;

    private ReceiverAttachment receiverAttachment;
    public MsgViewHolderReceiver(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

    @Override
    public void inflateContentView() {
        receiver_name = findViewById(R.id.receiver_name);
        receiver_type = findViewById(R.id.receiver_type);
    }

    @Override
    public void bindContentView() {
        receiverAttachment = (ReceiverAttachment) message.getAttachment();
        if (receiverAttachment == null){
            // The field is now null, which makes onItemClick return early, and the views keep
            // their previous text.
            return ;
        }
        receiver_name.setText(receiverAttachment.getName());
        // The leading space separates the fixed text from the name shown before it.
        receiver_type.setText(" 领取了你的红包");
    }

    @Override
    public int getContentResId() {
        return R.layout.msg_receiver_item;
    }

    @Override
    public void onItemClick() {
        // The base click handling runs before any of the checks below.
        super.onItemClick();
        // A message bound without an attachment, or a team id of "0", returns here, before any
        // team member lookup.
        if (receiverAttachment == null || "0".equals(receiverAttachment.getTeamId())){
            return;
        }

        // team owners and managers, or the sender, may open the receiver's profile
        TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(message.getSessionId(),AccountHelper.getAccount());
        // A null member falls through to the sender check.
        if(member != null && (member.getType() == TeamMemberType.Owner || member.getType() == TeamMemberType.Manager)){
            // getBeanId must parse as a long, or Long.valueOf throws NumberFormatException.
            UserProfileActivity.start(context,Long.valueOf(receiverAttachment.getBeanId()),"",receiverAttachment.getTeamId());
        } else if(AccountHelper.getAccount().equals(receiverAttachment.getSendId())){
            UserProfileActivity.start(context,Long.valueOf(receiverAttachment.getBeanId()),"",receiverAttachment.getTeamId());
        }

    }
}
