// Stand-in for the NetEase IM SDK's MuteMemberAttachment: the attachment of a team mute notice
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class MuteMemberAttachment implements MsgAttachment {
    private final String json;

    public MuteMemberAttachment(String json) {
        this.json = json;
    }

    @Override
    public String toJson(boolean send) {
        return json;
    }
}
