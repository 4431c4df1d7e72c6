/*
 * Password login screen: it checks the phone, password and agreement inputs, then sends the
 * credentials with the device id through HttpClient.pwdLogin and receives the result in its own
 * HttpInterface callbacks. On a PWD_LOGIN success it stores the token and passes the tokens to
 * AppKeyProvider.login. That callback either saves the user and opens MainActivity, or shows a
 * real-name dialog that cannot be cancelled. Server failures are matched by errno to a dialog or a
 * toast. progressDialog is shown before the request and dismissed in onFailure and in each branch
 * of the login callback; the dialogs are kept in fields so onDestroy can close them.
 */
package com.dravaza.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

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

import app.alipay.AppKeyProvider;
import app.alipay.DeviceInfo;

import model.UserInfo;

import util.AccountHelper;
import util.ImageLoader;

import toast.ToastUtils;

/**
 * Implements HttpInterface itself, so the pwdLogin result comes back to onFailure/onSuccess below,
 * where it is told apart by path or errno.
 */
public class PwdLoginActivity extends BaseActivity implements HttpInterface {
    /**
     * These four widgets are assigned by PwdLoginActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.aggrement)
    public CheckBox aggrement;
    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.et_pwd)
    public EditText et_pwd;
    @BindView(R.id.layout_xieyi)
    public LinearLayout layout_xieyi;
    /**
     * Loaded once in onCreate; it is played on the agreement row when login is pressed with the
     * checkbox unticked, and cancelled in onDestroy.
     */
    public Animation shakeAnimation;
    /**
     * Created in onCreate with an empty message; it stays up from the moment the request is sent
     * until a result handler dismisses it.
     */
    public EasyProgressDialog progressDialog;

    /**
     * Launches with no extras or flags, so each call stacks a new instance.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PwdLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Receives clicks for all eight ids that the binding class wires up, each through a debouncing
     * listener.
     */
    @OnClick({R.id.close, R.id.aggrement_text, R.id.userAgreement, R.id.privacyPolicy, R.id.login, R.id.register, R.id.tv_verifyPhone, R.id.tv_sms_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            // Tapping the label flips the checkbox, so the text toggles the box just as the box
            // itself does.
            case R.id.aggrement_text:
                if(aggrement.isChecked()){
                    aggrement.setChecked(false);
                }else{
                    aggrement.setChecked(true);
                }
                break;
            // The argument picks the page that HtmlUrlActivity shows: "0" for the user agreement
            // and "1" for the privacy policy.
            case R.id.userAgreement:
                HtmlUrlActivity.start(this, "0");
                break;
            case R.id.privacyPolicy:
                HtmlUrlActivity.start(this, "1");
                break;
            case R.id.login:
                login();
                break;
            case R.id.register:
                RegisterActivity.launch(this);
                break;
            case R.id.tv_verifyPhone:
                VerifyPhoneActivity.start(this);
                break;
            case R.id.tv_sms_login:
                SmsCodeLoginActivity.start(this);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pwd_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        progressDialog = new EasyProgressDialog(this, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed only if it was ever created, because the dialog fields are
        // assigned only when a matching failure or login branch has run.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
        }
        if (realNameDialog != null) {
            realNameDialog.dismiss();
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows a warning and returns before any
     * network call: phone not empty, password not empty, password length from 6 to 16 inclusive,
     * agreement ticked.
     */
    public final void login() {
        ImageLoader.hideKeyboard(this);

        // Only emptiness is checked here; spaces are removed later, when the request is built, so
        // "138 0000" passes this check and is sent as "1380000".
        String phoneNumber = et_phone.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.makeWarning(this, "请输入手机号").show();
            return;
        }
        String pwd = et_pwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.makeWarning(this, "").show();
            return;
        }
        // Bounds are inclusive: a 5-character or 17-character password stops here, while 6 or 16
        // characters pass.
        if (pwd.length() > 16 || pwd.length() < 6) {
            ToastUtils.makeWarning(this, "").show();
            return;
        }
        // The shake on layout_xieyi points the user to the unticked box; the toast alone gives no
        // location.
        if (!aggrement.isChecked()) {
            ToastUtils.makeWarning(this, "").show();
            layout_xieyi.startAnimation(shakeAnimation);
            return;
        }

        // Shown before the call so the user cannot start a second login while one is pending; the
        // debounced button only stops rapid double taps.
        progressDialog.show();
        // Spaces are stripped from the phone but not from the password, which is sent exactly as
        // typed.
        HttpClient.pwdLogin(phoneNumber.replaceAll(" ", ""), pwd, DeviceInfo.getDeviceId(this), this);
    }

    /**
     * errno is compared as a string, so "402", "-2" and "-3" each get a dialog and every other
     * code falls through to a toast of the server message.
     */
    @Override
    public void onFailure(String path, String error, String errno) {
        // The spinner is dismissed first so the dialog or toast that follows is not hidden behind
        // it.
        progressDialog.dismiss();

        switch (errno) {
            // Single-button dialog showing the server's error text; confirming only closes it.
            case "402":
                errorDialog = new ConfirmDialog(this, 1)
                        .setTitle("")
                        .setMessage(error)
                        .setLeftText("")
                        .setRightListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                errorDialog.show();
                break;
            // Offers SMS-code login instead, prefilled with whatever is in the phone field.
            case "-2":
                errorDialog = new ConfirmDialog(this, 3).setTitle("")
                        .setMessage(error)
                        .setLeftText("")
                        .setRightText("")
                        .setRightListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                        // Reads the field again when the button is pressed and leaves any spaces
                        // in, unlike the login request, which strips them.
                        String phone = et_phone.getText().toString();
                        SmsCodeLoginActivity.startWithPhone(PwdLoginActivity.this, phone);
                    }
                });
                errorDialog.show();
                break;
            // Both buttons clear the password field before leaving; the left button opens
            // VerifyPhoneActivity and the right one opens SMS login with the typed phone.
            case "-3":
                errorDialog = new ConfirmDialog(this, 3).setTitle("")
                        .setMessage("")
                        .setLeftText("")
                        .setRightText("").setLeftListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        et_pwd.setText("");
                        dialog.dismiss();
                        VerifyPhoneActivity.start(PwdLoginActivity.this);
                    }
                }).setRightListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        et_pwd.setText("");
                        dialog.dismiss();
                        String phone = et_phone.getText().toString();
                        SmsCodeLoginActivity.startWithPhone(PwdLoginActivity.this, phone);
                    }
                });
                errorDialog.show();
                break;
            default:
                ToastUtils.makeError(this, error).show();
                break;
        }
    }

    /**
     * Only the PWD_LOGIN path is handled, so a success for any other path does nothing and leaves
     * progressDialog showing.
     */
    @Override
    public void onSuccess(String path, final BaseResponseData baseResponseData) {
        switch (path) {
            case URLConstant.PWD_LOGIN:
                // The data object is serialised and parsed back into a JSONObject so that fields
                // can be read by name, whatever type getData returns.
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(baseResponseData.getData()));
                final String imToken = jsonObject.getString("imToken");
                final String token = jsonObject.getString("token");
                final String beanId = jsonObject.getString("beanId");
                final String nickName = jsonObject.getString("nickName");
                final String avatar = jsonObject.getString("avatar");
                // The token is saved before the login call starts; both callback branches save it
                // again.
                AccountHelper.setToken(token);
                // isAccount drives the branch in the callback below and is also stored as the
                // real-name flag.
                final Boolean isAccount = jsonObject.getBoolean("isAccount");
                AccountHelper.setRealNameVerified(isAccount);
                // The screen waits in this callback with the spinner still up; each of onSuccess,
                // onFailed and onException dismisses it.
                AppKeyProvider.login(this, token, beanId, imToken, new AppKeyProvider.LoginCallback() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        Log.d("PwdLoginActivity", "nimLogin onSuccess: " + param);
                        // Verified account: UserDatabase is cleared and then given a UserInfo
                        // built from the response fields before the account state is set.
                        if (isAccount) {
                            UserDatabase.clear();
                            UserInfo userInfo = new UserInfo();
                            userInfo.setToken(token);
                            userInfo.setBeanId(beanId);
                            userInfo.setNickName(nickName);
                            userInfo.setAvatar(avatar);
                            userInfo.setImToken(imToken);
                            UserDatabase.saveUser(userInfo);

                            AccountHelper.setAccount(beanId);
                            AccountHelper.setImToken(imToken);
                            AccountHelper.setToken(token);
                            // beanId becomes the account for both AccountHelper and NimUIKit, and
                            // buildDataCache runs only after the account is set.
                            NimUIKit.setAccount(beanId);
                            DataCacheManager.buildDataCache();
                            ToastUtils.makeSuccess(PwdLoginActivity.this, "").show();

                            progressDialog.dismiss();
                            MainActivity.start(PwdLoginActivity.this);
                            // Finishing means Back from MainActivity does not return to the login
                            // screen.
                            finish();
                        } else {
                            // Unverified account: only the token is kept and no user is saved. The
                            // dialog cannot be cancelled, so the user must choose: the right
                            // button opens RealNameRegisteActivity with beanId, and the left one
                            // just closes the dialog and stays here.
                            progressDialog.dismiss();
                            AccountHelper.setToken(token);
                            realNameDialog = new ConfirmDialog(PwdLoginActivity.this, 3)
                                    .setTitle("")
                                    .setMessage(" 应监管部门要求，本应用需要实名认证后才可使用！ ")
                                    .setLeftText("")
                                    .setRightText("")
                                    .setRightListener(dialog -> onRealNameConfirm(beanId, dialog))
                                    .setLeftListener(dialog -> dismissDialog(dialog));
                            realNameDialog.setCancelable(false);
                            realNameDialog.setCanceledOnTouchOutside(false);
                            realNameDialog.show();
                        }
                    }

                    // Opens the real-name screen before dismissing, so the dialog is closed while
                    // that screen is starting.
                    private void onRealNameConfirm(String beanId, ConfirmDialog dialog) {
                        RealNameRegisteActivity.start(PwdLoginActivity.this, beanId);
                        dialog.dismiss();
                    }

                    public void dismissDialog(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailed(int code) {
                        progressDialog.dismiss();
                        ToastUtils.makeError(PwdLoginActivity.this, "" + code).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        progressDialog.dismiss();
                        ToastUtils.makeError(PwdLoginActivity.this, "").show();
                    }
                });
                break;
        }
    }

    /**
     * Kept as fields only so onDestroy can dismiss them; errorDialog is replaced each time one of
     * the handled errno cases arrives.
     */
    public ConfirmDialog errorDialog;
    public ConfirmDialog realNameDialog;
}
