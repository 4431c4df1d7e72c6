/*
 * Lists the delayed red-bean entries of one team in pages of ten, with pull-to-refresh and
 * load-more from a SmartRefreshLayout. The activity itself is the HTTP callback: refresh sets page
 * to 1, and load-more adds one to it before requestList. onSuccess then either replaces or appends
 * to delayBeans, the list the adapter shares, and stops both indicators. The adapter can also
 * switch the screen to the empty view through showEmpty.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dravaza.shop.adapter.RedBeanDelayItemAdapter;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.bean.RedBeanDelayBean;
import com.dravaza.shop.R;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class RedBeanDelayListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HttpInterface, RedBeanDelayItemAdapter.EmptyListener, OnRefreshLoadMoreListener {
    @BindView(R.id.list)
    public RecyclerView list;
    @BindView(R.id.refresh)
    public SmartRefreshLayout refresh;
    @BindView(R.id.empty)
    public TextView empty;
    public long teamId;
    public RedBeanDelayItemAdapter adapter;
    /**
     * This backing list is handed to the adapter and changed in place before notifyDataSetChanged,
     * so the adapter must keep this same instance.
     */
    public List<RedBeanDelayBean> delayBeans = new ArrayList<>();
    /**
     * One-based number of the page last requested.
     */
    public int page = 1;

    /**
     * This SwipeRefreshLayout callback requests the current page without resetting it. The
     * SmartRefreshLayout callback below is the one that starts again from page 1.
     */
    @Override
    public void onRefresh() {
        requestList();
    }

    public static void start(Context context, long teamId){
        Intent intent = new Intent(context,RedBeanDelayListActivity.class);
        intent.putExtra("teamId",teamId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_red_bean_delay_list;
    }

    @Override
    public void onSuccess(String url, BaseResponseData baseResponseData) {
        // Replies for other URLs are ignored.
        switch (url){
            case URLConstant.GET_RED_BEAN_DELAY_LIST:
                List<RedBeanDelayBean> items = JSON.parseArray(JSON.toJSONString(baseResponseData.getData()),RedBeanDelayBean.class);
                // An empty first page shows the empty view. An empty later page only shows a toast
                // and keeps what is already listed.
                if (items == null || items.size() == 0){
                    if (page == 1){
                        empty.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    }else {
                        ToastUtils.info(this,"没有更多了").show();
                    }
                }else {
                    // Page 1 replaces the list and later pages append, so after pages 1 and 2 of
                    // ten items each the list holds twenty.
                    if (page == 1){
                        delayBeans.clear();
                    }
                    delayBeans.addAll(items);
                    adapter.notifyDataSetChanged();
                    list.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                }
                // Both indicators are stopped because this callback serves both refresh and
                // load-more.
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);
                break;
        }


    }

    @Override
    public void onFailure(String url, String errMsg, String code) {
        ToastUtils.error(this,errMsg).show();
        // A failed later page is asked for again by the next load-more.
        if (page != 1){
            page--;
        }
        refresh.finishRefresh(0);
        refresh.finishLoadMore(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public final void initView(){
        // teamId falls back to 0 when the extra is absent.
        teamId = getIntent().getLongExtra("teamId",0);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RedBeanDelayItemAdapter(this,delayBeans,String.valueOf(teamId),this);
        list.setAdapter(adapter);
        refresh.setEnableLoadMore(true);
        refresh.setEnableAutoLoadMore(true);
        refresh.setOnRefreshLoadMoreListener(this);
        refresh.setRefreshHeader(new MaterialHeader(this));
        refresh.setRefreshFooter(new ClassicsFooter(this));
        // Starts the refresh, which calls onRefresh(RefreshLayout) and so loads page 1.
        refresh.autoRefresh(0);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        requestList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        requestList();
    }

    public final void requestList(){
        // Requests ten items per page.
        HttpClient.getRedBeanDelayList(teamId,page,10,this);
    }

    @Override
    public void showEmpty() {
        empty.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }
}
