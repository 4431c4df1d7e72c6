// Stand-in for the NetEase IM SDK's StatusCode: the client's online status
package com.netease.nimlib.sdk;

public enum StatusCode {
    /**
     * Fewer statuses than the SDK, which also has UNLOGIN.
     */
    NET_BROKEN, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN, PWD_ERROR;

    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == PWD_ERROR;
    }
}
