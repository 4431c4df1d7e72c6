/*
 * Supplies only a layout and a start method; the screen has no code of its own beyond what
 * BaseActivity does with getLayoutResId.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;

/**
 * My collection. Nothing in the app collects items yet, so the list is empty.
 */
public class MyCollectionActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCollectionActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_collection;
    }
}
