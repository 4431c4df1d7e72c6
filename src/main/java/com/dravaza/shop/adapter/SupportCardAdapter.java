/*
 * Binds each SupportCardActivity.BankCard to a row built from the layout id passed in. Each row
 * shows the bank name and one formatted line of its three limits.
 */
package com.dravaza.shop.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravaza.shop.R;
import com.dravaza.shop.activity.SupportCardActivity;

import java.util.ArrayList;

/**
 * Rows of supported banks with their single, daily and monthly limits.
 */
public class SupportCardAdapter extends BaseQuickAdapter<SupportCardActivity.BankCard, BaseViewHolder> {

    public SupportCardAdapter(Context context, int layoutResId, ArrayList<SupportCardActivity.BankCard> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupportCardActivity.BankCard item) {
        helper.setText(R.id.bank_name, item.getBankName());
        // The limits fill w_card_limits's format arguments in the order single, single-day,
        // monthly, so the string resource must place them in that order.
        helper.setText(R.id.limits, getContext().getString(R.string.w_card_limits, item.getSingle(), item.getSingleDay(), item.getMonthly()));
    }
}
