// Stand-in for the NetEase IM SDK's IMMessage: a chat message
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    MsgTypeEnum getMsgType();

    void setStatus(MsgStatusEnum status);

    String getContent();

    void setContent(String content);

    long getTime();

    MsgAttachment getAttachment();

    String getAttachStr();

    void setConfig(CustomMessageConfig config);

    Map<String, Object> getRemoteExtension();
}
