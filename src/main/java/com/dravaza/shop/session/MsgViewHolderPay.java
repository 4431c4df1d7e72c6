/*
 * Shows a payment bill message as a centred card with a title, creation time and amount. Bill type
 * 12 swaps the detail row for a status line holding the remark. A click opens recharge details for
 * type 1 and withdrawal details for type 2, while other types get only the base click handling.
 * payAttachment is reloaded from the current message in both bindContentView and onItemClick, so a
 * click never depends on which message was bound last.
 */
package com.dravaza.shop.session;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravaza.shop.R;

import com.dravaza.shop.activity.RechargeDetailActivity;
import com.dravaza.shop.activity.WithdrawDetailActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.extention.PayAttachment;

public class MsgViewHolderPay extends MsgViewHolderBase {
    private TextView title;
    private TextView count;
    private TextView create_time;
    private TextView status;
    private View divider;
    private RelativeLayout detail_info;
    private PayAttachment payAttachment;
    public MsgViewHolderPay(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

    @Override
    public void inflateContentView() {
        title = findViewById(R.id.title);
        count = findViewById(R.id.count);
        create_time = findViewById(R.id.create_time);
        status = findViewById(R.id.status);
        divider = findViewById(R.id.divider);
        detail_info = findViewById(R.id.detail_info);

    }

    @Override
    public void bindContentView() {
        payAttachment = (PayAttachment) message.getAttachment();
        title.setText(payAttachment.getTitle());
        create_time.setText(TimeUtil.getDateString2(payAttachment.getCreateTime()));
        // An amount of 12.5 gives "¥ 12.5"; the "¥ " prefix keeps the string non-empty, which the
        // span over index 0 to 1 needs.
        generateString("¥ "+payAttachment.getAmount(),count);
        // Each branch sets all three views, so a recycled holder never keeps the visibility left
        // by a previous bill.
        if (payAttachment.getBillType() == 12){
            status.setVisibility(View.VISIBLE);
            status.setText(payAttachment.getRemark());
            divider.setVisibility(View.GONE);
            detail_info.setVisibility(View.GONE);
        }else{
            status.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            detail_info.setVisibility(View.VISIBLE);
        }

    }

    // shows the text with its first character (the currency sign) at a fixed size
    private void generateString(String string ,TextView textView){
        SpannableStringBuilder ssb = new SpannableStringBuilder(string);
        // The one-argument AbsoluteSizeSpan size is in pixels, and the exclusive end of 1 limits
        // the span to the currency sign.
        ssb.setSpan(new AbsoluteSizeSpan(40), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

    @Override
    public int getContentResId() {
        return R.layout.pay_item;
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        payAttachment = (PayAttachment) message.getAttachment();
        Log.d("MsgViewHolderPay", "onItemClick: "+payAttachment.toString());
        if (payAttachment.getBillType() == 1){
            // The bill type is passed on as a string, which here is always "1".
            RechargeDetailActivity.start(context ,payAttachment.getTitle() ,payAttachment.getOrderId(),String.valueOf(payAttachment.getBillType()));
        }else if (payAttachment.getBillType() == 2){
            // Takes the same arguments as the recharge branch, with the bill type "2".
            WithdrawDetailActivity.start(context ,payAttachment.getTitle() ,payAttachment.getOrderId(),String.valueOf(payAttachment.getBillType()));
        }

    }
}
