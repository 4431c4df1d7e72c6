/*
 * Adds only a start method; all keypad and password behaviour comes from PayPasswordActivity.
 */
package com.dravaza.shop.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Changing the pay password: a new one is entered twice on the pay-password keypad.
 */
public class ChangePasswordActivity extends PayPasswordActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
    }
}
