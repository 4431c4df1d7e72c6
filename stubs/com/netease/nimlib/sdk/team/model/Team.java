// Stand-in for the NetEase IM SDK's Team: a team as the logged-in account sees it
package com.netease.nimlib.sdk.team.model;

public interface Team {
    String getId();

    String getName();

    String getExtServer();

    boolean isMyTeam();
}
