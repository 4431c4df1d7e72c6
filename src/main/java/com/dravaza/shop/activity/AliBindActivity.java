/*
 * Shows whether the user's Alipay account is bound and lets them bind or unbind it. The bind state
 * is fetched either as an IM message through NetEasyInterfaceManager or over HTTP, as
 * AccountHelper.useImChannel() chooses. Replies arrive through onSuccess(action, code, obj) or
 * onSuccess(requestUrl, responseData), and both set bindState and the views the same way. The
 * button then acts on bindState: an unbind goes through a confirm dialog and an HTTP call, and a
 * bind runs an Alipay login whose success queries the state again.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import dialog.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.netease.nim.uikit.common.util.NetEasyInterfaceManager;
import com.netease.nim.uikit.common.util.NetEasyParamUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import app.alipay.AlipayLoginHelper;

import util.AccountHelper;
import util.ImageLoader;

import dialog.LoadingDialog;

import toast.ToastUtils;

public class AliBindActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HttpInterface, NetEasyInterfaceManager.OnNetEasyResultCompleteListener {

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.bind_result)
    TextView bind_result;

    @BindView(R.id.btn_op)
    TextView btn_op;

    @BindView(R.id.bind_intro)
    TextView bind_intro;

    @BindView(R.id.ali_avater)
    ImageView ali_avater;

    // -1 未请求  1 已绑定  2 未绑定
    private int bindState = -1;

    /**
     * Runs the Alipay login used to bind; only its onLoginSucceeded and onAuthError callbacks, set
     * up in initView, do anything.
     */
    private AlipayLoginHelper authManager;

    /**
     * Shown while a bind or unbind is in progress; every result callback dismisses it, whichever
     * request answered.
     */
    private LoadingDialog loadingDialog;

    ConfirmDialog confirmDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ali_bind_layout;
    }

    /**
     * Starts this screen without extras, since it loads everything it needs itself.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AliBindActivity.class);
        context.startActivity(intent);
    }

    /**
     * Wires the login callback, starts the refresh spinner and sends the first bind-state query.
     * It reads bound views, so it runs after super.onCreate.
     */
    private void initView() {
        loadingDialog = new LoadingDialog(AliBindActivity.this, "请稍等");

        authManager = new AlipayLoginHelper(AliBindActivity.this);

        authManager.setListener(new AlipayLoginHelper.LoginCallback() {
            @Override
            public void onAuthSucceeded() {

            }

            @Override
            public void onAuthInfoLoaded() {

            }

            @Override
            public void onLoginSucceeded() {

                // Registers this activity again as the IM listener before querying again, so the
                // fresh bind state after login reaches onSuccess(action, code, obj).
                NetEasyInterfaceManager.getInstance().setOnNetEasyResultCompleteListener(AliBindActivity.this);

                if (AccountHelper.useImChannel()) {
                    IMMessage aliMessage = NetEasyParamUtil.generateAliInfoParam(AliBindActivity.this, URLConstant.PAY, new JSONObject());
                    NetEasyInterfaceManager.getInstance().sendMsg(aliMessage);
                } else {
                    HttpClient.queryAlipayBind(AliBindActivity.this);
                }
            }

            @Override
            public void onAuthError(String errMsg) {
                loadingDialog.dismiss();
                ToastUtils.error(AliBindActivity.this, errMsg).show();

                NetEasyInterfaceManager.getInstance().setOnNetEasyResultCompleteListener(AliBindActivity.this);
            }
        });

        refreshLayout.setColorSchemeResources(R.color.color_up, R.color.default_bg  , R.color.color_down, R.color.bg_center, R.color.default_bg);
        refreshLayout.setOnRefreshListener(this);
        // The spinner stays on until the first query answers; every success and failure callback
        // turns it off.
        refreshLayout.setRefreshing(true);

        // First query: the IM channel sends a PAY message with an empty JSON body, and otherwise
        // HTTP asks the server directly.
        if (AccountHelper.useImChannel()) {
            IMMessage aliMessage = NetEasyParamUtil.generateAliInfoParam(AliBindActivity.this, URLConstant.PAY, new JSONObject());
            NetEasyInterfaceManager.getInstance().sendMsg(aliMessage);
        } else {
            HttpClient.queryAlipayBind(this);
        }
    }

    @OnClick({R.id.btn_op})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_op:
                // Acts on the last known state: 1 asks to confirm an unbind, 2 starts the Alipay
                // login, and -1 (no reply yet) ignores the tap.
                if (bindState == 1) {
                    confirmDialog = new ConfirmDialog(this, 3).setTitleText("提示").setContentText(" 确认解绑支付宝？ ")
                            .setConfirmText("解绑").setCancelText("取消").setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(ConfirmDialog confirmDialog) {
                                    confirmDialog.dismiss();

                                    loadingDialog.show();

                                    // Its RELIEVE_ALIPAY success triggers a new query, which
                                    // redraws the screen from the server's answer.
                                    HttpClient.relieveAlipay(AliBindActivity.this);
                                }
                            });

                    confirmDialog.show();
                } else if (bindState == 2) {
                    loadingDialog.show();

                    // The loading dialog stays up through login until onAuthError or the reply to
                    // the query sent after login dismisses it.
                    authManager.requestLogin();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before initView, because initView may send the first IM query and its reply needs a
        // listener.
        NetEasyInterfaceManager.getInstance().setOnNetEasyResultCompleteListener(AliBindActivity.this);

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure(String requestUrl, String msg, String code) {
        refreshLayout.setRefreshing(false);
        loadingDialog.dismiss();
        ToastUtils.error(AliBindActivity.this, msg).show();
    }

    @Override
    public void onFail(String action, int code, String errorCode, String message) {
        refreshLayout.setRefreshing(false);
        loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(String action, int code, Object obj) {
        refreshLayout.setRefreshing(false);
        loadingDialog.dismiss();

        // 19: 支付宝绑定信息查询结果
        if (code == 19) {

            // A null payload means no account is bound: state 2, the bind button, the intro text
            // and a bundled placeholder image.
            if (obj == null) {
                bindState = 2;
                bind_result.setText("未绑定支付宝账号");
                btn_op.setText("立即绑定");

                bind_intro.setVisibility(View.VISIBLE);

                ImageLoader.loadResource(AliBindActivity.this, R.mipmap.ic_online, ali_avater);
            } else {
                bindState = 1;
                btn_op.setText("解除绑定");

                bind_intro.setVisibility(View.INVISIBLE);

                // Serialising and reparsing turns whatever object type arrived into a JSONObject,
                // so nickName and avatar can be read by key; a missing key yields null.
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(obj));

                String nickName = jsonObject.getString("nickName");
                String avatar = jsonObject.getString("avatar");

                ImageLoader.loadUrl(AliBindActivity.this, avatar, ali_avater);

                bind_result.setText(nickName);
            }
        }
    }

    @Override
    public void onSuccess(String requestUrl, BaseResponseData responseData) {
        refreshLayout.setRefreshing(false);
        loadingDialog.dismiss();

        switch (requestUrl) {
            case URLConstant.QUERY_ALIPAY_BIND:

                if (responseData.getData() == null) {
                    bindState = 2;
                    bind_result.setText("未绑定支付宝账号");
                    btn_op.setText("立即绑定");

                    bind_intro.setVisibility(View.VISIBLE);

                    ImageLoader.loadResource(AliBindActivity.this, R.mipmap.ic_online, ali_avater);
                } else {
                    bindState = 1;
                    btn_op.setText("解除绑定");

                    bind_intro.setVisibility(View.INVISIBLE);

                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(responseData.getData()));

                    String nickName = jsonObject.getString("nickName");
                    String avatar = jsonObject.getString("avatar");

                    ImageLoader.loadUrl(AliBindActivity.this, avatar, ali_avater);

                    bind_result.setText(nickName);
                }
                break;
            // After an unbind succeeds, query again so bindState and the button reflect the new
            // server state.
            case URLConstant.RELIEVE_ALIPAY:
                HttpClient.queryAlipayBind(this);
                break;
        }
    }

    @Override
    public void onRefresh() {
        HttpClient.queryAlipayBind(this);
    }

}
