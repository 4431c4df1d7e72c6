/*
 * Reuses the inherited bill list unchanged and only swaps in the history-bill title. The mode
 * passed to start travels in the "mode" intent extra.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravaza.shop.R;

/**
 * The bill history: the paged bill list under its own title; mode 1 loads the history.
 */
public class RedBeanDetailActivity extends RecentBillListActivity {

    public static void start(Context context, int mode) {
        context.startActivity(new Intent(context, RedBeanDetailActivity.class).putExtra("mode", mode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(getString(R.string.w_history_bill));
    }
}
