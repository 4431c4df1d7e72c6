/*
 * Reuses RechargeDetailActivity's screen and adds only a launcher. The launcher puts title,
 * orderId and billType into the intent under those keys for the inherited screen.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Detail of a withdraw bill, shown like any bill detail.
 */
public class WithdrawDetailActivity extends RechargeDetailActivity {

    public static void start(Context context, String title, String orderId, String billType) {
        Intent intent = new Intent(context, WithdrawDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("orderId", orderId);
        intent.putExtra("billType", billType);
        context.startActivity(intent);
    }
}
