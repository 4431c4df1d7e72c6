/*
 * Keeps the inner data object exactly as received and sends that same object back, so keys it
 * never reads still survive a round trip.
 */
package com.netease.nim.uikit.extention;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * A merged forward of several messages; its data is kept as sent: a title, a summary and the uuids of
 * the forwarded messages.
 */
public class MultiRetweetAttachment extends CustomAttachment {

    private JSONObject data = new JSONObject();

    public MultiRetweetAttachment() {
        super(CustomAttachmentType.MultiRetweet);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Stores the given object itself, not a copy; each getter reads from it on every call.
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }

    public String getTitle() {
        return data.getString("title");
    }

    public String getSummary() {
        return data.getString("summary");
    }

    public List<String> getUuids() {
        return data.getJSONArray("uuids").toJavaList(String.class);
    }
}
