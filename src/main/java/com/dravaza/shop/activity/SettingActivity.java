/*
 * Connects each settings row to the screen it opens and holds the shared logout routine. Because
 * logout is static and takes any Activity, other screens can call it too.
 */
package com.dravaza.shop.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import app.alipay.ActivityTracker;
import util.AccountHelper;

/**
 * Settings: privacy, text size, download link, help and customer service, logout.
 */
public class SettingActivity extends BaseActivity {

    /** Leaves the IM, clears the stored login and opens the password login on a fresh stack. */
    public static void logout(Activity activity) {
        NimUIKit.logout();
        NIMClient.getService(AuthService.class).logout();
        // The UI kit's account and the app's stored account, token and user id are all set to
        // empty strings rather than removed.
        NimUIKit.setAccount("");
        AccountHelper.setAccount("");
        AccountHelper.setToken("");
        AccountHelper.setUserId("");
        ActivityTracker.finishAll();
        PwdLoginActivity.start(activity);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.privacy).setOnClickListener(v -> PrivacySettingActivity.launch(this));
        findViewById(R.id.text_size).setOnClickListener(v -> TextSizeShowActivity.start(this));
        findViewById(R.id.download_url).setOnClickListener(v -> DownloadUrlActivity.start(this));
        findViewById(R.id.customer_service).setOnClickListener(v -> OfficalServiceActivity.start(this));
        // This activity is passed in, so finishAll also closes it before the login screen is
        // started from it.
        findViewById(R.id.logout).setOnClickListener(v -> logout(this));
    }
}
