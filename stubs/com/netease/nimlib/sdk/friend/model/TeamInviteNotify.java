// Stand-in for the NetEase IM SDK's team-invite notice: the attachment of a TeamInvite system message
package com.netease.nimlib.sdk.friend.model;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.Map;

public class TeamInviteNotify {
    private final Team team;
    private final Map<String, Object> extension;

    public TeamInviteNotify(Team team, Map<String, Object> extension) {
        this.team = team;
        this.extension = extension;
    }

    public Team getTeam() {
        return team;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
