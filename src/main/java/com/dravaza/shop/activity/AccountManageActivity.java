/*
 * Shows AccountHelper's account in the userId view; the login button calls SettingActivity.logout
 * with this activity, so switching accounts goes through the regular logout.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;

import util.AccountHelper;

/**
 * Switch account: shows the logged-in account and logs out to sign in with another.
 */
public class AccountManageActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountManageActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_account_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.userId)).setText(AccountHelper.getAccount());
        findViewById(R.id.login).setOnClickListener(v -> SettingActivity.logout(this));
    }
}
