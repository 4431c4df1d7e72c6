/*
 * Shows a refreshable list of questions and two buttons that open chats with service accounts.
 * initView wires the SmartRefreshLayout: its refresh listener fetches the questions over HTTP, and
 * an immediate automatic refresh starts the first load. For non-audit accounts it also asks the
 * server whether service is open. When it is not, the local chat history and recent-contact entry
 * of both service accounts are removed, and the buttons show a notice dialog instead of opening a
 * chat.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import dialog.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.dravaza.shop.R;
import com.dravaza.shop.adapter.QuestionAdapter;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.bean.Question;
import com.netease.nim.uikit.utils.OfficeServiceUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import session.ChatLauncher;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import util.AccountHelper;

import toast.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class OfficalServiceActivity extends BaseActivity implements HttpInterface, OnRefreshListener {

    @BindView(R.id.question_list)
    public RecyclerView questionList;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    public final ArrayList<Question> questions = new ArrayList<>();
    public QuestionAdapter questionAdapter;

    /**
     * Starts true, so the service buttons open chats until the switch request reports false. It
     * stays true for the audit account and when that request fails.
     */
    public boolean serviceOpen = true;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_offical_service;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public final void initView() {
        // Configure the refresh layout and listen for refreshes
        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used; load-more is off in both its manual and automatic forms.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(this);

        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionAdapter = new QuestionAdapter(this, questions);
        questionList.setAdapter(questionAdapter);
        // A zero delay starts the refresh right away, which calls onRefresh and issues the first
        // question request.
        refreshLayout.autoRefresh(0);

        if (!AccountHelper.getAccount().equals(URLConstant.AUDIT)) {
            // Uses a separate anonymous callback, so this reply never reaches the activity's own
            // onSuccess, which parses questions.
            HttpClient.getServiceSwitch(new HttpInterface() {
                @Override
                public void onSuccess(String url, BaseResponseData result) {
                    OfficalServiceActivity.this.serviceOpen = (Boolean) result.getData();
                    Log.d("getServiceSwitch", "onSuccess: "+OfficalServiceActivity.this.serviceOpen);
                    // When service is closed, both service conversations are wiped from local
                    // storage.
                    if (!OfficalServiceActivity.this.serviceOpen) {
                        clearChatWithService(OfficeServiceUtil.getRealService1());
                        clearChatWithService(OfficeServiceUtil.getRealService2());
                    }
                }

                // Failure is ignored, leaving serviceOpen at its earlier value.
                @Override
                public void onFailure(String url, String msg, String code) {

                }
            });
        }
    }


    /**
     * Acts only when the account has a recent-contact entry, and then clears the stored messages
     * before deleting that entry. A conversation with history but no recent-contact entry is left
     * untouched.
     */
    public final void clearChatWithService(String serviceAccId) {
        MsgService msgService = NIMClient.getService(MsgService.class);
        RecentContact contact = msgService.queryRecentContact(serviceAccId, SessionTypeEnum.P2P);
        if (contact != null) {
            msgService.clearChattingHistory(serviceAccId, SessionTypeEnum.P2P);
            msgService.deleteRecentContact(contact);
        }
    }

    @Override
    public void onSuccess(String url, BaseResponseData result) {
        // Handles every url without checking it, because in this activity only getQuestion reports
        // here. The list is replaced wholesale and the refresh indicator closes immediately.
        List<Question> questions = JSON.parseArray(JSON.toJSONString(result.getData()), Question.class);
        this.questions.clear();
        this.questions.addAll(questions);
        questionAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh(0);
    }

    @Override
    public void onFailure(String url, String msg, String code) {
        // Failure keeps the previous questions and closes the indicator.
        refreshLayout.finishRefresh(0);
        ToastUtils.makeText(this, msg).show();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        HttpClient.getQuestion(this);
    }

    public void scrollToBottom() {
        questionList.smoothScrollToPosition(questions.size());
    }

    @OnClick({R.id.service1, R.id.service2})
    public void onClick(View view) {
        // Both cases follow the same rule: open the chat when serviceOpen is true, otherwise show
        // a one-button notice whose button only dismisses it.
        switch (view.getId()) {
            case R.id.service1:
                if (serviceOpen) {
                    ChatLauncher.startServiceChat(this, OfficeServiceUtil.getRealService1());
                }else {
                    new ConfirmDialog(this, 1)
                            .setTitleText("提示").setContentText("客服功能暂未开放")
                            .setConfirmText("知道了").setConfirmListener(dialog -> dialog.dismiss())
                            .show();
                }
                break;
            case R.id.service2:
                if (serviceOpen) {
                    ChatLauncher.startServiceChat(this, OfficeServiceUtil.getRealService2());
                }else {
                    new ConfirmDialog(this, 1)
                            .setTitleText("提示").setContentText("客服功能暂未开放")
                            .setConfirmText("知道了").setConfirmListener(dialog -> dialog.dismiss())
                            .show();
                }
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OfficalServiceActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
