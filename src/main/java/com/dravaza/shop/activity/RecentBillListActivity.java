/*
 * Shows a paged list of bill records, ten per page, loaded from the history endpoint when the
 * intent's "mode" extra is 1 and from the recent endpoint otherwise. Pull-to-refresh resets page
 * to 1 and pull-up increments it. Both go through loadBills, whose one callback fills the records
 * list shared with the adapter and stops both refresh indicators. The title bar's right button
 * opens a popup with two entries: view history bills, or delete all bills after confirmation. A
 * successful delete reloads from page 1.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import dialog.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.dravaza.shop.R;
import com.dravaza.shop.adapter.MySweetBudsAdapter;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.bean.RedBeanDetail;
import com.dravaza.shop.view.TitleBar;
import com.netease.nim.uikit.support.ActionItem;
import com.netease.nim.uikit.support.TitlePopup;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 近期账单列表
 */
public class RecentBillListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.empty)
    public TextView empty;
    @BindView(R.id.detailList)
    public RecyclerView detailList;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.titleBar)
    public TitleBar titleBar;

    /**
     * Handed to the adapter by reference; it is changed in place and followed by
     * notifyDataSetChanged so the list redraws.
     */
    public final ArrayList<RedBeanDetail> records = new ArrayList<>();
    public MySweetBudsAdapter adapter;
    /**
     * Kept in a field so that loadBills and onDestroy can dismiss the confirm dialog after the
     * asynchronous delete.
     */
    public ConfirmDialog dialog;
    /**
     * One-based page index: onRefresh sets it to 1, onLoadMore increments it, and a failed later
     * page rolls it back by one.
     */
    public int page = 1;

    public TitlePopup titlePopup;

    public final void initPopup() {
        titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.TitlePopUpAnimation);
        titlePopup.addAction(new ActionItem(this, "历史账单", -1, 2131099735));
        titlePopup.addAction(new ActionItem(this, "删除全部", -1, 2131099735));
        // pos follows the addAction order above: 0 opens history, 1 asks to delete all.
        titlePopup.setItemOnClickListener((pos) -> {
            switch (pos) {
                case 0:
                    RedBeanDetailActivity.start(this, 1);
                    break;
                case 1:
                    showDeleteDialog();
                    break;
                default:
                    break;

            }
        });
    }

    public final void showDeleteDialog() {
        // Uses the adapter count, so an empty list gets a warning instead of the dialog.
        if (adapter.getItemCount() == 0) {
            ToastUtils.warning(this, "没有账单数据").show();
            return;
        }
        dialog = new ConfirmDialog(this, 3)
                .setTitle("提示")
                .setMessage("账单删除后无法恢复，请谨慎操作！")
                .setConfirmText("删除")
                .setCancelText("取消")
                .setCancelListener(dialog -> {
                    dialog.dismiss();
                })
                .setConfirmListener(dialog -> {
                    HttpClient.deleteAllOrders(new HttpInterface() {
                        @Override
                        public void onSuccess(String tag, BaseResponseData response) {
                            // page and records are reset before the reload so that the fresh first
                            // page replaces the deleted entries.
                            page = 1;
                            records.clear();
                            loadBills();
                        }

                        @Override
                        public void onFailure(String tag, String error, String errorCode) {
                            ToastUtils.error(RecentBillListActivity.this, error).show();
                        }
                    });
                });
        dialog.show();
    }

    @OnClick({R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // Anchors the popup to the tapped title-bar button.
                titlePopup.show(view);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return 2131558476;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initPopup();
    }

    public final void initView() {
        titleBar.setTitle("近期账单");
        refreshLayout.setEnableLoadMore(true);
        // Load-more fires only on an explicit pull-up, not when the list reaches its end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        detailList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MySweetBudsAdapter(this, 2131558610, records, 1);
        detailList.setAdapter(adapter);
        // autoRefresh triggers onRefresh, so the first page loads through the same listener path
        // as a manual pull.
        refreshLayout.autoRefresh(0);
    }

    public final void loadBills() {
        HttpInterface callback = new HttpInterface() {
            @Override
            public void onSuccess(String tag, BaseResponseData response) {
                // The callback serves both refresh and load-more, so both indicators are stopped
                // whichever one started the request.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                List<RedBeanDetail> redBeanDetails = JSON.parseArray(JSON.toJSONString(response.getData()), RedBeanDetail.class);
                // An empty later page shows a toast and returns before the dialog check. page is
                // not rolled back here: if page 3 comes back empty, page stays 3 and the next
                // pull-up asks for page 4.
                if (redBeanDetails.size() == 0) {
                    if (page != 1) {
                        ToastUtils.warning(RecentBillListActivity.this, "没有更多了").show();
                        return;
                    } else {
                        // An empty first page swaps in the empty view but leaves records
                        // untouched; after a delete they were already cleared.
                        empty.setVisibility(View.VISIBLE);
                        detailList.setVisibility(View.GONE);
                    }
                } else {
                    empty.setVisibility(View.GONE);
                    detailList.setVisibility(View.VISIBLE);
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        records.clear();
                    }
                    records.addAll(redBeanDetails);
                    adapter.notifyDataSetChanged();
                }
                if (null != dialog) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String tag, String error, String errorCode) {
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                // A failed later page is asked for again by the next load-more.
                if (page != 1) {
                    page -= 1;
                }
                ToastUtils.error(RecentBillListActivity.this, error).show();
            }
        };
        // start() puts no "mode" extra, so the default 0 picks the recent endpoint.
        if (getIntent().getIntExtra("mode", 0) == 1) {
            HttpClient.getRedBeanDetailHistoryList(page, 10, callback);
        } else {
            HttpClient.getRedBeanDetailList(page, 10, callback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a confirm dialog that is still showing so its window does not outlive the
        // activity.
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadBills();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page += 1;
        loadBills();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RecentBillListActivity.class);
        // An existing instance in the task is reused, with the activities above it cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
