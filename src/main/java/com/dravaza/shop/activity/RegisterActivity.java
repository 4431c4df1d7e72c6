/*
 * Runs a three-request sign-up exchange through one HttpInterface callback. The code button
 * fetches an image captcha, the captcha dialog's answer sends the SMS code, and the next button
 * logs in by SMS. onSuccess picks its branch by request path. The login reply stores the token and
 * signs in to IM, then hands the three credentials to the next screen and closes this one.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;
import com.netease.nimlib.sdk.auth.LoginInfo;

import app.alipay.AppKeyProvider;
import app.alipay.DeviceInfo;
import captcha.CaptchaDialog;
import toast.ToastUtils;
import util.AccountHelper;
import util.ImageLoader;

/**
 * Registration by phone: image captcha, SMS code, then the SMS login that creates the account and
 * the IM login; BasicInfoActivity completes it with password, avatar and nickname.
 */
public class RegisterActivity extends BaseActivity implements HttpInterface, CaptchaDialog.CaptchaListener {
    private EditText etPhone;
    private EditText etCode;
    /**
     * Built once in onCreate and reused for every captcha; its listener is this activity, so typed
     * answers come back through onCaptchaInput.
     */
    private CaptchaDialog captchaDialog;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_verify_phone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        findViewById(R.id.get_code).setOnClickListener(v -> requestCode());
        findViewById(R.id.btn_next).setOnClickListener(v -> register());
        captchaDialog = new CaptchaDialog(this);
        captchaDialog.setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed on destroy so a captcha still showing does not outlive the activity's window.
        captchaDialog.dismiss();
    }

    private String phone() {
        // Spaces are stripped, so "12 34 56" is sent as "123456"; every request reads the field
        // again through this method.
        return etPhone.getText().toString().replaceAll(" ", "");
    }

    private void requestCode() {
        // Only emptiness is checked here, so any non-blank text goes on to the requests.
        if (TextUtils.isEmpty(phone())) {
            ToastUtils.warning(this, "请输入手机号").show();
            return;
        }
        ImageLoader.hideKeyboard(this);
        // The phone is not part of this request; it only fetches the image captcha, which arrives
        // in onSuccess under GET_CODE.
        HttpClient.getVerifyCode(this);
    }

    private void register() {
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(phone()) || TextUtils.isEmpty(code)) {
            ToastUtils.warning(this, "请输入手机号和验证码").show();
            return;
        }
        // The phone is read again through phone(), so the number submitted is whatever the field
        // holds now, not necessarily the one the code was sent to.
        HttpClient.loginSms("", phone(), code, DeviceInfo.getDeviceId(this), this);
    }

    @Override
    public void onCaptchaInput(String code, String uuid) {
        // The SMS code is requested only after the captcha: the phone, the typed captcha text and
        // the uuid from the GET_CODE reply go together, tying the answer to that image.
        HttpClient.sendCode(phone(), code, uuid, this);
    }

    @Override
    public void onFailure(String path, String message, String code) {
        // One handler serves all three requests, so any failure, whatever its path, only shows the
        // server's message and leaves the screen as it was.
        ToastUtils.error(this, message).show();
    }

    @Override
    public void onSuccess(String path, BaseResponseData data) {
        // The untyped payload is round-tripped through a JSON string so each branch can read it by
        // key.
        JSONObject json = JSON.parseObject(JSON.toJSONString(data.getData()));
        switch (path) {
            case URLConstant.GET_CODE:
                captchaDialog.showCaptcha(json.getString("img"), json.getString("uuid"));
                break;
            case URLConstant.SEND_CODE:
                ToastUtils.success(this, "验证码发送成功!").show();
                break;
            case URLConstant.LOGIN_SMS:
                String token = json.getString("token");
                String accid = json.getString("beanId");
                String imToken = json.getString("imToken");
                // The token is stored before the IM login, so it stays saved even when that login
                // fails and this screen remains open.
                AccountHelper.setToken(token);
                AppKeyProvider.login(this, token, accid, imToken, new AppKeyProvider.LoginCallback() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // The user moves on only after the IM login succeeds; token, imToken and
                        // accid (read from the "beanId" key) go to BasicInfoActivity, and finish
                        // takes this screen off the back stack.
                        Intent intent = new Intent(RegisterActivity.this, BasicInfoActivity.class);
                        intent.putExtra("accid", accid);
                        intent.putExtra("imToken", imToken);
                        intent.putExtra("token", token);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.error(RegisterActivity.this, "登录失败 code = " + code).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.error(RegisterActivity.this, "登录失败").show();
                    }
                });
                break;
        }
    }
}
