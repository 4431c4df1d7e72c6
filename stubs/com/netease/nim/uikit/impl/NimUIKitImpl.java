// Stand-in for the NetEase UIKit core: sets up the cache folder, passes the IM SDK's team changes to the
// UIKit observers, opens chat sessions and serves team members.
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamServiceObserver;

import java.io.File;

public class NimUIKitImpl {

    private static final TeamProvider teamProvider = new TeamProvider();

    /**
     * The UIKit init also sets up its user, contact and team providers from options; none of that
     * happens here.
     */
    public static void init(Context context, UIKitOptions options) {
        new File(options.appCacheDir).mkdirs();
        TeamServiceObserver observer = NIMClient.getService(TeamServiceObserver.class);
        observer.observeTeamUpdate(teams -> NimUIKit.getTeamChangedObservable().notifyTeamDataUpdate(teams), true);
        observer.observeTeamRemove(team -> NimUIKit.getTeamChangedObservable().notifyTeamDataRemove(team), true);
    }

    public static void startP2PSession(Context context, String account) {
        MessageActivity.start(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String teamId) {
        MessageActivity.start(context, teamId, SessionTypeEnum.Team);
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }
}
