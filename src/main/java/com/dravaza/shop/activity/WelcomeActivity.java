/*
 * Routes once, then closes. A missing account or token sends the user to the password login, and
 * having both opens MainActivity. finish() keeps this screen off the back stack.
 */
package com.dravaza.shop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import util.AccountHelper;

/**
 * Launcher and notification entrance: the main screen with a stored login, else the password login.
 */
public class WelcomeActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TextUtils.isEmpty treats null and "" alike, so an account stored without a token still
        // counts as logged out.
        if (TextUtils.isEmpty(AccountHelper.getAccount()) || TextUtils.isEmpty(AccountHelper.getToken())) {
            PwdLoginActivity.start(this);
        } else {
            MainActivity.start(this);
        }
        finish();
    }
}
