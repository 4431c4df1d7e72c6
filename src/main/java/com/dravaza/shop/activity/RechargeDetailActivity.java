/*
 * Shows the details of one bill order. start() packs a title, order id and bill type into the
 * launching intent, and initView reads them back and calls loadDetail. The server reply is parsed
 * into detailBean and written into the text views by bindDetail. detailBean is shared state: it
 * stays null until a reply succeeds, and until then the long-press copy on the trade-number row
 * does nothing.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.bean.RechargeDetailBean;
import com.dravaza.shop.view.TitleBar;
import com.dravaza.shop.R;
import com.netease.nim.uikit.common.CommonUtil;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import toast.ToastUtils;

public class RechargeDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.title)
    public TitleBar titleBar;
    @BindView(R.id.detail_title)
    public TextView detail_title;
    @BindView(R.id.amount)
    public TextView amount;
    @BindView(R.id.status)
    public TextView status;
    @BindView(R.id.detail_amount)
    public TextView detail_amount;
    @BindView(R.id.recharge_fee)
    public TextView recharge_fee;
    @BindView(R.id.time)
    public TextView time;
    @BindView(R.id.type)
    public TextView type;
    @BindView(R.id.orderId)
    public TextView orderId;
    @BindView(R.id.trade_no)
    public LinearLayout trade_no;

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;


    /**
     * Order id and bill type come from the intent extras and are sent as they are to
     * billDetailInfo.
     */
    public String billOrderId;
    public String billType;
    /**
     * Holds the last parsed server reply and is null before the first success.
     */
    public RechargeDetailBean detailBean;

    /**
     * The extra keys written here must match the keys initView reads back.
     */
    public static void start(Context context, String title, String orderId, String billType){
        Intent intent = new Intent();
        intent.setClass(context,RechargeDetailActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("orderId",orderId);
        intent.putExtra("billType",billType);
        context.startActivity(intent);
    }

    public final void loadDetail(){
        // A null or empty order id sends no request.
        if (TextUtils.isEmpty(billOrderId)){
            return;
        }

        HttpClient.billDetailInfo(billOrderId, billType, new HttpInterface() {
            @Override
            public void onSuccess(String url, BaseResponseData baseResponseData) {
                refreshLayout.setRefreshing(false);
                // The data payload is written back to JSON and parsed again, so whatever type
                // getData returns ends up as a RechargeDetailBean.
                detailBean = JSON.parseObject(JSON.toJSONString(baseResponseData.getData()),RechargeDetailBean.class);
                bindDetail(detailBean);
            }

            @Override
            public void onFailure(String url, String errMsg, String code) {
                ToastUtils.error(RechargeDetailActivity.this,errMsg).show();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public final void bindDetail(RechargeDetailBean detailBean){
        // A null bean leaves the views as they were.
        if (detailBean!=null){
            detail_title.setText(detailBean.getTitle());
            // The amount is shown with a yuan sign, so an amount of 12.5 reads "¥12.5".
            amount.setText("¥" + detailBean.getAmount());
            status.setText(detailBean.getStatus());
            time.setText(detailBean.getCreateTime());
            type.setText(detailBean.getPayType());
            orderId.setText(detailBean.getOrderId());
        }
    }

    public final void initView(){
        // The spinner is shown before the request starts, and both loadDetail callbacks hide it.
        refreshLayout.setRefreshing(true);
        refreshLayout.setColorSchemeResources(R.color.deep_pink,R.color.material_deep_teal_500, R.color.material_blue_grey_800,
                R.color.material_blue_grey_950,R.color.material_deep_teal_500);
        refreshLayout.setOnRefreshListener(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        billOrderId = intent.getStringExtra("orderId");
        billType = intent.getStringExtra("billType");
        titleBar.setTitle(title);
        // A long press on the trade-number row copies the order id to the clipboard and shows a
        // success toast. Returning false leaves the event unconsumed.
        trade_no.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (detailBean!=null){
                    CommonUtil.copyContentToClipboard(detailBean.getOrderId(),RechargeDetailActivity.this);
                    ToastUtils.success(RechargeDetailActivity.this,"交易单号已复制").show();
                }
                return false;
            }
        });
        loadDetail();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_recharge_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses the bound view fields at once, so they must already be set when it runs.
        initView();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only hides the spinner, because the detail is requested only once, from
        // initView.
        refreshLayout.setRefreshing(false);
    }
}
