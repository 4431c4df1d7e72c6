package com.dravaza.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dravaza.shop.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import event.EventBusMessage;
import util.AccountHelper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
    }

    private Intent launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void startWithoutLoginShowsPasswordLogin() {
        Intent next = launch();
        assertEquals(PwdLoginActivity.class.getName(), next.getComponent().getClassName());
        PwdLoginActivity login = Robolectric.buildActivity(PwdLoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_phone).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
    }

    private MainActivity startLoggedIn() {
        ApiServer.User user = server.addUser("13800000001", "abc123", "Alice");
        AccountHelper.setAccount(user.beanId);
        AccountHelper.setToken(user.token);
        NimUIKit.setAccount(user.beanId);
        NIMClient.getService(AuthService.class).login(new LoginInfo(user.beanId, user.imToken));
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void startWithStoredLoginShowsMainTabs() {
        MainActivity main = startLoggedIn();
        assertEquals("消息", ((TextView) main.findViewById(R.id.main_tab_messages)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_messages).getVisibility());
        main.findViewById(R.id.main_tab_mine).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.main_messages).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_mine).getVisibility());
    }

    @Test
    public void invalidTokenLogsOutToPasswordLogin() {
        MainActivity main = startLoggedIn();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new EventBusMessage("MESSAGE_TOKEN_INVALID"));
        assertEquals("", AccountHelper.getAccount());
        assertEquals("", AccountHelper.getToken());
        assertTrue(main.isFinishing() && second.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("登录已过期, 请重新登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(PwdLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
