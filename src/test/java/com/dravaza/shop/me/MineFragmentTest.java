/*
 * Opens MainActivity on the mine tab and checks the profile it loads: the name from the server,
 * the signature from IM, each row's target screen, reloading only after an OK result from the
 * editor, and loading over the IM channel instead of HTTP. openMine sets main, and text(int) reads
 * from it, so openMine must run before any text lookup.
 */
package com.dravaza.shop.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravaza.shop.R;
import com.dravaza.shop.activity.AccountManageActivity;
import com.dravaza.shop.activity.AccountSafeActivity;
import com.dravaza.shop.activity.EditDetailInfoActivity;
import com.dravaza.shop.activity.MainActivity;
import com.dravaza.shop.activity.MyCollectionActivity;
import com.dravaza.shop.activity.MyWalletActivity;
import com.dravaza.shop.activity.SettingActivity;
import com.dravaza.shop.fragment.MineFragment;
import com.garvetro.marriage.api.URLConstant;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import util.AccountHelper;

public class MineFragmentTest extends MeTestBase {

    private MainActivity main;

    private MineFragment openMine() {
        main = launch(MainActivity.class);
        click(main, R.id.main_tab_mine);
        // The fragment is found by its container id main_mine once the tab has been tapped.
        return (MineFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_mine);
    }

    private String text(int id) {
        return text(main, id);
    }

    @Test
    public void showsProfileWithImSignatureAndOpensEachRow() {
        // The signature is set on IM before the screen opens, and it is what user_sign shows.
        NIMClient.getService(UserService.class).updateUserInfo(Map.of(UserInfoFieldEnum.SIGNATURE, "今天也要开心"));
        me.verified = false;
        openMine();
        waitFor(() -> text(R.id.user_name).equals("小明"));
        assertEquals("今天也要开心", text(R.id.user_sign));
        // The verified flag from the loaded profile is stored in AccountHelper, so false here
        // gives false there.
        assertFalse(AccountHelper.isRealNameVerified());

        Object[][] rows = {{R.id.my_wallet, MyWalletActivity.class}, {R.id.setting, SettingActivity.class},
                {R.id.my_collection, MyCollectionActivity.class}, {R.id.account_safe, AccountSafeActivity.class},
                {R.id.account_manage, AccountManageActivity.class}};
        // started consumes each start, so every row is checked against its own activity and not an
        // earlier one.
        for (Object[] row : rows) {
            click(main, (Integer) row[0]);
            assertEquals(row[1], started(main));
        }
        for (int id : new int[]{R.id.edit_info, R.id.avatar}) {
            click(main, id);
            // Edit and avatar both open the editor for a result, which is what allows the reload
            // checked in the next test.
            assertEquals(EditDetailInfoActivity.class, classOf(shadowOf(main).getNextStartedActivityForResult().intent));
        }
    }

    @Test
    public void reloadsOnlyWhenTheEditorReturnsOk() {
        openMine();
        waitFor(() -> text(R.id.user_name).equals("小明"));
        // With no signature set, this placeholder text is shown.
        assertEquals("还没有设置个性签名哦", text(R.id.user_sign));
        click(main, R.id.edit_info);
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        // The server name is changed, but a cancelled result must not reload, so after 300 ms the
        // old name is still shown.
        me.nickName = "小红";
        shadowOf(main).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("小明", text(R.id.user_name));
        click(main, R.id.edit_info);
        edit = shadowOf(main).getNextStartedActivityForResult();
        // RESULT_OK makes the fragment load again, which picks up the new name.
        shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, null);
        waitFor(() -> text(R.id.user_name).equals("小红"));
    }

    @Test
    public void imChannelAnswersInsteadOfHttpAndItsFailureIsShown() {
        AccountHelper.setImChannel(true);
        MineFragment mine = openMine();
        waitFor(() -> text(R.id.user_name).equals("小明"));
        // With the IM channel on, the profile comes from IM and no GET_USER_INFO request is sent.
        assertNull(server.received(URLConstant.GET_USER_INFO));

        NIMClient.getService(AuthService.class).logout();
        mine.onRefresh();
        waitFor(() -> toast() != null);
        // After an IM logout a refresh fails with the net_broken message, and the refreshing
        // spinner is stopped.
        assertEquals(main.getString(R.string.net_broken), toast());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.refresh)).isRefreshing());
    }
}
