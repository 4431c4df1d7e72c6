/*
 * Second step of changing the bound phone: verify with an SMS code, then hand the result to step
 * three. Tapping get_code calls getVerifyCode, and a reply keyed "appCode" shows CaptchaDialog.
 * The captcha input is sent with sendCodeWithoutPhone, and that reply starts a 60-second countdown
 * on the button. Confirm sends the typed code to retrieveChangePhone, whose reply data launches
 * BindPhoneStep3Activity. All replies come back to this activity's onSuccess and are told apart by
 * request key.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;

import captcha.CaptchaDialog;

import toast.ToastUtils;

public class BindPhoneStep2Activity extends BaseActivity implements HttpInterface, CaptchaDialog.CaptchaListener {
    private CountDownTimer countDownTimer;
    /**
     * Set from each appCode reply and handed to the dialog along with the image.
     */
    private String captchaUuid;

    @BindView(R.id.current_phone)
    TextView current_phone;

    @BindView(R.id.code)
    EditText code;

    @BindView(R.id.get_code)
    TextView get_code;

    private CaptchaDialog captchaDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bind_phone2_layout;
    }

    public static void launch(Context context, String currentPhone) {
        Intent intent = new Intent(context, BindPhoneStep2Activity.class);
        intent.putExtra("currentPhone", currentPhone);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void initView() {
        // The number comes from the currentPhone extra that launch sets.
        current_phone.setText(getIntent().getStringExtra("currentPhone") + "，请在三分钟内输入");

        captchaDialog = new CaptchaDialog(this);
        // The activity is the dialog's listener, so captcha input lands in onCaptchaInput.
        captchaDialog.setListener(this);
    }

    @OnClick({R.id.get_code, R.id.confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                HttpClient.getVerifyCode(BindPhoneStep2Activity.this);
                break;
            case R.id.confirm:
                // An empty code is rejected locally; any other text goes to the server unchecked.
                if (TextUtils.isEmpty(code.getText().toString())) {
                    ToastUtils.warning(BindPhoneStep2Activity.this, "请输入验证码").show();
                    return;
                }
                HttpClient.retrieveChangePhone(code.getText().toString(), this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops onTick from writing to the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (captchaDialog != null) {
            captchaDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(String requestUrl, final BaseResponseData responseData) {
        switch (requestUrl) {
            case "appCode":
                // Reparsed into a JSONObject so the img and uuid keys can be read whatever type
                // the data arrived as.
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(responseData.getData()));

                String imgData = jsonObject.getString("img");

                captchaUuid = jsonObject.getString("uuid");

                captchaDialog.showCaptcha(imgData, captchaUuid);
                break;
            case URLConstant.SEND_CODE_TOKEN:
                // Any running countdown is cancelled first, so only one timer writes to the
                // button.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks each second for 60 s; l is the remaining milliseconds, so 42700 shows as
                // 42 by integer division.
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long l) {
                        get_code.setText("获取验证码(" + l / 1000 + ")");
                    }

                    @Override
                    public void onFinish() {
                        get_code.setText("重新获取");
                    }
                };
                countDownTimer.start();

                break;
            case URLConstant.RETRIEVE_CHANGE_PHONE:
                // Step three receives the reply data as a string.
                BindPhoneStep3Activity.launch(BindPhoneStep2Activity.this, String.valueOf(responseData.getData()));
                break;
        }
    }

    @Override
    public void onFailure(String requestUrl, String msg, String code) {
        ToastUtils.error(BindPhoneStep2Activity.this, msg).show();
    }

    @Override
    public void onCaptchaInput(String code, String uuid) {
        HttpClient.sendCodeWithoutPhone(code, uuid, BindPhoneStep2Activity.this);
    }
}
