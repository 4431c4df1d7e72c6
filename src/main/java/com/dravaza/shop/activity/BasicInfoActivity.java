/*
 * Collects the profile a new account needs (avatar, name and password) and submits it. Picking an
 * avatar opens the image picker with request code 1000. The chosen file is shown at once and
 * uploaded through the NIM NOS service, whose callback stores the returned URL in avatarUrl.
 * Submit sends the password, avatarUrl, name and sex to HttpClient.setBasicInfo. On success, the
 * accid, imToken and token extras this activity was started with become the current account, the
 * IM data cache is rebuilt, and MainActivity opens in its place.
 */
package com.dravaza.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;

import java.io.File;
import java.util.ArrayList;

import util.ImageLoader;
import util.AccountHelper;

import picker.ImagePicker;

import dialog.LoadingDialog;

import toast.ToastUtils;

public class BasicInfoActivity extends BaseActivity implements View.OnClickListener {
    private LoadingDialog loadingDialog;

    /**
     * Sent with every submit; nothing in this class changes it.
     */
    private String sex = "1";
    /**
     * Null until an avatar upload succeeds, and passed to setBasicInfo as it is at that moment.
     */
    private String avatarUrl;

    @BindView(R.id.iv_avater)
    ImageView ivAvater;

    @BindView(R.id.layout_select_avater)
    LinearLayout layoutSelectAvater;

    @BindView(R.id.user_name)
    EditText user_name;

    @BindView(R.id.et_pwd)
    EditText etPwd;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_basic_info_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingDialog = new LoadingDialog(this, "请稍等");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared here, which is why the upload and submit callbacks null-check it before
            // dismissing.
            loadingDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 matches the request code passed to ImagePicker.start; results that carry data are
        // handled whatever the result code.
        if (requestCode == 1000) {
            if (data != null) {
                loadingDialog.show();

                ArrayList<String> imagePaths = data.getStringArrayListExtra("select_result");

                // The placeholder layout is hidden and the local file previewed before the upload
                // finishes.
                layoutSelectAvater.setVisibility(View.GONE);

                ImageLoader.loadUrl(BasicInfoActivity.this, imagePaths.get(0), ivAvater);

                File file = new File(imagePaths.get(0));
                // 上传 并获取上传成功之后的url
                NIMSDK.getNosService().upload(file, "nim_default_profile_icon").setCallback(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String url) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        avatarUrl = url;
                    }

                    @Override
                    public void onFailed(int code) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.error(BasicInfoActivity.this, "头像上传失败, 请稍后再试 " + code).show();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.error(BasicInfoActivity.this, "头像上传失败, 请稍后再试").show();
                    }
                });
            }
        }
    }

    @Override
    @OnClick({R.id.layout_select_avater, R.id.select_avater, R.id.iv_avater, R.id.submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_avater:
            case R.id.select_avater:
            case R.id.iv_avater:
                // Three views open the same single-image picker with the camera allowed and no
                // crop or compression; its result returns to onActivityResult.
                ImagePicker.builder()
                        .showCamera(true)
                        .crop(false)
                        .compress(false)
                        .maxCount(1)
                        .single(true)
                        .start(this, 1000);
                break;
            case R.id.submit:
                String user_name_value = user_name.getText().toString();

                String pwdValue = etPwd.getText().toString();

                // An empty password stops submission with a warning before the loading dialog or
                // any request.
                if (TextUtils.isEmpty(pwdValue)) {
                    ToastUtils.warning(BasicInfoActivity.this, "请设置6-16位登录密码").show();
                    return;
                }

                loadingDialog.show();

                HttpClient.setBasicInfo(pwdValue, avatarUrl, user_name_value, sex, new HttpInterface() {
                    @Override
                    public void onSuccess(String requestUrl, BaseResponseData responseData) {
                        ToastUtils.success(BasicInfoActivity.this, "设置成功").show();

                        // The account extras come from the Intent that started this activity; an
                        // absent extra is stored as null.
                        Intent intent = BasicInfoActivity.this.getIntent();

                        // The account, IM token and token are stored before NimUIKit and its data
                        // cache are switched to the new account.
                        AccountHelper.setAccount(intent.getStringExtra("accid"));
                        AccountHelper.setImToken(intent.getStringExtra("imToken"));
                        AccountHelper.setToken(intent.getStringExtra("token"));

                        NimUIKit.setAccount(intent.getStringExtra("accid"));
                        DataCacheManager.buildDataCache();

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        // Finishes first, then opens MainActivity using the finishing activity as
                        // context.
                        BasicInfoActivity.this.finish();
                        MainActivity.start(BasicInfoActivity.this);
                    }

                    @Override
                    public void onFailure(String requestUrl, String msg, String code) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.showError(BasicInfoActivity.this, msg, 0, true).show();
                    }
                });

                break;
        }
    }
}
