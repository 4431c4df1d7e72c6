// Stand-in for the NetEase UIKit TeamChangedObservable: passes the IM SDK's team changes to the registered observers.
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamChangedObservable {

    private final List<TeamDataChangedObserver> observers = new ArrayList<>();

    public synchronized void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public synchronized void notifyTeamDataUpdate(List<Team> teams) {
        // Observers run on the caller's thread here; the UIKit posts them to the main thread.
        for (TeamDataChangedObserver observer : new ArrayList<>(observers)) {
            observer.onUpdateTeams(teams);
        }
    }

    public synchronized void notifyTeamDataRemove(Team team) {
        for (TeamDataChangedObserver observer : new ArrayList<>(observers)) {
            observer.onRemoveTeam(team);
        }
    }
}
