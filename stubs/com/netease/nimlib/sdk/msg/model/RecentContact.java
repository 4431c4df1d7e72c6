// Stand-in for the NetEase IM SDK's RecentContact: a session in the recent list, with its latest message and unread count
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    String getRecentMessageId();

    int getUnreadCount();

    String getContent();

    long getTime();

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();
}
