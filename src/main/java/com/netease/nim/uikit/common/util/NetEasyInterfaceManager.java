/*
 * Runs as one shared instance: init registers onReply for incoming custom notifications, sendMsg
 * sends a request message and reports only send failures, and onReply parses each reply and routes
 * it. A method 0 reply only switches AccountHelper's IM channel flag; every other reply goes to
 * whichever listener is set when it arrives, not when the request was sent. There is one listener
 * slot, so a screen setting its listener replaces the previous one.
 */
package com.netease.nim.uikit.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.netease.nim.uikit.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import util.AccountHelper;

/**
 * The IM request channel: sends the requests NetEasyParamUtil builds and hands each reply
 * {"method", "code", "msg", "data"} to the current listener. The reply to the check that an HTTP
 * timeout sends decides whether requests go over IM from then on.
 */
public class NetEasyInterfaceManager {

    public static final int METHOD_CHECK = 0;

    private static final NetEasyInterfaceManager instance = new NetEasyInterfaceManager();

    private OnNetEasyResultCompleteListener listener;

    public static NetEasyInterfaceManager getInstance() {
        return instance;
    }

    /**
     * Must be called before replies can arrive; the true argument registers the observer rather
     * than unregistering it.
     */
    public void init() {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(this::onReply, true);
    }

    public void setOnNetEasyResultCompleteListener(OnNetEasyResultCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Drops listener if it is still the current one; a listener set since stays.
     */
    public void removeOnNetEasyResultCompleteListener(OnNetEasyResultCompleteListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void sendMsg(IMMessage message) {
        // The method number is read back from the message's own JSON so that a send failure can be
        // reported under it; the content must be a JSON object, as NetEasyParamUtil builds it.
        int method = JSON.parseObject(message.getContent()).getIntValue("method");
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // Only send failures are reported here, with the recipient's session id as the
                // account; a check message that fails to send reports nothing and leaves the IM
                // channel flag unchanged.
                if (code != 200 && method != METHOD_CHECK && listener != null) {
                    listener.onFail(message.getSessionId(), method, String.valueOf(code), DemoCache.getContext().getString(R.string.net_broken));
                }
            }
        });
    }

    private void onReply(CustomNotification notification) {
        JSONObject reply;
        try {
            reply = JSON.parseObject(notification.getContent());
        } catch (RuntimeException e) {
            return;
        }
        // Content that is not a JSON object, or carries no method, is ignored, so unrelated
        // notifications have no effect.
        if (reply == null || !reply.containsKey("method")) {
            return;
        }
        int method = reply.getIntValue("method");
        String code = reply.getString("code");
        if (method == METHOD_CHECK) {
            // Any code other than "200", or a missing code, turns the IM channel off.
            AccountHelper.setImChannel("200".equals(code));
        } else if (listener != null) {
            if ("200".equals(code)) {
                listener.onSuccess(notification.getFromAccount(), method, reply.get("data"));
            } else {
                listener.onFail(notification.getFromAccount(), method, code, reply.getString("msg"));
            }
        }
    }

    public interface OnNetEasyResultCompleteListener {
        /**
         * The int named code carries the request's method number, and errorCode the reply's code.
         */
        void onSuccess(String account, int code, Object data);

        void onFail(String account, int code, String errorCode, String message);
    }
}
