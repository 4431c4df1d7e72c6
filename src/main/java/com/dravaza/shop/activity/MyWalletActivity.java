/*
 * Shows the user's wallet balance and routes taps to wallet-related screens. loadWalletInfo
 * fetches the balance either as an IM message or as an HTTP call, chosen by
 * AccountHelper.useImChannel(). The reply reaches one of the two onSuccess overloads, and both
 * store the JSON in walletInfo and render it the same way; onFail and onFailure stop the spinner
 * and show a toast. A load runs from initView on create, on swipe-to-refresh, and when a result
 * with request code 1000 comes back. Several actions are gated: first by real-name verification
 * and, for the two password screens, then by a local certificate check.
 */
package com.dravaza.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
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
import com.netease.nim.uikit.support.ActionItem;
import com.netease.nim.uikit.support.TitlePopup;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import util.AccountHelper;

import config.CertificateFiles;

import toast.ToastUtils;

public class MyWalletActivity extends BaseActivity implements HttpInterface, NetEasyInterfaceManager.OnNetEasyResultCompleteListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.current_bean_count)
    public TextView current_bean_count;

    @BindView(R.id.refresh_layout)
    public SwipeRefreshLayout refreshLayout;

    /**
     * Last wallet JSON received. It is null until the first successful load, and it keeps its old
     * value when a later load fails.
     */
    public JSONObject walletInfo;
    /**
     * Holds only the most recently built prompt, so onDestroy can dismiss it; each gated tap that
     * fails a check overwrites it.
     */
    public ConfirmDialog dialog;
    /**
     * Built by initTitlePopup during initView in onCreate, so it exists before the collection
     * button can be tapped.
     */
    public TitlePopup titlePopup;
    public IMMessage walletInfoMessage;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences refreshLayout, so it must run after super.onCreate, by which point
        // the bound view fields have to be set.
        initView();
    }

    /**
     * Dispatches by view id. Recharge, real-name, bank card, recent bill and bind-phone open their
     * screens directly. The ali-bind and certificate screens need real-name verification. The
     * pay-password and change-password screens need real-name verification and then
     * CertificateFiles.hasCertificate. Each failed check shows a ConfirmDialog whose confirm
     * button opens the screen that resolves it.
     */
    @OnClick({R.id.back, R.id.recharge_button, R.id.withdraw, R.id.real_name_button, R.id.bank_card_button, R.id.ali_bind_button, R.id.recent_bill_button,
            R.id.certificate_button, R.id.pay_password_button, R.id.change_password_button, R.id.bind_phone_button, R.id.collection})
    public void onClick(View btn){
        switch (btn.getId()){
            case R.id.back://返回
                ActivityCompat.finishAfterTransition(this);
                break;
            case R.id.recharge_button://充值
                RechargeActivity.start(this);
                break;
            case R.id.withdraw://提现
                // Withdraw needs the loaded balance; before the first successful load walletInfo
                // is null and the tap does nothing.
                if (walletInfo != null){
                    WithdrawActivity.start(this, walletInfo.getDouble("balance"));
                }
                break;
            case R.id.real_name_button://实名认证
                RealNameActivity.start(this);
                break;
            case R.id.ali_bind_button://绑定支付宝
                if (!AccountHelper.isRealNameVerified()){
                    // The dialog is stored in the field so onDestroy can dismiss it; the confirm
                    // listener starts RealNameActivity and then dismisses the dialog itself.
                    dialog = new ConfirmDialog(this, 3).setTitleText("提示").setContentText(" 没有实名认证 ")
                            .setConfirmText("去实名").setCancelText("取消").setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            RealNameActivity.start(MyWalletActivity.this);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    AliBindActivity.launch(this);
                }
                break;
            case R.id.bank_card_button://绑定银行卡
                MyBankCardActivity.start(this, false);
                break;
            case R.id.recent_bill_button://最近的帐单
                RecentBillListActivity.start(this);
                break;
            case R.id.certificate_button://数字证书
                if (!AccountHelper.isRealNameVerified()){
                    dialog = new ConfirmDialog(this, 3).setTitleText("提示").setContentText(" 没有实名认证 ")
                            .setConfirmText("去实名").setCancelText("取消").setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            RealNameActivity.start(MyWalletActivity.this);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    PayCertificateActivity.start(this);
                }
                break;
            case R.id.pay_password_button://支付密码
                if (!AccountHelper.isRealNameVerified()){
                    dialog = new ConfirmDialog(this, 3).setTitleText("提示").setContentText(" 没有实名认证 ")
                            .setConfirmText("去实名").setCancelText("取消").setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            RealNameActivity.start(MyWalletActivity.this);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (!CertificateFiles.hasCertificate(this)) {
                    dialog = new ConfirmDialog(this, 3).setTitleText("提示").setContentText(" 没有数字证书 ")
                            .setConfirmText("去下载").setCancelText("取消").setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            PayCertificateActivity.start(MyWalletActivity.this);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    PayPasswordActivity.start(this);
                }
                break;
            case R.id.change_password_button://修改密码
                if (!AccountHelper.isRealNameVerified()){
                    dialog = new ConfirmDialog(this, 3).setTitleText("提示").setContentText(" 没有实名认证 ")
                            .setConfirmText("去实名").setCancelText("取消").setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            RealNameActivity.start(MyWalletActivity.this);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (!CertificateFiles.hasCertificate(this)) {
                    dialog = new ConfirmDialog(this, 3).setTitleText("提示").setContentText(" 没有数字证书 ")
                            .setConfirmText("去下载").setCancelText("取消").setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            PayCertificateActivity.start(MyWalletActivity.this);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ChangePasswordActivity.start(this);
                }
                break;
            case R.id.bind_phone_button://绑定手机号
                BindPhoneStep1Activity.launch(this);
                break;
            case R.id.collection:
                // The popup is anchored to the tapped collection view.
                titlePopup.show(btn);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration made in onResume.
        NetEasyInterfaceManager.getInstance().removeOnNetEasyResultCompleteListener(this);
        // A dialog still showing when the activity is destroyed would outlive its window, so the
        // last stored one is dismissed here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh runs the same load as startup.
        loadWalletInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 triggers a reload; other results are ignored here.
        if(requestCode == 1000){
            loadWalletInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and removed only in onDestroy.
        NetEasyInterfaceManager.getInstance().setOnNetEasyResultCompleteListener(this);
    }

    public final void initView() {

        // The refresh spinner cycles through these five colours.
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.tabText, R.color.gray, R.color.blue, R.color.tabText);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(true);
        loadWalletInfo();
        initTitlePopup();
    }

    public final void loadWalletInfo() {
        // Shown for every load, including reloads from onActivityResult that do not start with a
        // swipe. Each failure callback and each handled success hides it again.
        refreshLayout.setRefreshing(true);

        // Query the balance through an IM message or through the HTTP API
        if(AccountHelper.useImChannel()){
            // Builds an IM request for URLConstant.PAY with an empty parameter object and keeps it
            // in walletInfoMessage before sending. The reply is expected through onSuccess(String,
            // int, Object).
            walletInfoMessage = NetEasyParamUtil.generateWalletInfoParam(this, URLConstant.PAY, new JSONObject());
            NetEasyInterfaceManager.getInstance().sendMsg(walletInfoMessage);
        } else {
            // This activity is passed as the HttpInterface callback, so the reply comes back to
            // onSuccess(String, BaseResponseData) or onFailure.
            HttpClient.getCurrentBeanCount(this);
        }
    }

    @Override
    public void onSuccess(String url, BaseResponseData result) {
        switch (url) {
            case URLConstant.GET_CURRENT_BEAN_COUNT:
                refreshLayout.setRefreshing(false);
                // Serialising result.getData() and parsing it back turns whatever the client
                // returned into a JSONObject.
                walletInfo = JSON.parseObject(JSON.toJSONString(result.getData()));
                // For a balance of 12.5 the text is "12.5元", 5 characters. The span covers index 4
                // to 5, which is only the trailing currency character, and draws it at 11dp
                // because the second constructor argument marks the size as dip.
                String balanceText = walletInfo.getDouble("balance")  + "元";
                SpannableString spanString = new SpannableString(balanceText);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(11, true);
                spanString.setSpan(span, balanceText.length() - 1, balanceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                current_bean_count.setText(spanString);
                break;

        }
    }

    @Override
    public void onFail(String account, int code, String errorCode, String message) {
        refreshLayout.setRefreshing(false);
        // The toast shows message, not errorCode.
        ToastUtils.makeText(this, message).show();
    }

    @Override
    public void onFailure(String url, String msg, String code) {
        refreshLayout.setRefreshing(false);
        ToastUtils.makeText(this, msg).show();
    }

    @Override
    public void onSuccess(String account, int code, Object data) {
        if(code == 16){
            refreshLayout.setRefreshing(false);
            walletInfo = (JSONObject)data;
            String balanceText = walletInfo.getDouble("balance") + "元";
            SpannableString spanString = new SpannableString(balanceText);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(11, true);
            spanString.setSpan(span, balanceText.length() - 1, balanceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            current_bean_count.setText(spanString);
        }
    }

    public final void initTitlePopup(){
        // The popup wraps its content and animates with the TitlePopUpAnimation style.
        titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.TitlePopUpAnimation);
        // Items are indexed in the order they are added, so these two lines must stay in step with
        // the cases in the click listener below.
        titlePopup.addAction(new ActionItem(this, "历史账单", -1, 2131099735));
        titlePopup.addAction(new ActionItem(this, "删除全部", -1, 2131099735));

        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions 0 and 1 follow the addAction order above; any other position does
                // nothing.
                switch (position){
                    case 0://历史账单
                        RedBeanDetailActivity.start(MyWalletActivity.this, 1);
                        break;
                    case 1://删除全部
                        HtmlUrlActivity.start(MyWalletActivity.this,"3");
                        break;
                }
            }
        });
    }
}
