// Stand-in for the NetEase IM SDK's AuthService: login against the accounts ImBackend holds, and logout
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
