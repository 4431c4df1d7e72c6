// Stand-in for the NetEase UIKit ContactDataProvider: friends (1), teams (2) and messages (4) of the IM
// whose name or text contains the query; a null query gives every friend and team.
package com.netease.nim.uikit.business.contact.core.provider;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.MsgItem;
import com.netease.nim.uikit.business.contact.core.query.TextSearcher;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactDataProvider {

    private final int[] itemTypes;

    public ContactDataProvider(int... itemTypes) {
        this.itemTypes = itemTypes;
    }

    public List<AbsContactItem> provide(String query) {
        List<AbsContactItem> items = new ArrayList<>();
        for (int type : itemTypes) {
            if (type == 1) {
                List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
                for (NimUserInfo user : NIMClient.getService(UserService.class).getUserInfoList(accounts)) {
                    add(items, user.getAccount(), user.getName(), 1, query);
                }
            } else if (type == 2) {
                for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
                    add(items, team.getId(), team.getName(), 2, query);
                }
            } else if (type == 4 && query != null) {
                for (MsgIndexRecord record : NIMClient.getService(MsgService.class).searchAllSessionBlock(query, 50)) {
                    items.add(new MsgItem(record));
                }
            }
        }
        return items;
    }

    private static void add(List<AbsContactItem> items, String id, String name, int type, String query) {
        if (query == null || TextSearcher.contains(false, name, query)) {
            items.add(new ContactItem(id, name, type));
        }
    }
}
