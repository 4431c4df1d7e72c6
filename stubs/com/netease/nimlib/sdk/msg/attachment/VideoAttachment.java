// Stand-in for the NetEase IM SDK's VideoAttachment: a video message's file; its thumbnail is the file's first frame
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

public class VideoAttachment implements MsgAttachment {
    private final String url;

    public VideoAttachment(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        object.put("url", url);
        return object.toJSONString();
    }
}
