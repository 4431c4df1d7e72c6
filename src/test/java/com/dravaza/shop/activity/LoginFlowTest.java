/*
 * Drives the login, registration, password-reset and real-name screens through AppTestBase. Each
 * test adds users to the API server, types, clicks and answers captchas. It then checks both the
 * next screen opened and the state left on the server and in AccountHelper. Opened screens do not
 * run on their own: a test reads the intent that was started and, where the flow continues,
 * launches that class with that intent. Requests finish on other threads, so every check after a
 * network step waits for a dialog, toast, screen or server value.
 */
package com.dravaza.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.dravaza.shop.AppTestBase;
import com.dravaza.shop.R;
import com.garvetro.marriage.api.URLConstant;
import com.hisign.ivs.easy.app.LiveDetectActivity;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import app.alipay.DeviceInfo;
import dialog.ConfirmDialog;
import config.CertificateFiles;
import picker.ImagePicker;
import util.AccountHelper;

/** The login, registration and password screens as a person drives them, against the API and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends AppTestBase {
    /**
     * The phone number every added user is registered with.
     */
    private static final String PHONE = "13800000001";

    /** Waits for the activity to open another screen, checks which, and returns its intent. */
    private static Intent opened(Activity a, Class<?> screen) {
        // next waits for the started intent and removes it, so each opened screen is checked once
        // and in order.
        Intent next = next(a);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Dialog waitDialog(String content) {
        // Waits until the latest dialog is a showing ConfirmDialog, then compares its content
        // exactly, spaces included.
        waitFor(() -> dialog() instanceof ConfirmDialog && dialog().isShowing());
        Dialog d = dialog();
        assertEquals(content, text(d.findViewById(R.id.content)));
        return d;
    }

    private PwdLoginActivity pwdLogin(String phone, String pwd) {
        PwdLoginActivity a = launch(PwdLoginActivity.class);
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_pwd, pwd);
        // Tapping the agreement text ticks the agreement box, and without that the login click
        // only shakes.
        click(a, R.id.aggrement_text);
        click(a, R.id.login);
        return a;
    }

    @Test
    public void passwordLoginOfVerifiedUserOpensMain() {
        ApiServer.User u = server.addUser(PHONE, "abc123", "小明");
        // The phone is typed with spaces, yet the request carries PHONE without them, so the
        // screen strips spaces before sending.
        PwdLoginActivity a = pwdLogin("138 0000 0001", "abc123");
        opened(a, MainActivity.class);
        // The password screen finishes once main has been opened.
        assertTrue(a.isFinishing());
        assertEquals(DeviceInfo.getDeviceId(a), server.received(URLConstant.PWD_LOGIN).getString("deviceId"));
        assertEquals(PHONE, server.received(URLConstant.PWD_LOGIN).getString("phone"));
        assertEquals(u.beanId, AccountHelper.getAccount());
        assertEquals(u.token, AccountHelper.getToken());
        assertEquals(u.beanId, NimUIKit.getAccount());
        // The user_db preferences keep an entry under the account id that contains the IM token
        // and the nickname.
        String stored = a.getSharedPreferences("user_db", 0).getString(u.beanId, "");
        assertTrue(stored, stored.contains(u.imToken) && stored.contains("小明"));
    }

    @Test
    public void passwordLoginChecksFieldsInOrder() {
        PwdLoginActivity a = launch(PwdLoginActivity.class);
        // An empty phone is the first thing checked.
        click(a, R.id.login);
        assertEquals("请输入手机号", toast());
        type(a, R.id.et_phone, PHONE);
        ShadowToast.reset();
        // With the phone filled but no password, this and the next two clicks leave the latest
        // toast text empty.
        click(a, R.id.login);
        assertEquals("", toast());
        // A 5-character password is below the accepted length.
        type(a, R.id.et_pwd, "12345");
        ShadowToast.reset();
        click(a, R.id.login);
        assertEquals("", toast());
        // A 17-character password is too long, while the 6-character one below passes the length
        // check.
        type(a, R.id.et_pwd, "12345678901234567");
        ShadowToast.reset();
        click(a, R.id.login);
        assertEquals("", toast());
        type(a, R.id.et_pwd, "123456");
        // With valid fields but the agreement unticked, the login shakes and sends nothing, so the
        // agreement is checked last.
        click(a, R.id.login);
        assertTrue(a.shakeAnimation.hasStarted());
        assertNull(server.received(URLConstant.PWD_LOGIN));
        click(a, R.id.aggrement_text);
        assertTrue(((CheckBox) a.findViewById(R.id.aggrement)).isChecked());
    }

    @Test
    public void passwordLoginErrorCodesLeadOn() {
        ApiServer.User u = server.addUser(PHONE, "abc123", "小明");
        // -2: no password set: the dialog leads to SMS login with the phone
        PwdLoginActivity a = pwdLogin("13900000009", "abc123");
        waitDialog("该账号未设置密码，请使用验证码登录").findViewById(R.id.confirm).performClick();
        assertEquals("13900000009", opened(a, SmsCodeLoginActivity.class).getStringExtra("phone"));
        // -3: wrong password: the blank dialog's left button clears it and opens phone verification
        a = pwdLogin(PHONE, "wrong1");
        // The wrong-password dialog has empty content.
        Dialog d = waitDialog("");
        d.findViewById(R.id.cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals("", text(a, R.id.et_pwd));
        opened(a, VerifyPhoneActivity.class);
        // 402: not the usual device: the message is shown, its button only closes it
        u.deviceVerify = true;
        u.deviceId = "another-device";
        a = pwdLogin(PHONE, "abc123");
        d = waitDialog("当前设备不是常用设备，请使用验证码登录");
        d.findViewById(R.id.confirm).performClick();
        assertFalse(d.isShowing());
        // The confirm button opened no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void passwordLoginOfUnverifiedUserAsksForRealName() {
        ApiServer.User u = server.addUser(PHONE, "abc123", "小明");
        u.verified = false;
        PwdLoginActivity a = pwdLogin(PHONE, "abc123");
        // The expected text keeps its surrounding spaces because waitDialog compares exactly.
        waitDialog(" 应监管部门要求，本应用需要实名认证后才可使用！ ").findViewById(R.id.confirm).performClick();
        // The account id is passed on to the real-name screen as accid.
        assertEquals(u.beanId, opened(a, RealNameRegisteActivity.class).getStringExtra("accid"));
        // The token is saved even though the account is unverified, while the verified flag stays
        // false.
        assertEquals(u.token, AccountHelper.getToken());
        assertFalse(AccountHelper.isRealNameVerified());
    }

    @Test
    public void passwordLoginLinks() {
        PwdLoginActivity a = launch(PwdLoginActivity.class);
        click(a, R.id.userAgreement);
        // Each opened call consumes one intent, so the links are checked in click order.
        assertEquals("0", opened(a, HtmlUrlActivity.class).getStringExtra("type"));
        click(a, R.id.privacyPolicy);
        assertEquals("1", opened(a, HtmlUrlActivity.class).getStringExtra("type"));
        click(a, R.id.register);
        opened(a, RegisterActivity.class);
        click(a, R.id.tv_verifyPhone);
        opened(a, VerifyPhoneActivity.class);
        click(a, R.id.tv_sms_login);
        opened(a, SmsCodeLoginActivity.class);
        // Type 0 must load the agreement URL and type 1 the privacy URL in the web view.
        String[][] pages = {{"0", URLConstant.AGGREMENT}, {"1", URLConstant.PRIVACY}};
        for (String[] page : pages) {
            Intent intent = new Intent(a, HtmlUrlActivity.class).putExtra("type", page[0]);
            HtmlUrlActivity html = launch(HtmlUrlActivity.class, intent);
            assertEquals(page[1], shadowOf((WebView) html.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void smsLoginWithCaptchaAndCountdownOpensMain() throws Exception {
        ApiServer.User u = server.addUser(PHONE, "abc123", "小明");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsCodeLoginActivity.class).putExtra("phone", PHONE);
        SmsCodeLoginActivity a = launch(SmsCodeLoginActivity.class, intent);
        // The phone extra prefills the phone field.
        assertEquals(PHONE, a.etPhone.getText().toString());
        click(a, R.id.btn_login);
        assertEquals("请先阅读并同意协议", toast());
        // Without agreement, no code is requested.
        assertNull(server.received(URLConstant.GET_CODE));
        click(a, R.id.aggrement_text);
        click(a, R.id.btn_login);
        // The first login click with agreement asks for a code, behind a captcha.
        answerCaptcha();
        // Once the code is sent, the button turns into the login button.
        waitFor(() -> "登录".equals(a.btnLogin.getText().toString()));
        assertEquals("验证码发送成功!", toast());
        assertEquals(View.VISIBLE, a.layoutSmsCode.getVisibility());
        // While counting down, the resend field shows digits followed by s.
        assertTrue(a.resend.getText().toString().matches("\\d+s"));
        // 61 seconds of main-looper time run out the whole countdown, after which resend is
        // offered again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", a.resend.getText().toString());
        click(a, R.id.btn_login);
        assertEquals("请输入验证码", toast());
        // The code the server sent to this phone is read back from the server.
        a.etVerifyCode.setText(server.smsCode(PHONE));
        click(a, R.id.btn_login);
        opened(a, MainActivity.class);
        assertEquals(u.beanId, AccountHelper.getAccount());
        // SMS login also sends the device id.
        assertEquals(DeviceInfo.getDeviceId(a), server.received(URLConstant.LOGIN_SMS).getString("deviceId"));
    }

    @Test
    public void forgottenPasswordIsResetAfterPhoneVerification() throws Exception {
        ApiServer.User u = server.addUser(PHONE, "abc123", "小明");
        VerifyPhoneActivity a = launch(VerifyPhoneActivity.class);
        click(a, R.id.get_code);
        // get_code checks the phone before anything else.
        assertEquals("请输入手机号", toast());
        type(a, R.id.et_phone, PHONE);
        click(a, R.id.get_code);
        answerCaptcha();
        waitForToast("验证码发送成功!");
        // On this screen the get_code button itself shows a bare number while counting down.
        assertTrue(a.getCode.getText().toString().matches("\\d+"));
        String code = server.smsCode(PHONE);
        // Picks a code that surely differs: 111111 if the real one is 000000, and 000000
        // otherwise.
        type(a, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        click(a, R.id.btn_next);
        waitForToast("验证码错误");
        type(a, R.id.et_code, code);
        click(a, R.id.btn_next);
        Intent next = opened(a, SetPwdActivity.class);
        // The reset screen receives the verified phone.
        assertEquals(PHONE, next.getStringExtra("phone"));

        SetPwdActivity set = launch(SetPwdActivity.class, next);
        type(set, R.id.newPwd, "newpass1");
        type(set, R.id.newPwd2, "newpass2");
        click(set, R.id.submit);
        assertEquals("两次输入的密码不一致", toast());
        type(set, R.id.newPwd2, "newpass1");
        click(set, R.id.submit);
        // The screen closes once the server has stored the new password.
        waitFor(set::isFinishing);
        assertEquals("newpass1", u.pwd);
    }

    @Test
    public void registrationEndsInBasicInfoThenMain() throws Exception {
        RegisterActivity a = launch(RegisterActivity.class);
        // This number belongs to no user yet.
        type(a, R.id.et_phone, "13900000002");
        click(a, R.id.get_code);
        answerCaptcha();
        // The code request finishes on another thread, so the test waits until the server has
        // generated a code.
        waitFor(() -> server.smsCode("13900000002") != null);
        type(a, R.id.et_code, server.smsCode("13900000002"));
        click(a, R.id.btn_next);
        Intent next = opened(a, BasicInfoActivity.class);
        String accid = next.getStringExtra("accid");
        // Registration created the user on the server, and the next screen receives its account,
        // IM token and token.
        ApiServer.User u = server.user(accid);
        assertEquals(u.imToken, next.getStringExtra("imToken"));
        assertEquals(u.token, next.getStringExtra("token"));

        BasicInfoActivity info = launch(BasicInfoActivity.class, next);
        click(info, R.id.submit);
        // Submitting without a password is refused first.
        assertEquals("请设置6-16位登录密码", toast());
        click(info, R.id.iv_avater);
        opened(info, ImagePicker.PickerActivity.class);
        File image = image("avatar");
        // pick answers the picker opened above, using the temporary file.
        pick(info, image);
        // Once an image is chosen, the select-avatar prompt is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.layout_select_avater).getVisibility());
        type(info, R.id.user_name, "新人");
        type(info, R.id.et_pwd, "secret1");
        click(info, R.id.submit);
        opened(info, MainActivity.class);
        assertEquals("secret1", u.pwd);
        assertEquals("新人", u.nickName);
        // The server stored an avatar whose name ends with the picked file's name.
        assertTrue(u.avatar, u.avatar.endsWith(image.getName()));
        assertEquals(accid, AccountHelper.getAccount());
    }

    private RealNameRegisteActivity realName(ApiServer.User u) {
        // The helper needs an unverified user with a stored token.
        u.verified = false;
        AccountHelper.setToken(u.token);
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted up front, so no permission request interrupts
        // the flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, RealNameRegisteActivity.class).putExtra("fromRegiste", false).putExtra("accid", u.beanId);
        RealNameRegisteActivity a = launch(RealNameRegisteActivity.class, intent);
        // The name is checked before the ID number.
        click(a, R.id.submit);
        assertEquals("请输入真实姓名", toast());
        type(a, R.id.real_name, "张三");
        click(a, R.id.submit);
        assertEquals("请输入身份证号码", toast());
        type(a, R.id.id_card, "110101199001011234");
        // This last submit sends the request, and callers wait for its outcome.
        click(a, R.id.submit);
        return a;
    }

    @Test
    public void realNameCertificationDownloadsTheCertificate() throws Exception {
        ApiServer.User u = server.addUser(PHONE, "abc123", "小明");
        RealNameRegisteActivity a = realName(u);
        waitFor(a::isFinishing);
        assertEquals("实名认证成功", toast());
        // The 18-digit number is shown masked: the first 4 and last 4 digits stay, and the 10
        // between them become stars.
        assertEquals("1101**********1234", a.id_card.getText().toString());
        // After success the name field is locked and submit is hidden.
        assertFalse(a.real_name.isEnabled());
        assertEquals(View.GONE, a.submit.getVisibility());
        assertTrue(AccountHelper.isRealNameVerified());
        // The certificate file at the path from CertificateFiles holds text naming the account and
        // the real name.
        assertEquals("CERTIFICATE " + u.beanId + " 张三", Files.readString(new File(CertificateFiles.getCertPath(a, u.beanId)).toPath()));
    }

    @Test
    public void realNameNeedingFaceCheckStartsLiveDetection() {
        ApiServer.User u = server.addUser(PHONE, "abc123", "小明");
        // The server now asks for a face check, so submitting starts live detection instead of
        // finishing the screen.
        server.faceCheck = true;
        RealNameRegisteActivity a = realName(u);
        ShadowActivity shadow = shadowOf(a);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        // Live detection runs as a for-result screen, and its result comes back through answer
        // below.
        ShadowActivity.IntentForResult live = shadow.getNextStartedActivityForResult();
        assertEquals(1001, live.requestCode);
        assertTrue(live.intent.getStringExtra("actionList").endsWith("1"));
        // Created without any actual detection, LiveDetectActivity's result leads to the failure
        // toast. The user stays unverified and submit is offered again.
        answer(a, live, LiveDetectActivity.class);
        assertEquals("活体检测授权校验失败", toast());
        assertFalse(u.verified);
        assertEquals(View.VISIBLE, a.submit.getVisibility());
    }

    @Test
    public void lateRepliesToClosedScreensNeitherCrashNorShowErrors() throws Exception {
        ApiServer.User u = server.addUser(PHONE, "abc123", "小明");
        AccountHelper.setToken(u.token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicInfoActivity.class)
                .putExtra("accid", u.beanId).putExtra("imToken", u.imToken).putExtra("token", u.token);
        // setup returns the controller so the screen can be destroyed while its request is still
        // under way.
        ActivityController<BasicInfoActivity> uploading = Robolectric.buildActivity(BasicInfoActivity.class, intent).setup();
        click(uploading.get(), R.id.iv_avater);
        // The picker result with one image path starts the avatar upload.
        shadowOf(uploading.get()).receiveResult(opened(uploading.get(), ImagePicker.PickerActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(image("avatar").getPath()))));
        // The screen is torn down before the upload reply is delivered.
        uploading.pause().stop().destroy();
        idle();

        // Every answer now waits 300 ms, so the submit reply arrives after the destroy.
        server.delayMillis = 300;
        ActivityController<BasicInfoActivity> info = Robolectric.buildActivity(BasicInfoActivity.class, intent).setup();
        type(info.get(), R.id.et_pwd, "secret1");
        click(info.get(), R.id.submit);
        info.pause().stop().destroy();
        // The delayed reply still opens main, and the server stored the password.
        opened(info.get(), MainActivity.class);
        assertEquals("secret1", u.pwd);

        ActivityController<VerifyPhoneActivity> verify = Robolectric.buildActivity(VerifyPhoneActivity.class).setup();
        type(verify.get(), R.id.et_phone, PHONE);
        click(verify.get(), R.id.get_code);
        int toasts = ShadowToast.shownToastCount();
        verify.pause().stop().destroy();
        // A set uuid shows the captcha reply arrived after the destroy, and the toast count must
        // not have grown.
        waitFor(() -> verify.get().uuid != null);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
