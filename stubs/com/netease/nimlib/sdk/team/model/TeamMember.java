// Stand-in for the NetEase IM SDK's TeamMember: one member of a team
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

public interface TeamMember {
    String getAccount();

    TeamMemberType getType();
}
