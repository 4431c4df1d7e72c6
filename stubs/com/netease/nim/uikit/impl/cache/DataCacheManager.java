// Stand-in for the NetEase UIKit DataCacheManager: after a login it fetches the profiles of the
// account and its friends from the IM.
package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.List;

public class DataCacheManager {

    public static void buildDataCache() {
        List<String> accounts = new ArrayList<>(NIMClient.getService(FriendService.class).getFriendAccounts());
        accounts.add(NimUIKit.getAccount());
        NIMClient.getService(UserService.class).fetchUserInfo(accounts);
    }
}
