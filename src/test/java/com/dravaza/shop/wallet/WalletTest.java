/*
 * Tests the wallet home screen: the balance display, the rows that need real-name and certificate
 * first, and where every other row and the popup lead. `showBalance` launches the wallet and waits
 * for the given balance text with the refresh finished. `certificate` fakes a downloaded
 * certificate by creating an empty file at the certificate path. `tap` returns the class of the
 * screen a click starts. The server balance comes from seeded bills, so adding a bill changes what
 * a reload shows.
 */
package com.dravaza.shop.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.AliBindActivity;
import com.dravaza.shop.activity.BindPhoneStep1Activity;
import com.dravaza.shop.activity.ChangePasswordActivity;
import com.dravaza.shop.activity.HtmlUrlActivity;
import com.dravaza.shop.activity.MyBankCardActivity;
import com.dravaza.shop.activity.MyWalletActivity;
import com.dravaza.shop.activity.PayCertificateActivity;
import com.dravaza.shop.activity.PayPasswordActivity;
import com.dravaza.shop.activity.RealNameActivity;
import com.dravaza.shop.activity.RecentBillListActivity;
import com.dravaza.shop.activity.RedBeanDetailActivity;
import com.dravaza.shop.activity.RechargeActivity;
import com.dravaza.shop.activity.SupportCardActivity;
import com.dravaza.shop.activity.WithdrawActivity;

import org.junit.Test;

import java.io.File;

import config.CertificateFiles;
import util.AccountHelper;

public class WalletTest extends WalletTestBase {

    private MyWalletActivity wallet;

    /**
     * Waits for the exact text because the balance arrives over HTTP after launch.
     */
    private void showBalance(String shown) {
        wallet = launch(MyWalletActivity.class);
        waitFor(() -> text(wallet, R.id.current_bean_count).equals(shown));
        assertFalse(wallet.refreshLayout.isRefreshing());
    }

    private void certificate() throws Exception {
        File certificate = new File(CertificateFiles.getCertificatePath(wallet));
        certificate.getParentFile().mkdirs();
        // `createNewFile` returning true also proves no certificate existed before.
        assertTrue(certificate.createNewFile());
    }

    private Class<?> tap(int id) {
        click(wallet, id);
        return classOf(next(wallet));
    }

    @Test
    public void balanceLoadsOverHttpWithSmallYuanAndReloadsAfterPayPassword() throws Exception {
        server.addBill(me, "1", "充值", 12.5);
        showBalance("12.5元");
        // In "12.5元" the currency sign is at index 4, and it gets a smaller span of 11 dip.
        AbsoluteSizeSpan[] yuan = ((Spanned) wallet.current_bean_count.getText()).getSpans(4, 5, AbsoluteSizeSpan.class);
        assertEquals(11, yuan[0].getSize());
        assertTrue(yuan[0].getDip());
        assertEquals(4, ((Spanned) wallet.current_bean_count.getText()).getSpanStart(yuan[0]));

        AccountHelper.setRealNameVerified(true);
        certificate();
        server.addBill(me, "1", "充值", 10);
        click(wallet, R.id.pay_password_button);
        // Returning RESULT_OK from the pay password screen makes the wallet reload, which picks up
        // the added bill: 12.5 + 10 = 22.5.
        shadowOf(wallet).receiveResult(next(wallet), Activity.RESULT_OK, null);
        waitFor(() -> text(wallet, R.id.current_bean_count).equals("22.5元"));
    }

    @Test
    public void guardedRowsAskForRealNameThenCertificate() throws Exception {
        showBalance("0.0元");
        // Without real-name verification, each of these rows only asks for it and leads to the
        // real-name screen.
        for (int row : new int[]{R.id.ali_bind_button, R.id.certificate_button, R.id.pay_password_button, R.id.change_password_button}) {
            click(wallet, row);
            assertEquals(" 没有实名认证 ", confirm());
            assertEquals(RealNameActivity.class, classOf(next(wallet)));
        }
        AccountHelper.setRealNameVerified(true);
        // Alipay and the certificate need only real-name; pay password and change password also
        // need a certificate.
        assertEquals(AliBindActivity.class, tap(R.id.ali_bind_button));
        assertEquals(PayCertificateActivity.class, tap(R.id.certificate_button));
        for (int row : new int[]{R.id.pay_password_button, R.id.change_password_button}) {
            click(wallet, row);
            assertEquals(" 没有数字证书 ", confirm());
            assertEquals(PayCertificateActivity.class, classOf(next(wallet)));
        }
        certificate();
        assertEquals(PayPasswordActivity.class, tap(R.id.pay_password_button));
        assertEquals(ChangePasswordActivity.class, tap(R.id.change_password_button));
    }

    @Test
    public void otherRowsAndPopupOpenTheirScreens() {
        server.addBill(me, "1", "充值", 30);
        showBalance("30.0元");
        assertEquals(RechargeActivity.class, tap(R.id.recharge_button));
        assertEquals(RealNameActivity.class, tap(R.id.real_name_button));
        assertEquals(MyBankCardActivity.class, tap(R.id.bank_card_button));
        assertEquals(RecentBillListActivity.class, tap(R.id.recent_bill_button));
        assertEquals(BindPhoneStep1Activity.class, tap(R.id.bind_phone_button));
        click(wallet, R.id.withdraw);
        WithdrawActivity withdraw = launch(WithdrawActivity.class, next(wallet));
        // The withdraw screen shows the wallet's balance as its limit.
        assertEquals("可提现余额：30.0元", text(withdraw, R.id.content));

        Class<?>[] items = {RedBeanDetailActivity.class, HtmlUrlActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(wallet, R.id.collection);
            PopupWindow popup = shadowOf(wallet.getApplication()).getLatestPopupWindow();
            // The popup must use the title popup animation style.
            assertEquals(R.style.TitlePopUpAnimation, popup.getAnimationStyle());
            click(((LinearLayout) popup.getContentView()).getChildAt(i));
            assertEquals(items[i], classOf(next(wallet)));
        }
        MyBankCardActivity cards = launch(MyBankCardActivity.class);
        click(cards, R.id.link);
        SupportCardActivity banks = launch(SupportCardActivity.class, next(cards));
        // The supported-bank list shows the six banks the test server returns, in its order.
        assertEquals(6, banks.adapter.getItemCount());
        assertEquals("中国工商银行", banks.cards.get(0).getBankName());

        click(wallet, R.id.back);
        // The back button finishes the wallet.
        assertTrue(wallet.isFinishing());
    }
}
