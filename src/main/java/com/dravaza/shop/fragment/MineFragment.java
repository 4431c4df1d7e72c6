/*
 * Shows the signed-in user's avatar, nickname and signature on a swipe-to-refresh screen, and
 * opens account screens from its buttons. User info is fetched by an IM message through
 * NetEasyInterfaceManager or by an HTTP call, depending on AccountHelper.useImChannel(). Each
 * route lands in its own onSuccess overload, which stops the spinner and calls updateUserInfo. A
 * request is made on first view creation, on pull-to-refresh, when onResume finds a different
 * account, and when the edit screen returns RESULT_OK. The fragment sets itself as the manager's
 * result listener in onCreate and onResume, and removes itself in onDestroy.
 */
package com.dravaza.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.activity.AccountManageActivity;
import com.dravaza.shop.activity.AccountSafeActivity;
import com.dravaza.shop.activity.EditDetailInfoActivity;
import com.dravaza.shop.activity.MyCollectionActivity;
import com.dravaza.shop.activity.MyWalletActivity;
import com.dravaza.shop.activity.SettingActivity;
import com.netease.nim.uikit.common.util.NetEasyInterfaceManager;
import com.netease.nim.uikit.common.util.NetEasyParamUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import java.util.ArrayList;
import java.util.List;

import util.ImageLoader;
import util.AccountHelper;

import toast.ToastUtils;

public class MineFragment extends Fragment implements HttpInterface, SwipeRefreshLayout.OnRefreshListener, NetEasyInterfaceManager.OnNetEasyResultCompleteListener {

    /**
     * Cached so that inflation, binding and the first request happen once per fragment instance,
     * even when onCreateView runs again.
     */
    public View rootView;
    /**
     * Account id whose info is on screen; onResume compares it with the current account to decide
     * whether to refetch.
     */
    public String currentUserId;

    @BindView(2131361928)
    public ImageView userAvatar;
    @BindView(2131363046)
    public TextView userName;
    @BindView(2131363051)
    public TextView userSign;
    @BindView(2131362690)
    public SwipeRefreshLayout refresh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetEasyInterfaceManager.getInstance().setOnNetEasyResultCompleteListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the cached view, so setupRefresh and its request do not repeat.
        if (rootView == null) {
            currentUserId = AccountHelper.getAccount();
            rootView = inflater.inflate(2131558549, container, false);
            // Binding must precede setupRefresh, because refresh is a bound field and is null
            // until then.
            ButterKnife.bind(this, rootView);
            setupRefresh();
        }

        return rootView;
    }

    public final void setupRefresh() {
        refresh.setColorSchemeResources(2131099715, 2131100012, 2131099753, 2131099719, 2131100012);
        refresh.setOnRefreshListener(this);
        // The first load goes through the same path as a manual refresh; a success or failure
        // callback stops the spinner.
        requestUserInfo();
    }

    public final void requestUserInfo() {
        // An IM result arrives in onSuccess(tag, method, param), which handles only method code
        // 18. An HTTP result arrives in onSuccess(path, bean) under GET_USER_INFO.
        if (AccountHelper.useImChannel()) {
            JSONObject jsonObject = new JSONObject();
            // The request carries an empty JSON body.
            IMMessage message = NetEasyParamUtil.generateUserInfoParam(getContext(), URLConstant.PAY, jsonObject);
            NetEasyInterfaceManager.getInstance().sendMsg(message);
        } else {
            HttpClient.getUserInfo(this);
        }
    }

    @OnClick({2131362374, 2131361928, 2131362393, 2131362368, 2131362355, 2131362356, 2131362176})
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131362374:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case 2131362393:
                startActivity(new Intent(getActivity(),SettingActivity.class));
                break;
            case 2131362368:
                MyCollectionActivity.start(getContext());
                break;
            case 2131362355:
                AccountSafeActivity.start(getContext());
                break;
            case 2131362356:
                AccountManageActivity.start(getContext());
                break;
            // The avatar and this second view share one case: both open the editor with request
            // code 1000, which onActivityResult checks.
            case 2131361928:
            case 2131362176:
                Intent intent = new Intent(getContext(), EditDetailInfoActivity.class);
                startActivityForResult(intent, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String path, String message, String detail) {
        // The spinner is always stopped. The toast needs a context, which is null once the
        // fragment is detached.
        refresh.setRefreshing(false);
        if (getContext() != null) {
            ToastUtils.error(this.getContext(), message).show();
        }
    }

    @Override
    public void onFail(String tag, int responseCode, String response, String message) {
        // Same handling as onFailure, for this interface's failure callback.
        refresh.setRefreshing(false);
        if (getContext() != null) {
            ToastUtils.error(this.getContext(), message).show();
        }
    }

    @Override
    public void onSuccess(String path, BaseResponseData bean) {
        // Only GET_USER_INFO is handled; for any other path the spinner is left as it is.
        switch (path) {
            case URLConstant.GET_USER_INFO:
                refresh.setRefreshing(false);
                // getData() is serialized and re-parsed, so updateUserInfo gets a JSONObject
                // whatever runtime type the data has.
                updateUserInfo(JSON.parseObject(JSON.toJSONString(bean.getData())));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String tag, int method, Object param) {
        if (method == 18) {
            refresh.setRefreshing(false);
            // param is cast directly, so this branch depends on the IM result for code 18 being a
            // JSONObject.
            updateUserInfo((JSONObject) param);
        }
    }

    public final void updateUserInfo(JSONObject userInfo) {
        Log.d("MineFragment", "updateView: " + userInfo);
        String nickName = userInfo.getString("nickName");
        String headerUrl = userInfo.getString("avatar");
        String searchId = userInfo.getString("searchId");
        // The isAccount flag is stored through AccountHelper before any view is updated.
        boolean isAccount = userInfo.getBoolean("isAccount");
        AccountHelper.setRealNameVerified(isAccount);
        userName.setText(nickName);
        ImageLoader.loadImage(getContext(), headerUrl, userAvatar, 2131231007);
        // The signature comes from the NIM user cache for the id from AccountHelper.getAccount(), not from
        // the JSON above. A null or empty list, or a blank signature, shows the placeholder text.
        List<NimUserInfo> users = NIMClient.getService(UserService.class).getUserInfoList(new ArrayList<String>() {{
            add(AccountHelper.getAccount());
        }});

        if (null != users && users.size() > 0) {
            if (!TextUtils.isEmpty(users.get(0).getSignature())) {
                userSign.setText(users.get(0).getSignature());
            } else {
                userSign.setText("还没有设置个性签名哦");
            }
        } else {
            userSign.setText("还没有设置个性签名哦");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        NetEasyInterfaceManager.getInstance().setOnNetEasyResultCompleteListener(this);
        // Refetches only if the account changed while the screen was away. For example, if
        // currentUserId is "a" and the account is now "b", the id becomes "b" and a request is
        // sent; if it is still "a", nothing happens.
        if (!AccountHelper.getAccount().equals(currentUserId)) {
            currentUserId = AccountHelper.getAccount();
            requestUserInfo();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate and onResume, so the manager stops delivering
        // results to a destroyed fragment.
        NetEasyInterfaceManager.getInstance().removeOnNetEasyResultCompleteListener(this);
    }

    @Override
    public void onRefresh() {
        requestUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the editor triggers a refetch; a cancelled edit leaves the
        // shown info as it is.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            requestUserInfo();
        }
    }
}
