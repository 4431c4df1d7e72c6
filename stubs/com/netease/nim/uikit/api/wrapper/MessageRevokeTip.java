// Stand-in for the NetEase UIKit revoke tip.
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class MessageRevokeTip {

    public static String getRevokeTipContent(IMMessage item, String revokeAccount) {
        String account = revokeAccount == null ? item.getFromAccount() : revokeAccount;
        if (account.equals(NimUIKit.getAccount())) {
            return "你撤回了一条消息";
        }
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
        return (user == null ? account : user.getName()) + "撤回了一条消息";
    }
}
