// Stand-in for the NetEase UIKit TeamHelper: the create-team selector option and member display names.
package com.netease.nim.uikit.business.team.helper;

import android.text.TextUtils;

import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;

public class TeamHelper {

    public static ContactSelectActivity.Option getCreateContactSelectOption(ArrayList<String> members, int capacity) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "创建群聊";
        option.maxSelectNum = capacity - (members == null ? 0 : members.size()) - 1;
        return option;
    }

    public static String getDisplayNameWithoutMe(String teamId, String account) {
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
        return user == null || TextUtils.isEmpty(user.getName()) ? account : user.getName();
    }
}
