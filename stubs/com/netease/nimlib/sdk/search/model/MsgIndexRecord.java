// Stand-in for the NetEase IM SDK's MsgIndexRecord: one message found by a full-text search
package com.netease.nimlib.sdk.search.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgIndexRecord {
    private final IMMessage message;

    public MsgIndexRecord(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }
}
