/*
 * Drives the wallet's account screens end to end against the test server: binding and unbinding
 * Alipay over HTTP or the IM channel, changing the bound phone across three screens, and fetching
 * the payment certificate. Each test launches a screen and taps its views, then checks the outcome
 * in three places: the screen's text and toasts, the server-side user record `me`, and the
 * requests the server saw. `bindAlipay` is shared by the Alipay tests and leaves the account
 * bound. The phone and certificate tests call `answerCaptcha` after asking for a code, then read
 * the issued SMS code back from the server, so codes never need to be known in advance.
 */
package com.dravaza.shop.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.AliBindActivity;
import com.dravaza.shop.activity.BindPhoneStep1Activity;
import com.dravaza.shop.activity.BindPhoneStep2Activity;
import com.dravaza.shop.activity.BindPhoneStep3Activity;
import com.dravaza.shop.activity.MyWalletActivity;
import com.dravaza.shop.activity.PayCertificateActivity;
import com.garvetro.marriage.api.URLConstant;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import config.CertificateFiles;
import util.AccountHelper;

/** Alipay binding, changing the phone and fetching the digital certificate. */
public class AccountStepsTest extends WalletTestBase {

    /**
     * Binds from a fresh unbound screen and returns it still bound. Binding counts as done when
     * the button text flips to the unbind label; at that point the result line shows the server's
     * nickname for `me` and the intro is hidden with INVISIBLE, not GONE.
     */
    private AliBindActivity bindAlipay() {
        AliBindActivity screen = launch(AliBindActivity.class);
        // The button label is filled in only after the bind state has loaded, so the test waits
        // for it before reading the other views.
        waitFor(() -> text(screen, R.id.btn_op).equals("立即绑定"));
        assertEquals("未绑定支付宝账号", text(screen, R.id.bind_result));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bind_intro).getVisibility());
        click(screen, R.id.btn_op);
        waitFor(() -> text(screen, R.id.btn_op).equals("解除绑定"));
        // The nickname comes from the server record, which binding filled in, so the screen text
        // is compared against it rather than a fixed value.
        String nick = me.alipayNick;
        assertTrue(nick.startsWith("支付宝用户"));
        assertEquals(nick, text(screen, R.id.bind_result));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bind_intro).getVisibility());
        return screen;
    }

    @Test
    public void alipayBindsThroughAuthorizationAndUnbindsAfterConfirm() {
        AliBindActivity screen = bindAlipay();
        String nick = me.alipayNick;
        // With the nickname cleared on the server, the account already looks unbound, so unbinding
        // ends with the not-bound toast and the waiting dialog closes. The nickname is then put
        // back so the real unbind below has something to remove.
        me.alipayNick = null;
        click(screen, R.id.btn_op);
        confirm();
        waitForToast("未绑定支付宝账号");
        assertFalse(dialog().isShowing());
        me.alipayNick = nick;
        click(screen, R.id.btn_op);
        // The confirm message includes its surrounding spaces, so it must match exactly.
        assertEquals(" 确认解绑支付宝？ ", confirm());
        waitFor(() -> text(screen, R.id.btn_op).equals("立即绑定"));
        // A completed unbind clears the nickname on the server record.
        assertNull(me.alipayNick);
    }

    @Test
    public void alipayBindsOverImChannel() {
        // With the IM channel on, binding must succeed without any of the HTTP endpoints below;
        // `received` returning null means that path was never requested.
        AccountHelper.setImChannel(true);
        bindAlipay();
        assertNull(server.received(URLConstant.GET_AUTH_INFO));
        assertNull(server.received(URLConstant.ALIPAY_OAUTH_LOGIN));
        assertNull(server.received(URLConstant.QUERY_ALIPAY_BIND));
    }

    @Test
    public void aFailedAlipayRequestOverImIsShownAndEndsTheWait() {
        AccountHelper.setImChannel(true);
        AliBindActivity screen = launch(AliBindActivity.class);
        waitFor(() -> text(screen, R.id.btn_op).equals("立即绑定"));
        // Logging out of the IM auth service makes the IM request fail. The screen must still show
        // the network error toast and close its waiting dialog rather than hang.
        NIMClient.getService(AuthService.class).logout();
        click(screen, R.id.btn_op);
        waitForToast(screen.getString(R.string.net_broken));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void phoneChangesInThreeStepsAfterCaptchaAndSmsCode() throws Exception {
        BindPhoneStep1Activity step1 = launch(BindPhoneStep1Activity.class);
        // Step 1 shows the phone currently on record, loaded from the server.
        waitFor(() -> text(step1, R.id.current_phone).equals("13800000001"));
        click(step1, R.id.next);
        BindPhoneStep2Activity step2 = launch(BindPhoneStep2Activity.class, next(step1));
        assertEquals("13800000001，请在三分钟内输入", text(step2, R.id.current_phone));
        click(step2, R.id.confirm);
        // Confirming with an empty code is refused locally with a toast, so no network wait is
        // needed.
        assertEquals("请输入验证码", toast());
        click(step2, R.id.get_code);
        answerCaptcha();
        // The get-code button switches to a countdown label only after the captcha was answered
        // and the SMS was sent.
        waitFor(() -> text(step2, R.id.get_code).startsWith("获取验证码("));
        // Picks a code that differs from the one issued: if the server issued "000000", "111111"
        // is typed, otherwise "000000". This makes the wrong-code path certain.
        type(step2, R.id.code, "000000".equals(server.smsCode("13800000001")) ? "111111" : "000000");
        click(step2, R.id.confirm);
        waitForToast("验证码错误");
        type(step2, R.id.code, server.smsCode("13800000001"));
        click(step2, R.id.confirm);
        // Step 2 hands its verification to step 3 through the intent it starts, so step 3 is
        // launched with that same intent.
        Intent toStep3 = next(step2);
        assertEquals(BindPhoneStep3Activity.class, classOf(toStep3));

        BindPhoneStep3Activity step3 = launch(BindPhoneStep3Activity.class, toStep3);
        type(step3, R.id.et_phone, "13900000002");
        click(step3, R.id.confirm);
        assertEquals(MyWalletActivity.class, classOf(next(step3)));
        // The new number is saved on the server record before returning to the wallet.
        assertEquals("13900000002", me.phone);
        // A second confirm with the same verification is refused as expired, so one step-2
        // verification allows exactly one change.
        click(step3, R.id.confirm);
        waitForToast("验证已过期，请重新验证");
    }

    @Test
    public void certificateNeedsSmsCodeAndOwnIdCard() throws Exception {
        PayCertificateActivity screen = launch(PayCertificateActivity.class);
        // Asking for a code with no phone typed is refused locally.
        click(screen, R.id.left);
        assertEquals("请输入手机号", toast());
        type(screen, R.id.etphone, "13800000001");
        click(screen, R.id.left);
        answerCaptcha();
        waitFor(() -> text(screen, R.id.left).startsWith("获取验证码("));
        click(screen, R.id.verify_submit);
        assertEquals("请输入验证码", toast());
        type(screen, R.id.verify_code, server.smsCode("13800000001"));
        type(screen, R.id.id_card, "110101199001019999");
        click(screen, R.id.verify_submit);
        waitForToast("身份证号码不正确");
        // A refused ID card number leaves no certificate file behind.
        assertFalse(CertificateFiles.hasCertificate(screen));
        type(screen, R.id.id_card, "110101199001011234");
        click(screen, R.id.verify_submit);
        waitFor(screen::isFinishing);
        assertEquals("数字证书下载成功", toast());
        // The saved certificate holds exactly the text the test server issues for `me`: its bean
        // id and registered name, not what was typed on the screen.
        assertEquals("CERTIFICATE " + me.beanId + " 小明",
                new String(Files.readAllBytes(new File(CertificateFiles.getCertificatePath(screen)).toPath())));
    }
}
