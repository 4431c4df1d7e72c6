/*
 * Reads four strings from the inner data and writes the same four keys back, so a parsed notice
 * packs into the data it came from.
 */
package com.netease.nim.uikit.extention;

import com.alibaba.fastjson.JSONObject;

/**
 * A broadcast notice: title, summary and cover, opened by its id.
 */
public class NotifyAttachment extends CustomAttachment {

    /**
     * All four fields stay null until parseData runs, because the only constructor sets just the
     * type.
     */
    private String id;
    private String title;
    private String summary;
    private String msgCover;

    public NotifyAttachment() {
        super(CustomAttachmentType.Notify);
    }

    @Override
    protected void parseData(JSONObject data) {
        id = data.getString("id");
        title = data.getString("title");
        summary = data.getString("summary");
        msgCover = data.getString("msgCover");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("title", title);
        data.put("summary", summary);
        data.put("msgCover", msgCover);
        return data;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getMsgCover() {
        return msgCover;
    }
}
