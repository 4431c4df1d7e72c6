// Stand-in for the NetEase IM SDK's SystemMessageType: the kinds of system message the app handles
package com.netease.nimlib.sdk.msg.constant;

public enum SystemMessageType {
    AddFriend, TeamInvite
}
