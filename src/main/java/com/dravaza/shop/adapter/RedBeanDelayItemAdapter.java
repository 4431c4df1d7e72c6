/*
 * Fills each item_red_bean_delay row with the nickname, amount and grant time. The confirm button
 * asks the server to dispose of the delayed grant for this team and item id. On success the item
 * leaves the adapter's data, and when none remain the EmptyListener tells the host to show its
 * empty state. On failure the server's message is shown as a toast.
 */
package com.dravaza.shop.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravaza.shop.R;
import com.dravaza.shop.bean.RedBeanDelayBean;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import java.util.List;

import toast.ToastUtils;

/**
 * Delayed red-bean grants of one team; each row can be granted at once, which takes it off the list.
 */
public class RedBeanDelayItemAdapter extends BaseQuickAdapter<RedBeanDelayBean, BaseViewHolder> {
    private final String teamId;
    private final EmptyListener emptyListener;

    public RedBeanDelayItemAdapter(Context context, List<RedBeanDelayBean> data, String teamId, EmptyListener emptyListener) {
        super(R.layout.item_red_bean_delay, data);
        this.teamId = teamId;
        this.emptyListener = emptyListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedBeanDelayBean item) {
        helper.setText(R.id.tv_name, item.nickName);
        helper.setText(R.id.amount, item.amount);
        helper.setText(R.id.create_time, item.grantTime);
        // The click listener is set again on every bind, so a recycled row always acts on the item
        // it currently shows.
        helper.getView(R.id.confirm).setOnClickListener(v -> HttpClient.delayGrantDispose(teamId, item.id, new HttpInterface() {
            @Override
            public void onSuccess(String path, BaseResponseData data) {
                getData().remove(item);
                // notifyDataSetChanged redraws every row after the removal, not just the one that
                // was removed.
                notifyDataSetChanged();
                if (getData().isEmpty()) {
                    emptyListener.showEmpty();
                }
            }

            @Override
            public void onFailure(String path, String msg, String code) {
                ToastUtils.error(getContext(), msg).show();
            }
        }));
    }

    /**
     * Called only after a successful dispose has emptied the list, never for a list that starts
     * out empty.
     */
    public interface EmptyListener {
        void showEmpty();
    }
}
