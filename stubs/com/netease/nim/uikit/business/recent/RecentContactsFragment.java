// Stand-in for the NetEase UIKit recent-contacts list: the logged-in account's sessions from the IM SDK, newest
// first, each with its name, the digest of its last message and its unread count, kept up to date by the
// recent-contact observer. Digests of custom and tip messages, taps and the unread total go to the callback.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.business.session.helper.MessageHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends TFragment {

    private final List<RecentContact> items = new ArrayList<>();
    private RecentContactsCallback callback;
    private LinearLayout list;

    /**
     * This stub observes only changes. A deleted session stays in the list, whereas the UIKit
     * fragment also observes recent-contact deletion.
     */
    private final Observer<List<RecentContact>> changeObserver = changed -> {
        for (RecentContact recent : changed) {
            items.removeIf(r -> r.getContactId().equals(recent.getContactId()) && r.getSessionType() == recent.getSessionType());
            items.add(recent);
        }
        refresh();
    };

    /** A team's new name shows in its row. */
    private final TeamDataChangedObserver teamObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            refresh();
        }

        @Override
        public void onRemoveTeam(Team team) {
            refresh();
        }
    };

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (result != null) {
                    items.addAll(result);
                }
                refresh();
                if (callback != null) callback.onRecentContactsLoaded();
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changeObserver, true);
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamObserver, true);
        return scroll;
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changeObserver, false);
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamObserver, false);
        super.onDestroy();
    }

    private void refresh() {
        // This stub sorts by time only, whereas the UIKit list also puts sessions tagged as sticky
        // at the top.
        items.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        list.removeAllViews();
        int unread = 0;
        for (RecentContact recent : items) {
            String name = MessageHelper.getStoredNameFromSessionId(recent.getContactId(), recent.getSessionType());
            LinearLayout row = new LinearLayout(list.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(32, 24, 32, 24);
            row.addView(text(name == null ? recent.getContactId() : name));
            row.addView(text(digest(recent)));
            if (recent.getUnreadCount() > 0) {
                row.addView(text(String.valueOf(recent.getUnreadCount())));
            }
            row.setOnClickListener(v -> { if (callback != null) callback.onItemClick(recent); });
            list.addView(row);
            unread += recent.getUnreadCount();
        }
        if (callback != null) callback.onUnreadCountChange(unread);
    }

    private String digest(RecentContact recent) {
        String digest = null;
        if (callback == null) {
            // a fragment restored after the activity was recreated has no callback handed in
        } else if (recent.getMsgType() == MsgTypeEnum.custom) {
            digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
        } else if (recent.getMsgType() == MsgTypeEnum.tip) {
            digest = callback.getDigestOfTipMsg(recent);
        }
        return digest != null ? digest : recent.getContent();
    }

    private TextView text(String value) {
        TextView view = new TextView(list.getContext());
        view.setText(value);
        return view;
    }
}
