/*
 * Reuses the wallet page layout, sets its title and turns on its link view, which opens
 * SupportCardActivity.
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
 * Bank-card screen, leading to the list of supported banks.
 */
public class MyBankCardActivity extends BaseActivity {

    public static void start(Context context, boolean select) {
        context.startActivity(new Intent(context, MyBankCardActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wallet_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getString(R.string.w_bank_card));
        TextView link = findViewById(R.id.link);
        // Text and visibility are set in onCreate, so the link is complete before the screen is
        // first drawn.
        link.setText(R.string.w_support_card);
        link.setVisibility(View.VISIBLE);
        link.setOnClickListener(v -> SupportCardActivity.start(this));
    }
}
