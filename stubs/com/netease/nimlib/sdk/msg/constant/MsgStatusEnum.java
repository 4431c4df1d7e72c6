// Stand-in for the NetEase IM SDK's MsgStatusEnum: a message's sending state
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail
}
