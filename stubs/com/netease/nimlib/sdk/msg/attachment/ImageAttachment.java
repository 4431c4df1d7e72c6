// Stand-in for the NetEase IM SDK's ImageAttachment: a picture message's file
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

public class ImageAttachment implements MsgAttachment {
    private final String url;

    public ImageAttachment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        object.put("url", url);
        return object.toJSONString();
    }
}
