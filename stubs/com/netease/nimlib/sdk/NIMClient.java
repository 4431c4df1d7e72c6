// Stand-in for the NetEase IM SDK's NIMClient: starts the in-process IM (ImBackend) and hands out its services
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.backend.ImBackend;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        ImBackend.IM.startClient(context, info, options);
    }

    public static <T> T getService(Class<T> clazz) {
        // Casts ImBackend.IM, so an unimplemented service throws ClassCastException, unlike the
        // SDK.
        return clazz.cast(ImBackend.IM);
    }

    public static void toggleNotification(boolean on) {
        ImBackend.IM.toggleNotification(on);
    }
}
