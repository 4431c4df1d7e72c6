// Stand-in for the NetEase IM SDK's NotificationFoldStyle: how status-bar notices are grouped
package com.netease.nimlib.sdk;

public enum NotificationFoldStyle {
    /**
     * Only CONTACT; the SDK also has ALL and EXPAND.
     */
    CONTACT
}
