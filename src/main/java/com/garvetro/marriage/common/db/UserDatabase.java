/*
 * Keeps users in the SharedPreferences file user_db keyed by beanId, so saving the same account
 * again replaces its record and clear removes every account. DemoCache's Context must be set
 * first; apply writes asynchronously.
 */
package com.garvetro.marriage.common.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.DemoCache;

import model.UserInfo;

/**
 * Local store of logged-in users, one JSON record per account id.
 */
public class UserDatabase {

    private static SharedPreferences prefs() {
        return DemoCache.getContext().getSharedPreferences("user_db", Context.MODE_PRIVATE);
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }

    public static void saveUser(UserInfo user) {
        prefs().edit().putString(user.getBeanId(), JSON.toJSONString(user)).apply();
    }
}
