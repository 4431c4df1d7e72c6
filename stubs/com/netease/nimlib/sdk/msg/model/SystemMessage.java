// Stand-in for the NetEase IM SDK's SystemMessage: a friend or team notice from the server
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SystemMessageType;

public class SystemMessage {
    private final SystemMessageType type;
    private final String fromAccount;
    private final Object attachObject;

    public SystemMessage(SystemMessageType type, String fromAccount, Object attachObject) {
        this.type = type;
        this.fromAccount = fromAccount;
        this.attachObject = attachObject;
    }

    public SystemMessageType getType() {
        return type;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public Object getAttachObject() {
        return attachObject;
    }
}
