// Stand-in for the NetEase IM SDK's MessageBuilder: new messages from the logged-in account
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.backend.ImBackend;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new ImBackend.Message(sessionId, sessionType, MsgTypeEnum.text, text, null, System.currentTimeMillis());
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new ImBackend.Message(sessionId, sessionType, MsgTypeEnum.tip, null, null, System.currentTimeMillis());
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return new ImBackend.Message(sessionId, sessionType, MsgTypeEnum.custom, null, attachment, System.currentTimeMillis());
    }

    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new ImBackend.Message(sessionId, sessionType, null, null, null, time);
    }
}
