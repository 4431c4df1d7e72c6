/*
 * Opens a one-to-one chat through the IM UI kit, and service chats take the same path as any other
 * account.
 */
package session;

import android.content.Context;

import com.netease.nim.uikit.impl.NimUIKitImpl;

/**
 * Opens the chat with a friend or user, or with a service account.
 */
public class ChatLauncher {

    public static void startP2PSession(Context context, String account) {
        NimUIKitImpl.startP2PSession(context, account);
    }

    public static void startServiceChat(Context context, String account) {
        startP2PSession(context, account);
    }
}
