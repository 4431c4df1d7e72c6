/*
 * Base of every custom IM attachment. The subclass fixes its type number in its constructor,
 * fromJson hands it the inner data object to read, and toJson wraps whatever packData builds under
 * that type. The send flag is not read, so sending and storing produce the same JSON.
 */
package com.netease.nim.uikit.extention;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * An app attachment, sent as {"type": type, "data": {...}}.
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected final int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * A null data object is skipped, so the subclass keeps its field defaults.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("data", packData());
        return object.toJSONString();
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
