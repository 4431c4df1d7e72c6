// Stand-in for the NetEase IM SDK's IMMessageFilter: drops incoming messages before they are stored
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
