/*
 * Confirms a phone number by SMS code before the password is set. Tapping getCode asks the server
 * for an image captcha, and the "appCode" reply opens CaptchaDialog. The user's answer triggers
 * sendCode, and its success starts a 60-second countdown on the button. Submitting checks the
 * code; that success returns a token, which is passed with the phone number to SetPwdActivity. The
 * activity is the single HttpInterface for every request, so onSuccess dispatches on the method
 * name.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.base.BaseActivity;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import util.ImageLoader;

import captcha.CaptchaDialog;

import toast.ToastUtils;

public class VerifyPhoneActivity extends BaseActivity implements CaptchaDialog.CaptchaListener, HttpInterface {

    @BindView(2131362194)
    public EditText etPhone;
    @BindView(2131362232)
    public TextView getCode;
    @BindView(2131362191)
    public EditText etCode;
    public CountDownTimer countDownTimer;
    /**
     * Created in initView with this activity as its listener, and dismissed and cleared in
     * onDestroy.
     */
    public CaptchaDialog captchaDialog;

    /**
     * Captcha id from the latest "appCode" reply; it is also handed straight to the dialog.
     */
    public String uuid;
    @Override
    public int getLayoutResId() {
        return 2131558508;
    }
    public static void start(Context context) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
    @OnClick({2131361971, 2131362232})
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131362232:
                requestCode();
                break;
            case 2131361971:
                submitVerify();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public final void initView() {
        captchaDialog = new CaptchaDialog(this);
        captchaDialog.setListener(this);
    }

    public final void submitVerify() {
        String phone = etPhone.getText().toString();
        // Only emptiness is checked here; spaces are stripped before sending, so "123 456" is sent
        // as "123456".
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showWarning(this, "请输入手机号").show();
            return;
        }
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showWarning(this, "").show();
            return;
        }
        HttpClient.checkPetrievePassword(phone.replaceAll(" ", ""), code, this);
    }

    public final void requestCode() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showWarning(this, "请输入手机号").show();
            return;
        }
        ImageLoader.hideKeyboard(this);
        // This asks only for the captcha image; the SMS itself is requested from onCaptchaInput.
        HttpClient.getVerifyCode(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep writing to getCode after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (captchaDialog != null) {
            captchaDialog.dismiss();
            captchaDialog = null;
        }
    }

    @Override
    public void onCaptchaInput(String captcha, String imgCodeUUID) {
        // The phone number is read again at this point, so edits made after tapping getCode are
        // what gets sent.
        HttpClient.sendCode(etPhone.getText().toString().replaceAll(" ",""), captcha, imgCodeUUID,this);
    }

    @Override
    public void onFailure(String method, String message, String code) {
        // Every request shares this handler, so any failure shows only the server's message.
        ToastUtils.showError(VerifyPhoneActivity.this, message).show();
    }

    @Override
    public void onSuccess(String method, BaseResponseData response) {
        switch (method) {
            case URLConstant.SEND_CODE:
                ToastUtils.showSuccess(VerifyPhoneActivity.this, "验证码发送成功!", Toast.LENGTH_SHORT, true).show();
                // Cancelling the previous timer keeps two countdowns from writing to the button at
                // once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(60000L, 1000L) {
                    @Override
                    public void onTick(long l) {
                       // l is the remaining time in milliseconds; 59500 shows as "59".
                       getCode.setText((l / 1000) + "");
                    }

                    @Override
                    public void onFinish() {
                        getCode.setText("");
                    }
                }.start();
                break;
            case URLConstant.CHECK_RETRIEVE_PASSWORD:
                // The check reply's data is a token string that SetPwdActivity receives along with
                // the space-free phone number.
                String token = (String)response.getData();
                SetPwdActivity.start(this, etPhone.getText().toString().replaceAll(" ",""), token);
                break;

            case "appCode":
                JSONObject object = JSON.parseObject(JSON.toJSONString(response.getData()));
                String img = object.getString("img");
                uuid = object.getString("uuid");
                if (captchaDialog != null) {
                    captchaDialog.showCaptcha(img, uuid);
                }
                break;
        }

    }
}
