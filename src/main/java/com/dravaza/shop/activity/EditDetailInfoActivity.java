/*
 * Profile editing screen. onCreate builds a loading dialog and an input action sheet, then
 * requests the user's details. The activity is its own HttpInterface, so every server reply
 * arrives in onSuccess or onFailure and is told apart by its action string. The details fill in
 * the avatar, id, nickname and signature. Nickname edits are sent to the server, while signature
 * edits go only to the NIM user service. A picked avatar is uploaded to NOS, and the returned URL
 * is then saved to the server. finish always reports RESULT_OK.
 */
package com.dravaza.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.dravaza.shop.shop.activity.ReceiveAddressActivity;
import com.dravaza.shop.view.SettingItem;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialog.ActionSheetDialog;
import dialog.LoadingDialog;

import picker.ImagePicker;

import toast.ToastUtils;

import util.AccountHelper;
import util.ImageLoader;

public class EditDetailInfoActivity extends BaseActivity implements HttpInterface, ActionSheetDialog.OnOptionSelectListener {
    @BindView(R.id.self_id)
    public SettingItem self_id;

    @BindView(R.id.nickname)
    public SettingItem nickname;

    @BindView(R.id.self_signature)
    public SettingItem self_signature;

    @BindView(R.id.avater)
    public ImageView avater;

    /**
     * Stays null until the details load; the self_data click does nothing while it is null.
     */
    public Long beanId;

    /**
     * One dialog is shared by the details load, the nickname save and the avatar upload, and each
     * of these shows it and later dismisses it.
     */
    public LoadingDialog progressDialog;

    /**
     * A single sheet reused for both fields: setType before show chooses the field, and the same
     * type comes back in onOptionSelected.
     */
    public ActionSheetDialog inputDialog;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_editdetailinfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Action strings other than the two cases below are ignored.
     */
    @Override
    public void onSuccess(String action, BaseResponseData data) {
        switch (action) {
            case URLConstant.EDIT_USER_INFO:
                progressDialog.dismiss();
                break;
            case URLConstant.GET_EDIT_USER_DETAIL:
                progressDialog.dismiss();
                // Serialising and reparsing turns whatever object getData returns into a
                // JSONObject that can be read by key.
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(data.getData()));
                beanId = jsonObject.getLong("beanId");

                String photo = jsonObject.getString("photo");
                if (photo != null) {
                    // Only the first comma-separated entry is shown: "a.jpg,b.jpg" loads "a.jpg".
                    String[] photos  = photo.split(",");

                    if(photos != null && photos.length > 0){
                        ImageLoader.loadImage(this, photos[0], avater, R.drawable.default_head);
                    }else {
                        ImageLoader.loadImage(this, "", avater, R.drawable.default_head);
                    }
                } else {
                    ImageLoader.loadImage(this, "", avater, R.drawable.default_head);
                }

                self_id.setRightText(jsonObject.getString("searchId"));
                nickname.setRightText(jsonObject.getString("nickName"));

                // Reads the signature for the current account from the NIM user service; the
                // double-brace block builds a one-element list.
                List<NimUserInfo> nimUserInfos = NIMClient.getService(UserService.class).getUserInfoList(
                        new ArrayList<String>() {
                            {
                                add(AccountHelper.getAccount());
                            }
                        }
                );

                // The signature is set only when non-empty; otherwise the item keeps its layout
                // text.
                if (nimUserInfos != null &&
                        nimUserInfos.size() > 0 &&
                        !TextUtils.isEmpty(nimUserInfos.get(0).getSignature())) {
                    self_signature.setRightText(nimUserInfos.get(0).getSignature());
                }
                break;
        }
    }

    @Override
    public void onFailure(String action, String errorMsg, String errorCode) {
        // Handles failures of every action, including the detail load and the edits.
        progressDialog.dismiss();
        ToastUtils.error(this, errorMsg).show();
    }

    /**
     * Must run after initView, because the dialog it shows is created there; onCreate keeps that
     * order.
     */
    public final void initData() {
        progressDialog.show();
        HttpClient.getEditUserInfo(this);
    }

    public final void initView() {
        progressDialog = new LoadingDialog(this, "", true);
        inputDialog = new ActionSheetDialog(this);
        inputDialog.setListener(this);
        setupItemListeners();
    }

    public final void setupItemListeners() {

        nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 marks a nickname edit and type 13 a signature edit, matching the cases in
                // onOptionSelected.
                inputDialog.setType(2);
                inputDialog.show();
            }
        });

        self_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.setType(13);
                inputDialog.show();
            }
        });
    }

    /**
     * The nickname is shown at once and saved with editUserInfo, and the dialog stays up until the
     * reply. The signature is written to the NIM service only, without a dialog and without
     * waiting for a result.
     */
    @Override
    public void onOptionSelected(String text, int type) {
        switch (type) {
            case 2:
                progressDialog.show();
                nickname.setRightText(text);
                HttpClient.editUserInfo(2, text, this);
                break;
            case 13:
                self_signature.setRightText(text);
                Map<UserInfoFieldEnum, Object> map = new HashMap<>();
                map.put(UserInfoFieldEnum.SIGNATURE, text);
                NIMClient.getService(UserService.class).updateUserInfo(map);
                break;
        }
    }

    @OnClick({R.id.self_data, R.id.avater, R.id.changeAddre})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.self_data:
                // Opens the QR screen only once the details have loaded.
                if (beanId != null) {

                    UserQrCodeActivity.start(this, null, 1);
                }
                break;
            case R.id.avater:
                // Request code 1000 is the one onActivityResult checks for the picker's result.
                ImagePicker.builder().showCamera(true).single(true).crop(true).compress(true).start(EditDetailInfoActivity.this, 1000);
                break;
            case R.id.changeAddre:
                ReceiveAddressActivity.start(this, true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; the list extra alone decides whether anything was picked.
        if (requestCode == 1000 && data != null) {
            //图片选择结果回调
            ArrayList<String> selectedPaths = data.getStringArrayListExtra("select_result");
            if (selectedPaths == null || selectedPaths.size() == 0) {
                return;
            }
            // The local file is previewed at once, before the upload finishes.
            ImageLoader.loadUrl(this, selectedPaths.get(0), avater);
            progressDialog.show();
            // Two steps run under one dialog: a NOS upload, then editUserInfo type 1 with the
            // returned URL. The EDIT_USER_INFO reply in onSuccess dismisses the dialog.
            NIMSDK.getNosService().upload(new File(selectedPaths.get(0)), "nim_default_profile_icon").setCallback(new RequestCallback<String>() {
                @Override
                public void onSuccess(String url) {
                    HttpClient.editUserInfo(1, url, EditDetailInfoActivity.this);
                }

                @Override
                public void onFailed(int code) {
                    progressDialog.dismiss();
                    // The numeric failure code is shown as the toast text.
                    ToastUtils.error(EditDetailInfoActivity.this, code+"").show();
                }

                @Override
                public void onException(Throwable exception) {
                    progressDialog.dismiss();
                    ToastUtils.error(EditDetailInfoActivity.this, "").show();
                }
            });
        }
    }

    @Override
    public void finish() {
        // Always RESULT_OK, so the caller gets the same result whether or not anything was edited.
        setResult(RESULT_OK);
        super.finish();
    }
}
