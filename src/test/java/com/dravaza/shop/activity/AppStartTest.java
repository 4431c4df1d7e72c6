/*
 * Tests what the app shows at start and while logged in, against the API server and the IM SDK
 * under Robolectric. Every start goes through WelcomeActivity, which finishes and names the next
 * screen. With no stored account that screen is password login. It is MainActivity once storeLogin
 * has registered a user on the server, saved the credentials through AccountHelper and logged into
 * IM. Further tests cover the main tabs, logout on an invalid-token event posted on EventBus, and
 * a wallet balance fetched over IM instead of HTTP.
 */
package com.dravaza.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravaza.shop.AppTestBase;
import com.dravaza.shop.R;
import com.dravaza.shop.app.MarriageApplication;
import com.dravaza.shop.fragment.ChatFragment;
import com.dravaza.shop.nim_fragment.SessionListFragment;
import com.garvetro.marriage.api.URLConstant;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.NetEasyInterfaceManager;
import com.netease.nim.uikit.common.util.NetEasyParamUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import apiserver.ApiServer;
import event.EventBusMessage;
import util.AccountHelper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    @Before
    public void setUp() throws ReflectiveOperationException {
        // activities of earlier tests are never destroyed: a fresh bus keeps them from answering
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Clearing the static field makes the next EventBus.getDefault build a new bus.
        bus.set(null, null);
    }

    private Intent launch() {
        // Welcome must finish at once, and its next intent decides the start screen.
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void startWithoutLoginShowsPasswordLogin() {
        Intent next = launch();
        assertEquals(PwdLoginActivity.class.getName(), next.getComponent().getClassName());
        PwdLoginActivity login = launch(PwdLoginActivity.class, next);
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_phone).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
    }

    private ApiServer.User storeLogin() {
        ApiServer.User user = server.addUser("13800000001", "abc123", "Alice");
        AccountHelper.setAccount(user.beanId);
        AccountHelper.setToken(user.token);
        AccountHelper.setImToken(user.imToken);
        // The application's IM login info must carry the IM token that was just stored.
        assertEquals(user.imToken, ((MarriageApplication) RuntimeEnvironment.getApplication()).buildLoginInfo().getToken());
        NimUIKit.setAccount(user.beanId);
        // Logs into IM directly so the IM side is ready before any screen starts.
        NIMClient.getService(AuthService.class).login(new LoginInfo(user.beanId, user.imToken));
        return user;
    }

    private MainActivity startLoggedIn() {
        storeLogin();
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return launch(MainActivity.class, next);
    }

    @Test
    public void startWithStoredLoginShowsMainTabs() {
        MainActivity main = startLoggedIn();
        // The messages and contacts panels each host their fragment, and only the messages panel
        // is visible at first.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_messages) instanceof SessionListFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_contacts) instanceof ChatFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_messages).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_mine).getVisibility());
        main.findViewById(R.id.main_tab_mine).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.main_messages).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_mine).getVisibility());
        // The nickname loads asynchronously, so the test waits until a visible view inside the
        // mine panel shows it.
        waitFor(() -> shows(main.findViewById(R.id.main_mine), "Alice"));
    }

    private static boolean shows(View view, String text) {
        // A matching view counts only if it is on screen. A hidden match returns false, but the
        // loop below keeps searching the remaining children.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void invalidTokenLogsOutToPasswordLogin() {
        MainActivity main = startLoggedIn();
        // A second main screen shows that one event closes every open main screen.
        MainActivity second = launch(MainActivity.class);
        ShadowToast.reset();
        // The checks follow without idling, so logout must be complete by the time post returns.
        EventBus.getDefault().post(new EventBusMessage("MESSAGE_TOKEN_INVALID"));
        assertEquals("", AccountHelper.getAccount());
        assertEquals("", AccountHelper.getToken());
        assertTrue(main.isFinishing() && second.isFinishing());
        // Exactly one toast appears, even though two screens received the event.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("登录已过期, 请重新登陆", toast());
        assertEquals(PwdLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Only one login screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void onceTheImChannelAnswersTheWalletAsksOverIm() {
        // A single bill of 12.5 on the user's account sets the balance the wallet should show.
        server.addBill(storeLogin(), "1", "充值", 12.5);
        // Sending the IM channel check and idling lets its answer arrive, after which
        // AccountHelper reports the IM channel in use.
        NetEasyInterfaceManager.getInstance().sendMsg(NetEasyParamUtil.checkNetEasy(RuntimeEnvironment.getApplication()));
        idle();
        assertTrue(AccountHelper.useImChannel());
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        assertEquals("12.5元", wallet.current_bean_count.getText().toString());
        // No HTTP request for the balance reached the server, so the 12.5 came over IM.
        assertNull(server.received(URLConstant.GET_CURRENT_BEAN_COUNT));
    }
}
