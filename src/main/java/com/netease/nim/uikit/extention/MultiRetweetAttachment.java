package com.netease.nim.uikit.extention;

import com.alibaba.fastjson.JSONObject;

/**
 * A merged forward of several messages; its data is kept as sent.
 */
public class MultiRetweetAttachment extends CustomAttachment {

    private JSONObject data = new JSONObject();

    public MultiRetweetAttachment() {
        super(CustomAttachmentType.MultiRetweet);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
