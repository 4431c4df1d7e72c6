/*
 * Menu with two entries: change_password_button opens ChangePwdActivity and verifyPhone opens
 * VerifyPhoneActivity, each started from this activity.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;

/**
 * Account safety: change the login password, or verify the phone to reset it.
 */
public class AccountSafeActivity extends BaseActivity {

    /**
     * Starts the screen without extras; it keeps no state of its own.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountSafeActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each click starts a new screen on top; this one stays in the back stack to return to.
        findViewById(R.id.change_password_button).setOnClickListener(v -> ChangePwdActivity.start(this));
        findViewById(R.id.verifyPhone).setOnClickListener(v -> VerifyPhoneActivity.start(this));
    }
}
