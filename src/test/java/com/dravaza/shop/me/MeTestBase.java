/*
 * Logs a fresh user into both the API server and the IM SDK before each "me" test, and resolves
 * the activities a screen starts into classes. logIn creates the user, stores the account and
 * token in AccountHelper, logs into IM with beanId and imToken, and idles so the login has
 * finished before the test body runs.
 */
package com.dravaza.shop.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dravaza.shop.AppTestBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import util.AccountHelper;

/** A logged-in user on the API and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public abstract class MeTestBase extends AppTestBase {

    /**
     * Replaced before every test; tests change its fields, such as verified or nickName, to change
     * what the server answers.
     */
    protected ApiServer.User me;

    @Before
    public void logIn() {
        me = server.addUser("13800000001", "abc123", "小明");
        AccountHelper.setAccount(me.beanId);
        AccountHelper.setToken(me.token);
        NIMClient.getService(AuthService.class).login(new LoginInfo(me.beanId, me.imToken));
        // Without this idle the IM login may not have completed before the first screen is
        // launched.
        idle();
    }

    /**
     * Returns null when nothing was started, so tests can assertNull on it; each call consumes one
     * queued start.
     */
    protected static Class<?> started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    protected static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class is turned into an AssertionError, so it fails the test like any
            // other assertion.
            throw new AssertionError(e);
        }
    }
}
