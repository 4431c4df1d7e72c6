/*
 * Shows a single line of text: the balance that start passed under "balance", put into the
 * w_withdraw_balance string. The title bar is relabelled with the withdraw title.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.view.TitleBar;

/**
 * Withdraw screen: shows the balance the wallet handed over.
 */
public class WithdrawActivity extends BaseActivity {

    public static void start(Context context, double balance) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wallet_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getString(R.string.w_withdraw));
        TextView content = findViewById(R.id.content);
        // A missing extra reads as 0. String.valueOf on a double prints no fixed decimals: 12.5
        // gives "12.5" and 0 gives "0.0".
        content.setText(getString(R.string.w_withdraw_balance, String.valueOf(getIntent().getDoubleExtra("balance", 0))));
        // The content view is made visible only once its text has been filled in.
        content.setVisibility(View.VISIBLE);
    }
}
