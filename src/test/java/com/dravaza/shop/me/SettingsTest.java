/*
 * Tests for the settings area: the navigation rows, both logout paths, privacy switches and the
 * blacklist, the font-size chooser, and password change. State is checked through AccountHelper,
 * which holds the stored login and font index, and through the fake server's user record and
 * received requests. Several tests check an order of steps: validation before any request, and
 * storing the font only on confirm.
 */
package com.dravaza.shop.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.AccountManageActivity;
import com.dravaza.shop.activity.AccountSafeActivity;
import com.dravaza.shop.activity.BlackListActivity;
import com.dravaza.shop.activity.ChangePwdActivity;
import com.dravaza.shop.activity.DownloadUrlActivity;
import com.dravaza.shop.activity.OfficalServiceActivity;
import com.dravaza.shop.activity.PrivacySettingActivity;
import com.dravaza.shop.activity.PwdLoginActivity;
import com.dravaza.shop.activity.SettingActivity;
import com.dravaza.shop.activity.TextSizeShowActivity;
import com.dravaza.shop.activity.VerifyPhoneActivity;
import com.dravaza.shop.activity.WelcomeActivity;
import com.dravaza.shop.view.fontsliderbar.FontSliderBar;
import com.garvetro.marriage.api.URLConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import util.AccountHelper;

public class SettingsTest extends MeTestBase {

    @Test
    public void settingRowsOpenTheirScreensAndBothLogoutsClearTheLogin() {
        SettingActivity setting = launch(SettingActivity.class);
        // `rows` and `screens` are parallel arrays. Each row click must start the screen at the
        // same index, so both arrays need the same length.
        int[] rows = {R.id.privacy, R.id.text_size, R.id.download_url, R.id.customer_service};
        Class<?>[] screens = {PrivacySettingActivity.class, TextSizeShowActivity.class, DownloadUrlActivity.class, OfficalServiceActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(setting, rows[i]);
            assertEquals(screens[i], started(setting));
        }
        AccountSafeActivity safe = launch(AccountSafeActivity.class);
        click(safe, R.id.change_password_button);
        assertEquals(ChangePwdActivity.class, started(safe));
        click(safe, R.id.verifyPhone);
        assertEquals(VerifyPhoneActivity.class, started(safe));

        // Logout must clear both the account and the token to "", finish the settings screen, and
        // start the password login.
        click(setting, R.id.logout);
        assertEquals("", AccountHelper.getAccount());
        assertEquals("", AccountHelper.getToken());
        assertTrue(setting.isFinishing());
        assertEquals(PwdLoginActivity.class, started(setting));

        // The login is restored first because AccountManageActivity shows the logged-in account.
        // Its login button clears only the token, and the account is not checked.
        AccountHelper.setAccount(me.beanId);
        AccountHelper.setToken(me.token);
        AccountManageActivity manage = launch(AccountManageActivity.class);
        assertEquals(me.beanId, text(manage, R.id.userId));
        click(manage, R.id.login);
        assertEquals("", AccountHelper.getToken());
        assertEquals(PwdLoginActivity.class, started(manage));
    }

    @Test
    public void privacySwitchesLoadAndOnlyTouchesAreSent() {
        PrivacySettingActivity privacy = launch(PrivacySettingActivity.class);
        Switch friendCheck = privacy.findViewById(R.id.add_friend_check);
        // The add-friend switch starts checked once the server's config has loaded. The null check
        // below shows that loading the switches sends no update.
        waitFor(friendCheck::isChecked);
        Switch contact = privacy.findViewById(R.id.disable_contact);
        assertFalse(contact.isChecked());
        assertNull(server.received(URLConstant.UPDATE_USER_CONFIG));

        // The switch is marked pressed before the click, so the change looks like a touch. The
        // server must then receive `configType` 6 and store `phoneContacts` as true.
        contact.setPressed(true);
        click(contact);
        waitForToast("设置成功");
        assertEquals(6, server.received(URLConstant.UPDATE_USER_CONFIG).getIntValue("configType"));
        assertTrue(me.phoneContacts);

        click(privacy, R.id.black_list);
        assertEquals(BlackListActivity.class, started(privacy));
        ApiServer.User other = server.addUser("13800000002", "abc123", "小刚");
        // The blocked user is added straight to the server's record, so the list that loads next
        // holds exactly that one nickname.
        me.blacklist.add(other.beanId);
        BlackListActivity black = launch(BlackListActivity.class);
        ListView list = black.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 1);
        assertEquals("小刚", list.getItemAtPosition(0));
    }

    @Test
    public void chosenTextSizeIsStoredAndScalesTheNextScreens() {
        TextSizeShowActivity unchanged = launch(TextSizeShowActivity.class);
        // With no size chosen, back finishes at once and no confirm dialog appears.
        click(unchanged, R.id.back);
        assertTrue(unchanged.isFinishing());

        TextSizeShowActivity size = launch(TextSizeShowActivity.class);
        TextView sample = size.findViewById(R.id.tv_sample1);
        float base = sample.getTextSize();
        FontSliderBar slider = size.findViewById(R.id.font_slider);
        // The touch falls at 60% of the slider's track inside its padding. For a width of 1000 and
        // 50 px padding on each side, that is 50 + 900 × 0.6 = 590. That point must select index
        // 3.
        float x = slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()) * 0.6f;
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(3, slider.getCurrentIndex());
        // The sample text previews the choice at once: 1.3 times its starting size, within half a
        // pixel.
        assertEquals(base * 1.3f, sample.getTextSize(), 0.5f);

        // With a size chosen, back does not finish the screen and does not store the index yet. It
        // waits for the confirm dialog.
        size.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(size.isFinishing());
        assertEquals(0, AccountHelper.getFontIndex());
        // WelcomeActivity is unregistered from the shadow package manager before confirming, so
        // intents to it no longer resolve in this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeActivity(new ComponentName(size, WelcomeActivity.class));
        click(dialog().findViewById(R.id.confirm));
        assertEquals(3, AccountHelper.getFontIndex());
        SettingActivity next = launch(SettingActivity.class);
        // After confirm stores index 3, any newly launched screen gets a font scale of 1.3.
        assertEquals(1.3f, next.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void passwordChangeChecksInOrderThenUpdates() {
        ChangePwdActivity change = launch(ChangePwdActivity.class);
        // Each input breaks one rule in turn: no old password, no new one, a new one of five
        // characters, no repeat, a five-character repeat, and a repeat that differs. Each must be
        // refused with exactly one toast.
        String[][] refused = {{"", "", ""}, {"abc123", "", ""}, {"abc123", "12345", ""},
                {"abc123", "newpwd1", ""}, {"abc123", "newpwd1", "12345"}, {"abc123", "newpwd1", "newpwd2"}};
        for (String[] input : refused) {
            fill(change, input);
            int toasts = ShadowToast.shownToastCount();
            click(change, R.id.submit);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
        }
        // None of the refused inputs reached the server. The wrong old password below does, and
        // the server refuses it.
        assertNull(server.received(URLConstant.UPDATE_PASSWORD));
        fill(change, new String[]{"wrong1", "newpwd1", "newpwd1"});
        click(change, R.id.submit);
        waitForToast("原密码错误");
        assertEquals("abc123", me.pwd);

        fill(change, new String[]{"abc123", "newpwd1", "newpwd1"});
        click(change, R.id.submit);
        waitFor(change::isFinishing);
        assertEquals("newpwd1", me.pwd);
    }

    /**
     * Types the old password, the new one and its repeat, from `input` indexes 0, 1 and 2.
     */
    private static void fill(ChangePwdActivity change, String[] input) {
        type(change, R.id.oldPwd, input[0]);
        type(change, R.id.newPwd, input[1]);
        type(change, R.id.newPwd2, input[2]);
    }

    @Test
    public void passwordChangeAnsweredAfterLeavingTheScreenStillApplies() {
        server.delayMillis = 300;
        // The activity is built by hand, so the test can destroy it while the delayed reply is
        // still pending.
        ActivityController<ChangePwdActivity> change = Robolectric.buildActivity(ChangePwdActivity.class).setup();
        fill(change.get(), new String[]{"abc123", "newpwd1", "newpwd1"});
        click(change.get(), R.id.submit);
        change.pause().stop().destroy();
        // `change.get()` still returns the destroyed instance. The reply that arrives after
        // destruction must still finish it and change the stored password.
        waitFor(change.get()::isFinishing);
        assertEquals("newpwd1", me.pwd);
    }
}
