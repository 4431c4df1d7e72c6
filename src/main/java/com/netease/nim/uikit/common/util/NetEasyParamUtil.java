/*
 * Builds the request messages sent over the IM channel: each public method fixes a method number
 * and wraps the caller's params, and generate puts both into the text of a peer-to-peer message.
 * Only checkNetEasy picks its own recipient, the URLConstant.PAY account, and sends empty params;
 * the others go to the sessionId given, and the reply carries the same method number back.
 */
package com.netease.nim.uikit.common.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.garvetro.marriage.api.URLConstant;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Requests over the IM channel: a message {"method": code, "params": {...}} to the pay account, whose reply
 * (a custom notification with the same method) NetEasyInterfaceManager hands to its listener.
 */
public class NetEasyParamUtil {

    public static IMMessage checkNetEasy(Context context) {
        // Produces the content {"method":0,"params":{}}; its reply sets the IM channel flag
        // instead of reaching a listener.
        return generate(URLConstant.PAY, NetEasyInterfaceManager.METHOD_CHECK, new JSONObject());
    }

    public static IMMessage generateWalletInfoParam(Context context, String sessionId, JSONObject params) {
        return generate(sessionId, 16, params);
    }

    public static IMMessage generateUserInfoParam(Context context, String sessionId, JSONObject params) {
        return generate(sessionId, 18, params);
    }

    public static IMMessage generateAliInfoParam(Context context, String sessionId, JSONObject params) {
        return generate(sessionId, 19, params);
    }

    public static IMMessage generateAliBindInfoParam(Context context, String sessionId, JSONObject params) {
        return generate(sessionId, 20, params);
    }

    public static IMMessage generateAliBindParam(Context context, String sessionId, JSONObject params) {
        return generate(sessionId, 21, params);
    }

    private static IMMessage generate(String sessionId, int method, JSONObject params) {
        JSONObject content = new JSONObject();
        content.put("method", method);
        content.put("params", params);
        IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, content.toJSONString());
        // These flags keep request messages out of local history, roaming, unread counts and push
        // notifications, so they do not appear as ordinary chat.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enableRoaming = false;
        config.enableUnreadCount = false;
        config.enablePush = false;
        message.setConfig(config);
        return message;
    }
}
