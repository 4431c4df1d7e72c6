/*
 * Shows RedBeanDetail income and expense entries in a quick adapter, giving each amount a sign and
 * a color and wiring the row's gestures. A long press asks for confirmation, deletes that single
 * entry on the server and then drops it from the adapter's data. A tap opens a detail screen
 * chosen by the entry's bill type.
 */
package com.dravaza.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import dialog.ConfirmDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravaza.shop.activity.RechargeDetailActivity;
import com.dravaza.shop.activity.RedBeanReceiveDetailActivity;
import com.dravaza.shop.activity.WithdrawDetailActivity;
import com.dravaza.shop.bean.RedBeanDetail;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import java.util.ArrayList;

import toast.ToastUtils;

public class MySweetBudsAdapter extends BaseQuickAdapter<RedBeanDetail, BaseViewHolder> {
    public final Activity activity;

    public MySweetBudsAdapter(Activity activity, int layoutResId, ArrayList<RedBeanDetail> data, int type) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, RedBeanDetail item) {
        helper.setText(2131361941, item.getBillName());
        // The balance-after line appears only when the entry carries a balance; setGone hides it
        // so it takes no space.
        if (!TextUtils.isEmpty(item.getAfterAmount())) {
            helper.setVisible(2131361887, true);
            helper.setText(2131361887, "余额：" + item.getAfterAmount());
        } else {
            helper.setGone(2131361887, true);
        }

        // The amount must be non-null and either start with a sign or parse as a double. Signed
        // values are shown unchanged. Unsigned ones get a prefix from their value: "12.5" parses
        // above zero and becomes "+12.5" in the positive color. Each of the two color resources
        // goes with one sign.
        String amount = item.getAmount();
        if (amount.startsWith("+")) {
            helper.setText(2131361902, item.getAmount());
            helper.setTextColor(2131361902, activity.getResources().getColor(2131099748));
        } else if (amount.startsWith("-")) {
            helper.setText(2131361902, item.getAmount());
            helper.setTextColor(2131361902, activity.getResources().getColor(2131099743));
        } else {
            double amountDouble = Double.parseDouble(amount);
            if (amountDouble > 0) {
                helper.setText(2131361902, "+" + item.getAmount());
                helper.setTextColor(2131361902, activity.getResources().getColor(2131099748));
            } else {
                helper.setText(2131361902, "-" + item.getAmount());
                helper.setTextColor(2131361902, activity.getResources().getColor(2131099743));
            }
        }

        helper.setText(2131362087, item.getCreateTime());
        helper.findView(2131362714).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Vibrates for 150 ms as feedback before the confirmation dialog appears.
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(150);

                ConfirmDialog confirmDialog = new ConfirmDialog(activity, 3);
                confirmDialog.setTitle("提示")
                        .setMessage("收支明细删除后无法恢复，请谨慎操作！")
                        .setPositiveText("删除")
                        .setNegativeText("取消")
                        .setNegativeListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                dialog.dismiss();
                            }
                        }).setPositiveListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        // The delete call takes a list of ids; here it holds only this entry's id.
                        ArrayList<Integer> selectedIds = new ArrayList<>();
                        selectedIds.add(item.getId());
                        HttpClient.deleteBeanBills(selectedIds, new HttpInterface() {
                            @Override
                            public void onFailure(String path, String msg, String code) {
                                // On failure only a toast appears and the dialog stays open, so
                                // the user can retry or cancel.
                                ToastUtils.makeToast(activity, msg).show();
                            }

                            @Override
                            public void onSuccess(String path, BaseResponseData data) {
                                dialog.dismiss();
                                // Removes the bound item from the adapter's data and redraws the
                                // whole list, so later rows shift up by one.
                                getData().remove(item);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }).show();
                // Consumed, so releasing the finger does not also fire the click listener below.
                return true;
            }
        });
        helper.findView(2131362714).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String billType = item.getBillType();
                String orderId = item.getOrderId();

                // Bill types 3 and 4 open the receive detail, 2 opens the withdrawal detail and 1
                // the recharge detail; any other type makes the tap do nothing.
                if ("3".equals(billType) || "4".equals(billType)) {
                    RedBeanReceiveDetailActivity.launch(getContext(), orderId, true, null);
                } else if ("2".equals(billType)) {   // 提现
                    WithdrawDetailActivity.start(getContext(), "提现", orderId, "2");
                } else if ("1".equals(billType)) {   // 充值
                    RechargeDetailActivity.start(getContext(), "充值", orderId, "1");
                }
            }
        });
    }
}
