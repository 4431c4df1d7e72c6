/*
 * Privacy settings screen whose four switches mirror the server's user config. On creation it
 * registers itself as each switch's change listener and requests the current config. onSuccess,
 * dispatched by url, sets each switch from a boolean field of the response. A user toggle sends an
 * update request carrying a numeric code for that switch, and the same callbacks report the
 * outcome with toasts. A separate click target opens the blacklist screen.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import dialog.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.base.BaseActivity;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import toast.ToastUtils;

/**
 * Serves as the HttpInterface for every request it makes, so onSuccess and onFailure tell requests
 * apart by url.
 */
public class PrivacySettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener ,HttpInterface {

    @BindView(2131362144)
    public Switch disableContact;

    @BindView(2131361878)
    public Switch addFriendCheck;
    @BindView(2131362858)
    public Switch teamInvitedConfirm;
    @BindView(2131362136)
    public Switch deviceChangeVerify;
    public ConfirmDialog dialog;

    @Override
    public int getLayoutResId() {
        return 2131558472;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, PrivacySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public final void initView() {
        disableContact.setOnCheckedChangeListener(this);
        addFriendCheck.setOnCheckedChangeListener(this);
        teamInvitedConfirm.setOnCheckedChangeListener(this);
        deviceChangeVerify.setOnCheckedChangeListener(this);
        HttpClient.getUserConfig(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only touches count here. setChecked calls made in onSuccess also fire this listener, and
        // the pressed check stops them from sending updates back.
        if(!buttonView.isPressed()){
            return;
        }
        // Each branch passes a per-switch code only, and isChecked is not part of the call.
        if(buttonView.getId()==2131362144){
            HttpClient.updateUserConfig(6,this);
        }else if(buttonView.getId()==2131361878){
            HttpClient.updateUserConfig(2,this);

        }else if(buttonView.getId()==2131362858){
            HttpClient.updateUserConfig(8,this);
        }else if(buttonView.getId()==2131362136){
            HttpClient.updateUserConfig(3,this);
        }
    }

    @OnClick(2131361945)
    public  void onClick(View view) {
        switch (view.getId()) {
            case 2131361945:
                // 进入黑名单
                BlackListActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSuccess(String url, BaseResponseData body) {
        switch (url){
            case URLConstant.GET_USER_CONFIG://获取用户配置信息;
                // Round-trips data through JSON text, so whatever object getData returns becomes a
                // JSONObject for field lookup.
                JSONObject data = JSON.parseObject(JSON.toJSONString(body.getData()));
                final Boolean disableContactValue = data.getBoolean("phoneContacts");
                final Boolean addFriendCheckValue = data.getBoolean("friendCheck");
                final Boolean teamInvitedConfirmValue = data.getBoolean("joinTeamCheck");
                final Boolean deviceChangeVerifyValue = data.getBoolean("deviceVerify");
                // A missing or null field leaves the switch off.
                disableContact.setChecked(disableContactValue != null && disableContactValue);
                addFriendCheck.setChecked(addFriendCheckValue != null && addFriendCheckValue);
                teamInvitedConfirm.setChecked(teamInvitedConfirmValue != null && teamInvitedConfirmValue);
                deviceChangeVerify.setChecked(deviceChangeVerifyValue != null && deviceChangeVerifyValue);
                break;
            case URLConstant.UPDATE_USER_CONFIG://修改用户配置信息;
                ToastUtils.showSuccess(PrivacySettingActivity.this, "设置成功").show();
                break;
            case URLConstant.SET_MARRIAGE_TOP:
                ToastUtils.showSuccess(PrivacySettingActivity.this, "设置成功").show();
                break;
        }
    }

    @Override
    public void onFailure(String url, String error, String code) {
        // Either request's failure shows the server's error text, and a failed update leaves the
        // switch where the user put it.
        ToastUtils.showError(this, error).show();
    }
}
