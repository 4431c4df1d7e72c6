package com.dravaza.shop.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.MyWalletActivity;
import com.garvetro.marriage.api.URLConstant;

import org.junit.Test;

import util.AccountHelper;

public class WalletTest extends WalletTestBase {

    @Test
    public void balanceLoadsOverHttpWithSmallYuan() {
        server.addBill(me, "1", "充值", 12.5);
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        TextView count = wallet.findViewById(R.id.current_bean_count);
        waitFor(() -> count.getText().toString().equals("12.5元"));
        AbsoluteSizeSpan[] spans = ((SpannableString) count.getText()).getSpans(4, 5, AbsoluteSizeSpan.class);
        assertEquals(11, spans[0].getSize());
        assertEquals(false, wallet.refreshLayout.isRefreshing());
    }

    @Test
    public void balanceLoadsOverImChannel() {
        server.addBill(me, "1", "充值", 8);
        AccountHelper.setImChannel(true);
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        TextView count = wallet.findViewById(R.id.current_bean_count);
        waitFor(() -> count.getText().toString().equals("8.0元"));
        assertNull(server.received(URLConstant.GET_CURRENT_BEAN_COUNT));
    }
}
