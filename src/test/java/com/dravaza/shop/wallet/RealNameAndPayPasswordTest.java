/*
 * Tests the real-name check and the pay password screen. `fillRealName` resets the server user to
 * unverified, grants the camera and storage permissions and submits a name with the given ID card
 * number. `certificateArrives` checks everything a successful check leaves behind: the toast, the
 * certificate file, the local verified flag, the locked and masked form, and the prompt that leads
 * to the pay password screen. The face check test gets through liveness by feeding `receiveResult`
 * a result bundle, and `enter` turns key strings into keypad grid positions for the password test.
 */
package com.dravaza.shop.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.PayPasswordActivity;
import com.dravaza.shop.activity.RealNameActivity;
import com.garvetro.marriage.api.URLConstant;
import com.hisign.ivs.easy.app.LiveDetectActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import config.CertificateFiles;
import util.AccountHelper;

public class RealNameAndPayPasswordTest extends WalletTestBase {

    /**
     * Clearing `verified` on the server record makes the screen open in its editable state, with
     * the submit button visible.
     */
    private RealNameActivity fillRealName(String idCard) {
        me.verified = false;
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RealNameActivity screen = launch(RealNameActivity.class);
        waitFor(() -> screen.submit.getVisibility() == View.VISIBLE);
        click(screen, R.id.submit);
        assertEquals("", toast());
        type(screen, R.id.real_name, "张三");
        type(screen, R.id.id_card, idCard);
        click(screen, R.id.submit);
        return screen;
    }

    private void certificateArrives(RealNameActivity screen) {
        // The pay password dialog appears only after a successful check, so the wait for it stands
        // in for the whole exchange with the server.
        waitFor(() -> screen.payPasswordDialog != null && screen.payPasswordDialog.isShowing());
        assertEquals("数字证书下载成功", toast());
        assertTrue(CertificateFiles.hasCertificate(screen));
        assertTrue(AccountHelper.isRealNameVerified());
        assertFalse(screen.real_name.isEnabled());
        assertEquals(View.GONE, screen.submit.getVisibility());
        // Only the first four and last four digits stay visible: an 18-digit number shows "1101",
        // ten stars, then "1234".
        assertEquals("1101**********1234", text(screen, R.id.id_card));
        assertEquals(" 没有设置支付密码 ", confirm());
        assertEquals(PayPasswordActivity.class, classOf(next(screen)));
    }

    @Test
    public void realNameDownloadsCertificateThenOffersPayPassword() {
        // A 17-digit number is refused by the server, and the account stays unverified.
        RealNameActivity screen = fillRealName("11010119900101123");
        waitForToast("姓名或身份证号码不正确");
        assertFalse(AccountHelper.isRealNameVerified());
        type(screen, R.id.id_card, "110101199001011234");
        click(screen, R.id.submit);
        certificateArrives(screen);
    }

    @Test
    public void realNameNeedingFaceCheckGoesThroughLiveness() {
        // With `faceCheck` set, the server asks for liveness, so submitting starts the detector
        // for a result instead of finishing the check.
        server.faceCheck = true;
        RealNameActivity screen = fillRealName("110101199001011234");
        ShadowActivity.IntentForResult[] live = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (live[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        assertEquals(1001, live[0].requestCode);
        String actions = live[0].intent.getStringExtra("actionList");
        // The action list is two different digits from 2 to 5 followed by 1. For example, "351"
        // passes, while "331" or "35" fail.
        assertTrue(actions, actions.matches("([2-5])(?!\\1)[2-5]1"));
        assertEquals(8, live[0].intent.getIntExtra("actionTimeout", 0));

        // A result from the liveness screen as it runs here is refused: the toast reports failure
        // and the account stays unverified.
        answer(screen, live[0], LiveDetectActivity.class);
        assertEquals("活体检测授权校验失败", toast());
        assertFalse(AccountHelper.isRealNameVerified());

        Bundle passed = new Bundle();
        passed.putString("signImage", "c2lnbmVk");
        // An OK result with a `signImage` in its bundle completes the check, and the same value
        // reaches the server's face verification request.
        shadowOf(screen).receiveResult(live[0].intent, Activity.RESULT_OK, new Intent().putExtra("result", passed));
        certificateArrives(screen);
        assertEquals("c2lnbmVk", server.received(URLConstant.TY_FACE_ID_CARD_VERIFICATION).getString("signImage"));
    }

    private static void enter(GridView keypad, String keys) {
        for (char key : keys.toCharArray()) {
            // Keys map to grid positions: "1" to "9" to 0..8, space to 9, "0" to 10 and "x" to 11.
            // So "12 x" taps 0, 1, 9 and 11.
            keypad.performItemClick(null, key == '0' ? 10 : key == 'x' ? 11 : key == ' ' ? 9 : key - '1', 0);
        }
        // Lets the screen's delayed handling of the sixth digit run before the next assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void payPasswordIsSetWhenEnteredTwiceAlike() {
        PayPasswordActivity screen = launch(PayPasswordActivity.class);
        GridView keypad = screen.findViewById(R.id.keyboard_grid);
        enter(keypad, "12 x");
        // "x" removed the second digit and the space added nothing, so one digit is left.
        assertEquals("*", text(screen, R.id.tv_pass1));
        assertEquals("", text(screen, R.id.tv_pass2));
        // Five more digits make six, which moves to the confirm stage with the boxes cleared.
        enter(keypad, "23456");
        assertEquals("确认支付密码", text(screen, R.id.tv_pass_title));
        assertEquals("", text(screen, R.id.tv_pass6));
        enter(keypad, "654321");
        // A confirmation that differs goes back to the first stage, so the whole password is
        // entered again.
        assertEquals("2次输入的密码不一致", toast());
        assertEquals("设置支付密码", text(screen, R.id.tv_pass_title));
        enter(keypad, "908070");
        assertEquals("确认支付密码", text(screen, R.id.tv_pass_title));
        enter(keypad, "908070");
        waitFor(screen::isFinishing);
        assertEquals("支付密码设置成功", toast());
        // Only a matching pair is saved on the server, as the last one entered.
        assertEquals("908070", me.payPwd);
    }
}
