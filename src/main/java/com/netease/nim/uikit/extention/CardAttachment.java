/*
 * Carries one field, name, under the key "name" of the attachment's data object; parseData reads
 * back exactly what packData writes, and a missing key leaves name null.
 */
package com.netease.nim.uikit.extention;

import com.alibaba.fastjson.JSONObject;

/**
 * A personal card: the name of the user it introduces.
 */
public class CardAttachment extends CustomAttachment {

    private String name;

    public CardAttachment() {
        super(CustomAttachmentType.Card);
    }

    @Override
    protected void parseData(JSONObject data) {
        name = data.getString("name");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("name", name);
        return data;
    }

    public String getName() {
        return name;
    }
}
