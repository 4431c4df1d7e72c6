/*
 * onClick checks the phone, then either fetches an image captcha (left) or validates the code and
 * ID card and asks for the certificate. Every reply arrives in onSuccess and is told apart by its
 * request path. The captcha goes to CaptchaDialog, whose answer comes back through onCaptchaInput
 * to request the SMS. A sent code starts a 60-second countdown on left. The certificate reply
 * starts the file download, and the screen closes when that finishes. The timer and the dialog are
 * shared state, released in onDestroy.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.CertificateDownInterface;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import captcha.CaptchaDialog;
import config.CertificateFiles;
import toast.ToastUtils;

/**
 * Digital certificate: the phone gets an SMS code (after an image captcha), then phone, code and
 * ID card number fetch the certificate, which is saved where CertificateFiles keeps it.
 */
public class PayCertificateActivity extends BaseActivity implements HttpInterface, CaptchaDialog.CaptchaListener {
    TextView left;
    EditText etphone;
    EditText verifyCode;
    EditText idcard;

    /**
     * Made once in onCreate and reused for every captcha, so each showCaptcha replaces the earlier
     * image and uuid.
     */
    private CaptchaDialog captchaDialog;
    private CountDownTimer countDownTimer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PayCertificateActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_certificate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captchaDialog = new CaptchaDialog(this);
        captchaDialog.setListener(this);
    }

    public void onClick(View v) {
        String phone = etphone.getText().toString();
        // Both buttons need the phone, so this check comes before the clicked view is told apart.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.warning(this, getString(R.string.w_phone_hint)).show();
            return;
        }
        if (v.getId() == R.id.left) {
            HttpClient.getVerifyCode(this);
            return;
        }
        String code = verifyCode.getText().toString();
        String idCard = idcard.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.warning(this, getString(R.string.w_code_hint)).show();
        } else if (TextUtils.isEmpty(idCard)) {
            ToastUtils.warning(this, getString(R.string.w_id_card_hint)).show();
        } else {
            HttpClient.signCertificate(phone, code, idCard, this);
        }
    }

    @Override
    public void onCaptchaInput(String code, String uuid) {
        // The phone is read again here, so the SMS goes to whatever the field holds when the
        // captcha is answered.
        HttpClient.sendCode(etphone.getText().toString(), code, uuid, this);
    }

    @Override
    public void onSuccess(String path, BaseResponseData data) {
        // Any path other than these three is ignored.
        switch (path) {
            case URLConstant.GET_CODE:
                JSONObject captcha = JSON.parseObject(JSON.toJSONString(data.getData()));
                captchaDialog.showCaptcha(captcha.getString("img"), captcha.getString("uuid"));
                break;
            case URLConstant.SEND_CODE:
                // Cancels a running countdown, so two timers never write to left at the same time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long l) {
                        // Whole seconds left, truncated: with 45 300 ms left, the label is
                        // followed by "(45)".
                        left.setText(getString(R.string.w_get_code) + "(" + l / 1000 + ")");
                    }

                    @Override
                    public void onFinish() {
                        left.setText(R.string.w_get_code);
                    }
                };
                countDownTimer.start();
                break;
            case URLConstant.DOWNLOAD_CERTIFICATE:
                // The reply data is cast to String and handed on with the certificate path; a
                // download failure shows a warning rather than an error toast.
                HttpClient.downloadCertificate((String) data.getData(), CertificateFiles.getCertificatePath(this), new CertificateDownInterface() {
                    @Override
                    public void onFailure(String errMsg) {
                        ToastUtils.warning(PayCertificateActivity.this, errMsg).show();
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils.success(PayCertificateActivity.this, "数字证书下载成功").show();
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onFailure(String path, String msg, String code) {
        // Every request's failure shows the server's message; nothing is reset, so a running
        // countdown keeps going.
        ToastUtils.error(this, msg).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks that would update left after the screen is gone; dismissing the dialog keeps
        // its window from outliving the activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        captchaDialog.dismiss();
    }
}
