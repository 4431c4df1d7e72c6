// Stand-in for the NetEase UIKit entry: the logged-in account, the providers the app hands in, team changes,
// and the view holders registered for custom attachments.
package com.netease.nim.uikit.api;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class NimUIKit {

    private static String account = "";

    private static final TeamChangedObservable teamChangedObservable = new TeamChangedObservable();

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    /**
     * Here logout only resets the account to empty.
     */
    public static void logout() {
        account = "";
    }

    /**
     * Both provider setters ignore their argument; this stub keeps no providers.
     */
    public static void setLocationProvider(LocationProvider provider) {
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return teamChangedObservable;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        MsgViewHolderFactory.register(attach, viewHolder);
    }
}
