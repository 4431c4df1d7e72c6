/*
 * Rebuilds a custom message attachment from its JSON by reading the integer "type", creating the
 * matching empty attachment, then filling it from the "data" object through fromJson. A type
 * outside the six known kinds returns null instead of an attachment.
 */
package com.netease.nim.uikit.extention;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Turns the JSON of a custom message back into its attachment.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        JSONObject object = JSON.parseObject(json);
        CustomAttachment attachment;
        switch (object.getIntValue("type")) {
            case CustomAttachmentType.Notify:
                attachment = new NotifyAttachment();
                break;
            case CustomAttachmentType.Receiver:
                attachment = new ReceiverAttachment();
                break;
            case CustomAttachmentType.Pay:
                attachment = new PayAttachment();
                break;
            case CustomAttachmentType.RedBean:
                attachment = new RedBeanAttachment();
                break;
            case CustomAttachmentType.Card:
                attachment = new CardAttachment();
                break;
            case CustomAttachmentType.MultiRetweet:
                attachment = new MultiRetweetAttachment();
                break;
            default:
                return null;
        }
        // Filling happens once after the switch, so each case only picks the class; a new kind
        // needs a case here plus matching parseData and packData.
        attachment.fromJson(object.getJSONObject("data"));
        return attachment;
    }
}
