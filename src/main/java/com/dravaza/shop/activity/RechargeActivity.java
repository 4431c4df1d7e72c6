/*
 * Opens a screen that reuses the wallet page layout and only changes its title bar to the recharge
 * string; the static start method launches it from any Context.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.view.TitleBar;

public class RechargeActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wallet_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getString(R.string.w_recharge));
    }
}
