// Stand-in for the NetEase IM SDK's FriendService: the logged-in account's friends
package com.netease.nimlib.sdk.friend;

import java.util.List;

public interface FriendService {
    boolean isMyFriend(String account);

    List<String> getFriendAccounts();
}
