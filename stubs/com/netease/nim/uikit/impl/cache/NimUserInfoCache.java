// Stand-in for the NetEase UIKit user-info cache: reads users from the IM SDK.
package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.List;

public class NimUserInfoCache {

    private static final NimUserInfoCache instance = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    /**
     * No map of its own here: each call asks UserService, while the UIKit cache answers from a map
     * it fills at login.
     */
    public NimUserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    public void getUserInfoFromRemote(String account, RequestCallback<NimUserInfo> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account)).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> users) {
                callback.onSuccess(users == null || users.isEmpty() ? null : users.get(0));
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
    }
}
