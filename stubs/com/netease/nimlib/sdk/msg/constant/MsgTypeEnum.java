// Stand-in for the NetEase IM SDK's MsgTypeEnum: a message's kind
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, image, video, notification, tip, custom
}
