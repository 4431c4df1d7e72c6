package com.dravaza.shop.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaza.shop.app.MarriageApplication;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import apiserver.ApiServer;
import com.garvetro.marriage.api.BaseResponseData;
import com.garvetro.marriage.api.HttpInterface;
import util.AccountHelper;

/** "Me" logged in on the API and IM stand-ins, with a friend and the moves a person makes on a screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarriageApplication.class)
public abstract class ContactsTestBase {

    protected ApiServer server;
    protected ApiServer.User me, bob;

    @Before
    public void logIn() {
        server = ApiServer.start(0);
        me = server.addUser("13800000001", "abc123", "小明");
        bob = server.addUser("13800000002", "abc123", "Bob");
        AccountHelper.setAccount(me.beanId);
        AccountHelper.setToken(me.token);
        NimUIKit.setAccount(me.beanId);
        NIMClient.getService(AuthService.class).login(new LoginInfo(me.beanId, me.imToken));
        idle();
    }

    /** Makes one request as another user, as that user's app would. */
    protected void as(ApiServer.User user, Consumer<HttpInterface> request) {
        AccountHelper.setToken(user.token);
        String[] answer = new String[1];
        request.accept(new HttpInterface() {
            @Override
            public void onSuccess(String path, BaseResponseData data) {
                answer[0] = "ok";
            }

            @Override
            public void onFailure(String path, String message, String code) {
                answer[0] = message;
            }
        });
        waitFor(() -> answer[0] != null);
        AccountHelper.setToken(me.token);
        if (!answer[0].equals("ok")) {
            throw new AssertionError(answer[0]);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** HTTP answers arrive from another thread. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    protected static String textOf(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String nameOf(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
