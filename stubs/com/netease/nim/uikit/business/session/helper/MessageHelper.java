// Stand-in for the NetEase UIKit message helper: the stored name of a user or team, and a message's text.
package com.netease.nim.uikit.business.session.helper;

import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class MessageHelper {

    /** The user's or team's name, or null when it is not known. */
    public static String getStoredNameFromSessionId(String sessionId, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(sessionId);
            return team == null ? null : team.getName();
        }
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(sessionId);
        return user == null ? null : user.getName();
    }

    public static String getContent(IMMessage message) {
        switch (message.getMsgType()) {
            case image:
                return "[图片]";
            case video:
                return "[视频]";
            case custom:
                return "[自定义消息]";
            default:
                return message.getContent();
        }
    }
}
