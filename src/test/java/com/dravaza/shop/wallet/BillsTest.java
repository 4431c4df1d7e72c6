/*
 * Checks the bill screens against bills seeded on the test server: the recent list, its detail
 * screens, deleting bills, the 30-day history, paging, and the team's delayed red beans. Bills are
 * added with `server.addBill`, and the list shows them newest first, so the last one added is row
 * 0. `openBills` launches the list and waits until rows are both counted and laid out, because
 * `row` reads view holders that exist only after layout. The popup under the title's right button
 * is driven by `popupItem` and reached through Robolectric's latest popup window. Assertions check
 * both the screen and the server's `me.bills`, so deletions are proven on both sides.
 */
package com.dravaza.shop.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.RechargeDetailActivity;
import com.dravaza.shop.activity.RecentBillListActivity;
import com.dravaza.shop.activity.RedBeanDelayListActivity;
import com.dravaza.shop.activity.RedBeanDetailActivity;
import com.dravaza.shop.activity.RedBeanReceiveDetailActivity;
import com.dravaza.shop.activity.WithdrawDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiServer;

public class BillsTest extends WalletTestBase {

    /**
     * The list screen opened by `openBills`, which `row` and `popupItem` act on.
     */
    private RecentBillListActivity bills;

    /**
     * Only positions that are laid out have a view holder, so callers first wait for `openBills`
     * and keep to visible rows.
     */
    private View row(int position) {
        return bills.detailList.findViewHolderForAdapterPosition(position).itemView;
    }

    private void openBills(int shown) {
        bills = launch(RecentBillListActivity.class);
        // Both conditions are needed: the adapter count can be right before RecyclerView has laid
        // out any child.
        waitFor(() -> bills.adapter.getItemCount() == shown && bills.detailList.getChildCount() > 0);
    }

    private void popupItem(int position) {
        click(bills, R.id.tv_right);
        // The popup's children are its menu items in order; item 0 opens the history and item 1
        // deletes all bills.
        click(((LinearLayout) shadowOf(bills.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(position));
    }

    @Test
    public void billsShowSignedAmountsAndOpenTheirDetails() {
        // Newest first means row 0 is the 1.5 red bean, row 1 the -5 withdrawal and row 2 the 20
        // recharge.
        String orderId = server.addBill(me, "1", "充值", 20).getString("orderId");
        server.addBill(me, "2", "提现", -5);
        server.addBill(me, "3", "红包", 1.5);
        openBills(3);
        TextView amount = row(0).findViewById(R.id.amount);
        // Income shows a plus sign and two decimals in red; spending shows a minus in grey.
        assertEquals("+1.50", amount.getText().toString());
        assertEquals(bills.getColor(R.color.color_red), amount.getCurrentTextColor());
        assertEquals("-5.00", text(row(1).findViewById(R.id.amount)));
        assertEquals(bills.getColor(R.color.color_gray_999999), ((TextView) row(1).findViewById(R.id.amount)).getCurrentTextColor());
        // The balance after the newest bill is 20 - 5 + 1.5 = 16.50.
        assertEquals("余额：16.50", text(row(0).findViewById(R.id.after_amount)));

        // Bill type decides the detail screen: type 3 opens red bean, 2 opens withdrawal and 1
        // opens recharge. The order matches rows 0 to 2.
        Class<?>[] details = {RedBeanReceiveDetailActivity.class, WithdrawDetailActivity.class, RechargeDetailActivity.class};
        for (int i = 0; i < 3; i++) {
            click(row(i));
            assertEquals(details[i], classOf(next(bills)));
        }
        click(row(2));
        RechargeDetailActivity detail = launch(RechargeDetailActivity.class, next(bills));
        waitFor(() -> text(detail, R.id.amount).equals("¥+20.00"));
        assertEquals("充值", text(detail.titleBar.findViewById(R.id.tv_title)));
        assertEquals("交易成功", text(detail, R.id.status));
        assertEquals(orderId, text(detail, R.id.orderId));
        // A long press on the trade number copies the order id to the clipboard and confirms with
        // a toast.
        detail.trade_no.performLongClick();
        assertEquals("交易单号已复制", toast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(orderId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(row(0));
        RedBeanReceiveDetailActivity redBean = launch(RedBeanReceiveDetailActivity.class, next(bills));
        waitFor(() -> text(redBean, R.id.amount).equals("¥+1.50"));
        assertEquals("红包", text(redBean, R.id.type));
    }

    @Test
    public void longPressDeletesOneBillAndPopupDeletesAll() {
        server.addBill(me, "1", "充值", 20);
        server.addBill(me, "3", "红包", 1.5);
        openBills(2);
        View row = row(0);
        // A long press is faked as a down event, one second of main-looper time, then an up event
        // at 1000 ms.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        // The long press must not also count as a tap, so no detail screen is started.
        assertNull(shadowOf(bills).getNextStartedActivity());
        assertEquals("收支明细删除后无法恢复，请谨慎操作！", confirm());
        waitFor(() -> bills.adapter.getItemCount() == 1);
        assertEquals("充值", bills.records.get(0).getBillName());
        // Deleting the newest bill leaves the recharge both on screen and on the server.
        assertEquals(1, me.bills.size());

        popupItem(1);
        assertEquals("账单删除后无法恢复，请谨慎操作！", confirm());
        waitFor(() -> bills.empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bills.detailList.getVisibility());
        assertTrue(me.bills.isEmpty());
        // Delete-all on an empty list only shows a no-data toast, with no confirm dialog.
        popupItem(1);
        assertEquals("没有账单数据", toast());
    }

    @Test
    public void theHistoryListsBillsOlderThanThirtyDaysAndTheRecentListTheRest() {
        // A creation time years back puts this bill past 30 days, so the recent list shows only
        // the red bean.
        server.addBill(me, "1", "充值", 20).put("createTime", "2020-01-01 08:00:00");
        server.addBill(me, "3", "红包", 1.5);
        openBills(1);
        assertEquals("红包", text(row(0).findViewById(R.id.bill_name)));
        popupItem(0);
        RedBeanDetailActivity history = launch(RedBeanDetailActivity.class, next(bills));
        waitFor(() -> history.adapter.getItemCount() == 1 && history.detailList.getChildCount() > 0);
        assertEquals("充值", text(history.detailList.getChildAt(0).findViewById(R.id.bill_name)));
    }

    @Test
    public void billsLoadTenAPage() {
        // Twelve bills with ten per page: the first load shows 10 and one load-more brings the
        // other 2.
        for (int i = 1; i <= 12; i++) {
            server.addBill(me, "1", "充值", i);
        }
        openBills(10);
        bills.refreshLayout.autoLoadMore();
        waitFor(() -> bills.adapter.getItemCount() == 12);
        // Lets the finished load-more settle on the main looper before asking again; otherwise the
        // second request may not start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        bills.refreshLayout.autoLoadMore();
        // A page past the end shows a no-more toast and leaves the 12 records unchanged.
        waitForToast("没有更多了");
        assertEquals(12, bills.records.size());
    }

    @Test
    public void delayedRedBeanIsGrantedByTheTeamOwner() {
        ApiServer.User friend = server.addUser("13800000002", "abc123", "小红");
        ApiServer.Team team = server.addTeam(me, "家人群", friend);
        // Seeds one delayed grant of 3 for the friend in a team that `me` owns.
        server.addDelayGrant(team, friend, 3);
        RedBeanDelayListActivity delays = launch(RedBeanDelayListActivity.class,
                new Intent().putExtra("teamId", Long.parseLong(team.teamId)));
        waitFor(() -> delays.list.getChildCount() == 1);
        View row = delays.list.getChildAt(0);
        assertEquals("小红", text(row.findViewById(R.id.tv_name)));
        assertEquals("3.00", text(row.findViewById(R.id.amount)));
        click(row.findViewById(R.id.confirm));
        waitFor(() -> delays.empty.getVisibility() == View.VISIBLE);
        // Confirming pays the friend and removes the grant, which empties the list.
        assertEquals(3.0, friend.balance, 0);
        assertTrue(team.delayGrants.isEmpty());
    }

    @Test
    public void aLoadMoreThatFailedAsksForTheSamePageAgain() {
        ApiServer.User friend = server.addUser("13800000002", "abc123", "小红");
        ApiServer.Team team = server.addTeam(me, "家人群", friend);
        for (int i = 1; i <= 12; i++) {
            server.addBill(me, "1", "充值", i);
            server.addDelayGrant(team, friend, i);
        }
        openBills(10);
        RedBeanDelayListActivity delays = launch(RedBeanDelayListActivity.class,
                new Intent().putExtra("teamId", Long.parseLong(team.teamId)));
        waitFor(() -> delays.delayBeans.size() == 10);
        // A 16-second server delay makes both load-mores time out; the wait allows 30 seconds for
        // both toasts.
        server.delayMillis = 16000;
        int toasts = ShadowToast.shownToastCount();
        bills.refreshLayout.autoLoadMore();
        delays.refresh.autoLoadMore();
        waitFor(30000, () -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals(bills.getString(R.string.http_timeout), toast());
        server.delayMillis = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With the delay removed, each list must ask for page 2 again. If a failed load had still
        // advanced the page, the next page would be past the end and both lists would stay at 10.
        bills.refreshLayout.autoLoadMore();
        delays.refresh.autoLoadMore();
        waitFor(() -> bills.records.size() == 12 && delays.delayBeans.size() == 12);
    }
}
