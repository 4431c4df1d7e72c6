/*
 * Runs phone login by SMS code: the user enters a number, accepts the agreement, solves an image
 * captcha, receives an SMS code and submits it. requestVerifyCode and login check the input and
 * start requests with this activity as the HttpInterface callback. onSuccess switches on the
 * response url to show the captcha, reveal the code field and start a 60 second resend countdown,
 * or finish login through AppKeyProvider. The text of btnLogin and resend doubles as UI state that
 * onClick reads to decide what a tap does. initView must run before any click, since the dialogs
 * and animation it creates are used without null checks.
 */
package com.dravaza.shop.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import dialog.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaza.shop.R;
import com.dravaza.shop.base.BaseActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.EasyProgressDialog;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpClient;
import com.garvetro.marriage.api.HttpInterface;
import com.garvetro.marriage.api.URLConstant;
import com.garvetro.marriage.common.db.UserDatabase;

import model.UserInfo;

import util.AccountHelper;
import util.ImageLoader;

import app.alipay.DeviceInfo;
import app.alipay.AppKeyProvider;

import captcha.CaptchaDialog;

import toast.ToastUtils;

/**
 * Serves as the HTTP callback for every request it starts and as the captcha dialog's listener, so
 * results come back through onSuccess, onFailure and onCaptchaInput.
 */
public class SmsCodeLoginActivity extends BaseActivity implements HttpInterface, CaptchaDialog.CaptchaListener {

    @BindView(R.id.layout_sms_code)
    public RelativeLayout layoutSmsCode;
    @BindView(R.id.btn_login)
    public TextView btnLogin;
    @BindView(R.id.aggrement)
    public CheckBox aggrement;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_verify_code)
    public EditText etVerifyCode;
    @BindView(R.id.resend)
    public TextView resend;
    @BindView(R.id.layout_xieyi)
    public LinearLayout layout_xieyi;

    /**
     * dialog holds the "402" failure notice and realNameDialog the real-name prompt; both are kept
     * so onDestroy can dismiss them.
     */
    public ConfirmDialog dialog;
    public ConfirmDialog realNameDialog;

    public String phone;
    public CaptchaDialog captchaDialog;
    public String uuid;
    public Animation shakeAnimation;

    public EasyProgressDialog progressDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, SmsCodeLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * initView reads this "phone" extra and puts it in etPhone when it is not empty.
     */
    public static void startWithPhone(Context context, String phone) {
        Intent intent = new Intent(context, SmsCodeLoginActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    /**
     * 请求验证码
     */
    public final void requestVerifyCode() {
        // Checks run in order: an empty phone first, then an unchecked agreement, which also
        // shakes the agreement row. Only when both pass is the progress dialog shown and the
        // captcha request sent.
        String phoneNumber = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.makeText(this, "请输入手机号").show();
            return;
        }
        if (!aggrement.isChecked()) {
            ToastUtils.makeText(this, "请先阅读并同意协议").show();
            layout_xieyi.startAnimation(shakeAnimation);
            return;
        }
        // The progress dialog is dismissed in onFailure or when the "appCode" response arrives.
        progressDialog.show();
        ImageLoader.hideKeyboard(SmsCodeLoginActivity.this);
        HttpClient.getVerifyCode(this);
    }

    /**
     * 验证码登录
     */
    public final void login() {
        // Checks the phone, then the code, then the agreement, in that order; each failure shows a
        // toast and returns before any request is made.
        ImageLoader.hideKeyboard(SmsCodeLoginActivity.this);
        String phoneNumber = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.makeText(this, "请输入手机号").show();
            return;
        }
        String verifyCode = etVerifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.makeText(this, "请输入验证码").show();
            return;
        }
        if (!aggrement.isChecked()) {
            ToastUtils.makeText(this, "请先阅读并同意协议").show();
            layout_xieyi.startAnimation(shakeAnimation);
            return;
        }
        // Spaces are stripped from the phone before sending, e.g. "123 4567" becomes "1234567".
        // The code is sent as typed, along with the device id from DeviceInfo. The progress dialog
        // stays up until the AppKeyProvider login callback or onFailure.
        progressDialog.show();
        HttpClient.loginSms("", phoneNumber.replaceAll(" ", ""), verifyCode, DeviceInfo.getDeviceId(SmsCodeLoginActivity.this), this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sms_code_login;
    }

    /**
     * CaptchaDialog calls this with the user's captcha answer, and it asks the server to send the
     * SMS code to the space-stripped phone. Success is handled under URLConstant.SEND_CODE. No
     * progress dialog is shown for this request.
     */
    @Override
    public void onCaptchaInput(String captchaId, String captchaCode) {
        //请求验证码
        HttpClient.sendCode(etPhone.getText().toString().replaceAll(" ", ""),captchaId,captchaCode,this);
    }

    /**
     * Builds the captcha dialog, shake animation and progress dialog that the request and click
     * handlers use without null checks.
     */
    public final void initView() {
        phone = getIntent().getStringExtra("phone");
        captchaDialog = new CaptchaDialog(this);
        captchaDialog.setListener(this);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.btn_shake);
        progressDialog = new EasyProgressDialog(this, "请稍等");

        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
    }

    /**
     * Every bound click lands here; switching to password login and going back both leave this
     * activity through finish().
     */
    @OnClick({R.id.bind_phone, R.id.back, R.id.aggrement_text, R.id.user_agreement, R.id.privacy, R.id.resend, R.id.btn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_phone://切换到密码登录
                PwdLoginActivity.start(this);
                finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.aggrement_text: // toggles the agreement checkbox
                if (aggrement.isChecked()) {
                    aggrement.setChecked(false);
                } else {
                    aggrement.setChecked(true);
                }
                break;
            case R.id.user_agreement:
                HtmlUrlActivity.start(this, "0");
                break;
            case R.id.privacy:
                HtmlUrlActivity.start(this, "1");
                break;
            case R.id.resend:
                // During the countdown the text reads like "45s", so taps are ignored until
                // onFinish sets "重新发送" again.
                if ("重新发送".equals(resend.getText().toString())) {
                    requestVerifyCode();
                }
                break;
            case R.id.btn_login:
                ImageLoader.hideKeyboard(SmsCodeLoginActivity.this);
                // The button label marks the step: "获取验证码" requests a captcha first, and after a
                // successful send it reads "登录" and submits the code. Any other label does
                // nothing.
                if("获取验证码".equals(btnLogin.getText().toString())){
                    requestVerifyCode();
                }else if("登录".equals(btnLogin.getText().toString())){
                    login();
                }
                break;
        }
    }

    /**
     * Holds the latest resend countdown so onDestroy can cancel it.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from writing to resend after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (captchaDialog != null) {
            captchaDialog.dismiss();
            captchaDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
        }

        if (dialog != null) {
            dialog.dismiss();
        }


        if (realNameDialog != null) {
            realNameDialog.dismiss();
        }
    }

    @Override
    public void onFailure(String url, String message, String errorCode) {
        // Every failed request lands here, so the progress dialog is dismissed whichever call
        // failed. Error code "402" shows the server message in a modal notice kept in dialog;
        // every other code shows it as an error toast.
        progressDialog.dismiss();
        switch (errorCode) {
            case "402":
                dialog = new ConfirmDialog(this, 3).setTitle("提示").setMessage(message).setPositiveText("知道了").setPositiveListener(ConfirmDialog::dismiss);
                dialog.show();
                break;
            default:
                ToastUtils.makeError(this, message, Toast.LENGTH_SHORT, true).show();
                break;
        }

    }

    @Override
    public void onSuccess(String url, BaseResponseData data) {
        String dataJson;
        JSONObject jsonObject;
        switch (url) {
            // The data object is serialized and parsed again to read its "img" and "uuid" fields,
            // which the captcha dialog displays; the user's answer comes back through
            // onCaptchaInput.
            case "appCode":
                progressDialog.dismiss();
                dataJson = JSON.toJSONString(data.getData());
                jsonObject = JSON.parseObject(dataJson);
                String img = jsonObject.getString("img");
                uuid = jsonObject.getString("uuid");
                captchaDialog.showCaptcha(img, uuid);//显示验证码
                break;
            case URLConstant.SEND_CODE:
                ToastUtils.makeSuccess(this, "验证码发送成功!", Toast.LENGTH_SHORT, true).show();
                // Only the first successful send animates. The button slides down by its own
                // height plus ImageLoader.dp2px(this, 24) over 700 ms while the code field fades
                // in over the same time, and the label switches to "登录". Later sends skip this
                // because the field is already visible.
                if (layoutSmsCode.getVisibility() != View.VISIBLE) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(btnLogin, "translationY", 0, btnLogin.getHeight() + ImageLoader.dp2px(this, 24.f));
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(700);
                    animator.start();
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(700);
                    layoutSmsCode.startAnimation(alphaAnimation);
                    layoutSmsCode.setVisibility(View.VISIBLE);
                    btnLogin.setText("登录");
                }
                // Counts 60000 ms in 1000 ms steps. onTick shows whole seconds left by integer
                // division, e.g. 45300 ms shows "45s", and onFinish restores the label that makes
                // resend work again.
                countDownTimer = new CountDownTimer(1 * 60 * 1000, 1 * 1000) {
                    @Override
                    public void onTick(long l) {
                        resend.setText(l / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        resend.setText("重新发送");
                    }
                };
                countDownTimer.start();
                break;
            case URLConstant.LOGIN_SMS:
                // Reads the tokens, the account id, the profile fields and the isAccount flag from
                // the response. The flag and token go into AccountHelper before the IM login
                // starts, so they are stored even if that login fails.
                dataJson = JSON.toJSONString(data.getData());
                jsonObject = JSON.parseObject(dataJson);
                String imToken = jsonObject.getString("imToken");
                String token = jsonObject.getString("token");
                String beanId = jsonObject.getString("beanId");
                String nickName = jsonObject.getString("nickName");
                String avatar = jsonObject.getString("avatar");
                Boolean isAccount = jsonObject.getBoolean("isAccount");//是否已实名认证
                AccountHelper.setRealNameVerified(isAccount);
                AccountHelper.setToken(token);

                AppKeyProvider.login(this, token, beanId, imToken, new AppKeyProvider.LoginCallback() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // isAccount is unboxed here. When true, the stored user is replaced by a
                        // new UserInfo, AccountHelper and NimUIKit get the account, the data cache
                        // is built, and the app moves to MainActivity.
                        if (isAccount) {
                            //缓存用户数据
                            UserDatabase.clear();
                            UserInfo user = new UserInfo();
                            user.setToken(token);
                            user.setBeanId(beanId);
                            user.setNickName(nickName);
                            user.setAvatar(avatar);
                            user.setImToken(imToken);
                            UserDatabase.saveUser(user);
                            AccountHelper.setAccount(beanId);
                            AccountHelper.setImToken(imToken);
                            AccountHelper.setToken(token);
                            NimUIKit.setAccount(beanId);
                            DataCacheManager.buildDataCache();

                            ToastUtils.makeSuccess(SmsCodeLoginActivity.this, "登录成功").show();
                            progressDialog.dismiss();
                            finish();
                            MainActivity.start(SmsCodeLoginActivity.this);
                        } else {//需要实名认证
                            // Without verification only the token is kept. A dialog that neither
                            // back nor an outside tap can cancel offers the verification screen
                            // for beanId, and this activity stays open either way.
                            progressDialog.dismiss();
                            AccountHelper.setToken(token);
                            realNameDialog = new ConfirmDialog(SmsCodeLoginActivity.this, 3)
                                    .setTitle("提示")
                                    .setMessage(" 应监管部门要求，本应用需要实名认证后才可使用！ ")
                                    .setPositiveText("去实名").setNegativeText("取消")
                                    .setPositiveListener(dialog -> {
                                        RealNameRegisteActivity.start(SmsCodeLoginActivity.this, beanId);
                                        dialog.dismiss();
                                    })
                                    .setNegativeListener(dialog -> dialog.dismiss());
                            realNameDialog.setCancelable(false);
                            realNameDialog.setCanceledOnTouchOutside(false);
                            realNameDialog.show();
                        }
                    }

                    @Override
                    public void onException(Throwable e) {
                        // Both failure paths dismiss the progress dialog; onFailed adds the
                        // numeric code to the toast. The token set before login stays in
                        // AccountHelper.
                        progressDialog.dismiss();
                        ToastUtils.makeError(SmsCodeLoginActivity.this, "登录失败", Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onFailed(int code) {
                        progressDialog.dismiss();
                        ToastUtils.makeError(SmsCodeLoginActivity.this, "登录失败 code = " + code, Toast.LENGTH_SHORT, true).show();
                    }
                });
                break;

        }
    }
}
