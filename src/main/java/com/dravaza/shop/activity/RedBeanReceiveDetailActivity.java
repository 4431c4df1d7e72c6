/*
 * Starts the inherited bill detail screen with a red-bean title in the "title" extra and the order
 * in the "orderId" extra, and adds no behaviour of its own.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;

import com.dravaza.shop.R;

/**
 * Detail of a red-bean bill, shown like any bill detail.
 */
public class RedBeanReceiveDetailActivity extends RechargeDetailActivity {

    public static void launch(Context context, String orderId, boolean fromBill, String teamId) {
        Intent intent = new Intent(context, RedBeanReceiveDetailActivity.class);
        intent.putExtra("title", context.getString(R.string.w_red_bean_detail));
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }
}
