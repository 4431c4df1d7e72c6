/*
 * Static holder filled at start: setContext keeps the application Context rather than the one
 * passed, so no Activity is held, and it must run before getContext is used, as UserDatabase and
 * NetEasyInterfaceManager do.
 */
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The application Context and the IM notification settings, set at start.
 */
public class DemoCache {

    private static Context context;

    private static StatusBarNotificationConfig notificationConfig;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        DemoCache.notificationConfig = notificationConfig;
    }
}
